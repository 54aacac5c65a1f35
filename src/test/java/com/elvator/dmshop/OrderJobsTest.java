/*
 * Tests the order pages end to end against the shop server replacement. Each test logs in, walks
 * the order menus by clicking visible text and acts on one order. It then checks both the driver
 * log and the records held in the server's Store. The count helpers read order items per status
 * straight from the store, so the expected menu badges follow whatever state the store holds when
 * the test runs. Tests that edit a store record to force a case put the old value back afterwards.
 */
package com.elvator.dmshop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvator.dmshop.db.PushMessageDb;
import com.elvator.dmshop.entity.express.DraftBox;
import com.elvator.dmshop.entity.express.DraftBoxType;
import com.elvator.dmshop.entity.express.ExpressMessage;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.shopserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Orders, delivery and after-sale, agent orders and JD orders, driven from MainActivity as the user 13700000000. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * Every account here uses the password 123456; the driver is left on the My Orders menu.
	 */
	private static AppDriver orders(String account) throws Exception {
		return AppDriver.start().login(account, "123456").run("click:我的订单");
	}

	/**
	 * Opens the shop (点明) order submenu as account 13700000000, the account most tests act on.
	 */
	private static AppDriver shopOrders() throws Exception {
		return orders("13700000000").run("click:点明订单");
	}

	/**
	 * Fetched anew on each call; the tests read and change records of this store directly.
	 */
	private static Store store() throws Exception {
		return AppDriver.server().store();
	}

	/**
	 * A record missing from the table makes this throw instead of returning null.
	 */
	private static String status(String table, int id) throws Exception {
		return store().get(table, id).getString("status");
	}

	/**
	 * On failure the message carries the whole log, so the missing text can be looked for.
	 */
	private static void assertShows(AppDriver d, String text) {
		assertTrue("expected " + text + " in\n" + d.log(), d.log().contains(text));
	}

	/**
	 * Counts orderitems rows whose uid is 3, whose jd flag equals jd and whose status equals the
	 * given one; the menu test compares its badges with these numbers.
	 */
	private static int count(boolean jd, String status) throws Exception {
		int n = 0;
		for (JSONObject o : store().table("orderitems")) {
			n += o.getIntValue("uid") == 3 && o.getBooleanValue("jd") == jd && status.equals(o.getString("status")) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Builds the badge text a status row shows: the bare title for zero, otherwise the count
	 * appended, so row("待发货订单", 2) gives "待发货订单 共2个".
	 */
	private static String row(String title, int count) {
		return count == 0 ? title : title + " 共" + count + "个";
	}

	@Test
	public void ordersMenuShowsTheCountsOfEachStatus() throws Exception {
		AppDriver d = orders("13700000000");
		int unpaid = count(false, "NONPAYMENT");
		// The top row carries the unpaid note only when at least one unpaid shop item exists.
		assertEquals(unpaid == 0 ? "点明订单" : "点明订单 您有" + unpaid + "个待付款的点明订单", d.row(0));
		d.run("click:点明订单");
		assertEquals(row("待发货订单", count(false, "OVERHANG")), d.row(1));
		assertEquals(row("待收货订单", count(false, "WAITTAKE")), d.row(2));
		d.run("back;click:京东订单");
		// The prompt is cut at its first comma so only the page name is compared.
		assertEquals("京东订单界面", d.activity.getPromptText().replaceAll(",.*", ""));
		assertEquals(row("已完成订单", count(true, "FULFILL")), d.row(4));
	}

	@Test
	public void statusListsOpenOrdersTheirLinesLogsAndDetail() throws Exception {
		AppDriver d = shopOrders().run("click:待发货订单;click:折叠盲杖;click:订单记录");
		assertShows(d, "订单已生成");
		d.run("back;click:查看订单;click:折叠盲杖");
		assertShows(d, "订单详情界面");
		assertShows(d, "手机号码 13700000000");
		assertShows(d, "DMJ10107");
		// Removing commodity from order 107 checks that the detail page still shows the name
		// without it; the test relies on get returning the stored object itself, and finally puts
		// the field back.
		JSONObject line = store().get("orders", 107);
		Object commodity = line.remove("commodity");
		try {
			d = shopOrders().run("click:待发货订单;click:折叠盲杖;click:查看订单;click:折叠盲杖");
			assertTrue(d.log(), d.form.getPromptText().startsWith("订单详情界面") && d.screen().contains("折叠盲杖"));
		} finally {
			line.put("commodity", commodity);
		}
	}

	@Test
	public void remindTheSellerOnceWithinTheThrottle() throws Exception {
		AppDriver d = shopOrders().run("click:待发货订单;click:折叠盲杖;click:提醒发货");
		assertShows(d, "卖家已收到了您的提醒!");
		d.run("click:提醒发货");
		assertShows(d, "10秒内不可重复提醒，请稍后再试！");
		// Two clicks leave exactly one REMIND log entry, because the second click falls within the
		// ten-second limit.
		assertEquals(1, store().get("orderitems", 107).getJSONArray("logs").stream().filter(l -> "REMIND".equals(((JSONObject) l).getString("name"))).count());
	}

	@Test
	public void confirmReceiptCreditsThePoints() throws Exception {
		// Points are read before the action so the credit of 8 can be checked as a difference.
		int points = store().get("users", 3).getIntValue("points");
		AppDriver d = shopOrders().run("click:待收货订单;click:折叠盲杖;click:确认收货");
		assertShows(d, "确认收货完成！8积分已到账！");
		assertEquals("FULFILL", status("orderitems", 103));
		// Confirming receipt sets the item to FULFILL while the order moves on to WAITEVALUATE.
		assertEquals("WAITEVALUATE", status("orders", 103));
		assertEquals(points + 8, store().get("users", 3).getIntValue("points"));
	}

	@Test
	public void keepingTheSevenDayReturnDefersThePoints() throws Exception {
		int points = store().get("users", 3).getIntValue("points");
		// Choosing to keep the seven-day return credits no points now, so the total stays as read
		// before.
		AppDriver d = shopOrders().run("click:待收货订单;click:礼盒装;click:查看订单;click:确认收货;click:保留七天无理由退货;ok");
		assertShows(d, "确认收货完成！评价此次订单可另获积分，快去评价吧！");
		assertEquals("FULFILL", status("orderitems", 118));
		assertEquals(points, store().get("users", 3).getIntValue("points"));
	}

	@Test
	public void trackAParcelNewestFirst() throws Exception {
		AppDriver d = shopOrders().run("click:待收货订单;click:语音血压计;click:查看订单;click:物流跟踪");
		assertEquals("快递详情列表界面", d.activity.getPromptText().replaceAll(",.*", ""));
		// Newest event first: row 0 is the delivery step and row 1 the pickup.
		assertTrue(d.row(0), d.row(0).contains("派送中"));
		assertTrue(d.row(1), d.row(1).contains("已揽收"));
	}

	@Test
	public void kdniaoNamesTheCarrierOfATrackingNumber() throws Exception {
		AppDriver d = AppDriver.start().login("13700000000", "123456");
		List<ExpressMessage> answers = new ArrayList<>();
		Subscriber<ExpressMessage> collect = new Subscriber<ExpressMessage>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				throw new AssertionError(e);
			}

			@Override
			public void onNext(ExpressMessage message) {
				answers.add(message);
			}
		};
		// The lambda runs inside serverLog, which returns the server log written meanwhile; the
		// lambda returns null because only its effect matters.
		String serverLog = d.serverLog(() -> {
			HttpMethods.getInstance().queryExpressInfo(collect, "ZTO7700000103");
			return null;
		});
		assertEquals("中通快递", answers.get(0).getShippers().get(0).getShipperName());
		// The greedy leading .* keeps the last POST line to the Ebusiness handler; if none
		// matches, the whole log remains and the startsWith check fails.
		String request = serverLog.replaceAll("(?s).*(POST Ebusiness/EbusinessOrderHandle.aspx [^\n]*).*", "$1");
		assertTrue(request, request.startsWith("POST Ebusiness") && !request.contains("token"));
	}

	@Test
	public void evaluateAnOrderForPoints() throws Exception {
		// Evaluating order 104 both credits points and stores the typed text on the order, which
		// becomes FINISH.
		AppDriver d = shopOrders().run("click:待评价订单;click:语音血压计;click:评价商品;ok;input:声音清楚，很好用");
		assertShows(d, "10积分已到帐！");
		assertEquals("FINISH", status("orders", 104));
		assertEquals("声音清楚，很好用", store().get("orders", 104).getString("commodityEvaluateContent"));
	}

	@Test
	public void seeMyEvaluation() throws Exception {
		AppDriver d = shopOrders().run("click:已完成订单;click:299.00元;click:查看订单;click:语音报时手表;click:查看我的评价");
		assertShows(d, "交易评价记录列表界面");
		assertShows(d, "报时清楚，很好用");
	}

	@Test
	public void aRefusedEvaluationIsKeptAsDraft() throws Exception {
		AppDriver d = shopOrders().run("click:待评价订单;click:加长款");
		// Order 109 is set to FINISH after its page opens, so the server refuses the evaluation
		// and the typed text is kept as an evaluate draft with id 0; the status is set back at the
		// end.
		store().get("orders", 109).put("status", "FINISH");
		d.run("click:评价商品;ok;input:草稿内容");
		assertShows(d, "该商品当前不能评价！");
		DraftBox draft = PushMessageDb.getInstance().queryDraft(DraftBoxType.evaluate, 0);
		assertNotNull(draft);
		assertEquals("草稿内容", draft.getContent());
		store().get("orders", 109).put("status", "WAITEVALUATE");
	}

	@Test
	public void applyToReturnGoodsWithTheExpress() throws Exception {
		// The first submit, with no remark, is refused before anything is sent.
		AppDriver d = shopOrders().run("click:待收货订单;click:语音报时手表;click:查看订单;click:申请退款;click:提交申请");
		assertShows(d, "备注信息不可为空！");
		d.run("click:退款原因;input:表带断了;click:收到的快递;click:顺丰速运;click:退货运单号;input:998877;click:提交申请");
		assertShows(d, "申请成功，请耐心等待卖家回复!");
		JSONObject line = store().get("orders", 106);
		assertEquals("AFTERSALE", line.getString("status"));
		assertEquals("表带断了", line.getString("applyRefundRemark"));
		assertEquals("998877", line.getString("applyRefundExpressCode"));
	}

	@Test
	public void applyToReturnSomeGoodsOfAnOrder() throws Exception {
		// Returning one item of a two-item order moves only 116 to AFTERSALE; 115 stays FINISH.
		AppDriver d = shopOrders().run("click:已完成订单;click:共2件商品;click:申请退款;click:退货商品");
		assertShows(d, "此界面为退货商品选择界面");
		d.run("click:折叠盲杖;click:退款原因;input:不需要了;click:提交申请");
		assertShows(d, "申请成功，请耐心等待卖家回复!");
		assertEquals("AFTERSALE", status("orders", 116));
		assertEquals("FINISH", status("orders", 115));
	}

	@Test
	public void refundAnUnshippedOrder() throws Exception {
		// Refunding an unshipped item marks it REFUNDED with no fee message.
		AppDriver d = shopOrders().run("click:待发货订单;click:语音血压计;click:申请退款;click:取消退款;ok");
		assertShows(d, "退款成功！本次退款无需手续费！");
		assertEquals("REFUNDED", status("orderitems", 102));
	}

	@Test
	public void closeAndCancelUnpaidOrders() throws Exception {
		// Closing keeps item 101 as CLOSE, while deleting removes item 108 from the store
		// entirely.
		AppDriver d = shopOrders().run("click:待付款订单;click:语音报时手表;click:关闭;ok");
		assertShows(d, "交易订单已关闭！");
		assertEquals("CLOSE", status("orderitems", 101));
		d.run("click:语音血压计;click:删除;ok");
		assertShows(d, "订单项删除成功！");
		assertEquals(null, store().get("orderitems", 108));
	}

	@Test
	public void dealSnapshotOfAnOrder() throws Exception {
		AppDriver d = shopOrders().run("click:待发货订单;click:折叠盲杖;click:查看订单;click:折叠盲杖;click:交易快照");
		assertShows(d, "交易快照信息界面");
		assertShows(d, "商品：折叠盲杖");
		assertShows(d, "支付金额 89.0元");
	}

	@Test
	public void agentOrdersWithTheirFilters() throws Exception {
		// Account 13900000000 sees agent orders of its users; a query with a start date finds the
		// item, while a query with the status changed again and no date finds nothing.
		AppDriver d = AppDriver.start().login("13900000000", "123456").run("click:个人中心;click:代理订单");
		assertShows(d, "代理直接购买订单列表");
		assertShows(d, "总金额：89.0");
		assertShows(d, "代理的用户手机号：13700000000");
		d.run("click:查询;click:状态;click:状态;click:开始日期;input:20200101;click:提交");
		assertShows(d, "折叠盲杖");
		d.run("click:查询;click:状态;click:提交");
		assertShows(d, "没有搜索到结果！");
	}

	@Test
	public void chooseAnAgentOnTheOrderForm() throws Exception {
		// After choosing the agent, row 2 of the order form shows the agent code and name.
		AppDriver d = AppDriver.start().login("13700000000", "123456")
				.run("click:热门推荐;click:语音血压计;click:购买;click:立即购买;click:代理列表");
		assertShows(d, "代理选择界面");
		d.run("click:李四;ok");
		assertEquals("代理列表 A001李四", d.row(2));
	}

	@Test
	public void jdOrderTrackReceiptStepsAndCancel() throws Exception {
		// One JD item goes through tracking, the order steps and receipt; a second, unshipped one
		// is then marked cancelApplied.
		AppDriver d = orders("13700000000").run("click:京东订单;click:待收货订单;click:京东 蓝牙音箱;click:物流跟踪");
		assertShows(d, "派送中");
		d.run("back;click:订单流程");
		assertShows(d, "订单已生成");
		d.run("back;click:确认收货;ok");
		assertEquals("FULFILL", status("orderitems", 110));
		d.run("click:待发货订单;click:京东 蓝牙音箱;click:申请取消订单");
		assertShows(d, "京东订单申请取消成功，请耐心等待审核");
		assertTrue(store().get("orderitems", 111).getBooleanValue("cancelApplied"));
	}

	@Test
	public void jdUnpaidOrderIsCancelled() throws Exception {
		AppDriver d = orders("13700000000").run("click:京东订单;click:京东全部订单");
		assertShows(d, "京东全部订单列表界面");
		d.run("back;click:待付款订单;click:京东 蓝牙音箱");
		assertShows(d, "京东订单项详情界面");
		d.run("click:取消订单;ok");
		assertEquals("CLOSE", status("orderitems", 117));
	}

	@Test
	public void anEmptyJdListSaysSoAndCloses() throws Exception {
		// This account has no unpaid JD orders, so the empty list shows a message and closes back
		// to the JD order menu.
		AppDriver d = orders("13900000000").run("click:京东订单;click:待付款订单");
		assertShows(d, "京东订单列表为空！");
		assertEquals("京东订单界面", d.activity.getPromptText().replaceAll(",.*", ""));
	}

	@Test
	public void jdAfterSaleApplyListAndCancel() throws Exception {
		AppDriver d = orders("13700000000").run("click:京东订单;click:已完成订单");
		// The after-sale form stores the pickup address inside the jdAfterSaleInfo JSON text and
		// sets applyRefundJD on order 112.
		d.run("click:京东 蓝牙音箱;click:申请售后;click:服务类型;click:退货;click:问题描述;click:商品质量问题;click:取件方式;click:客户发货;click:取件详细地址;input:望京路8号;click:提交申请;ok");
		assertShows(d, "申请成功！请耐心等待京东申请通知");
		assertEquals("望京路8号", JSON.parseObject(store().get("orders", 112).getString("jdAfterSaleInfo")).getString("pickwareAddress"));
		assertTrue(store().get("orders", 112).getBooleanValue("applyRefundJD"));
		d = orders("13700000000").run("click:京东订单;click:京东售后订单;click:京东 蓝牙音箱;click:售后回寄地址");
		assertShows(d, "联系人：京东售后");
		d.run("back;click:填写回寄快递单号;click:中通快递;input:ZT20261217");
		assertShows(d, "填写回寄快递单号 ZT20261217");
		d.run("click:售后申请记录");
		assertShows(d, "服务单");
		d.run("click:取消申请;ok");
		assertShows(d, "取消申请售后成功！");
		// After the cancel, exactly one order of uid 3 still carries applyRefundJD.
		assertEquals(1, store().table("orders").stream().filter(l -> l.getBooleanValue("applyRefundJD") && l.getIntValue("uid") == 3).count());
	}
}
