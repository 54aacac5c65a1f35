package com.elvator.dmshop;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Flash sale, group buy, zero purchase, chop and raffle, joined activities, activity area. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
	private static final String BUYER = "13700000095";
	private static final String HELPER = "13700000096";

	private static AppDriver login(String account) throws Exception {
		return AppDriver.start().login(account, "123456");
	}

	private static AppDriver link(String query) throws Exception {
		return AppDriver.start(null, null, "dmshop://open?" + query);
	}

	/**
	 * Scans the table from the end, so it returns the newest row with that uid. When the uid has
	 * no row, it fails the test instead of returning null.
	 */
	private static JSONObject last(String table, int uid) throws Exception {
		List<JSONObject> rows = AppDriver.server().store().table(table);
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (rows.get(i).getIntValue("uid") == uid) return rows.get(i);
		}
		throw new AssertionError("no row of " + uid + " in " + table);
	}

	@Test
	public void flashSaleCountsDownIntoTheCommodity() throws Exception {
		AppDriver d = AppDriver.start().run("click:限时秒杀");
		assertTrue(d.screen(), d.row(0).matches("秒杀(即将开始|进行中) 距离(开始|结束)：.*"));
		d.run("click:语音血压计");
		if (d.openDialog() != null) d.run("ok"); // past today's window the code asks first
		assertTrue(d.log(), d.activity.getPromptText().startsWith("商品主界面") && d.screen().contains("语音血压计"));
	}

	@Test
	public void groupBuyEndsUnpaidThenMyGroupBuysRequestAndCancelARefund() throws Exception {
		// Entering an eleven-digit quantity must leave the dialog open and the count at 1.
		AppDriver d = login(BUYER).run("click:团购专区;click:智能音箱;click:参与团购;click:购买数量;input:99999999999");
		assertTrue(d.log(), d.openDialog() != null && d.screen().contains("购买数量 1件"));
		d.run("cancel;click:确认参团");
		// The first 确认参团 has no address picked, so it must be refused.
		assertTrue(d.log(), d.log().contains("收货地址不可为空！"));
		d.run("click:收货地址;click:望京路;click:确认参团;click:支付宝");
		// Choosing 支付宝 hands an intent to another program, which stays in front without answering,
		// so the order must stay NONPAYMENT.
		assertEquals("NONPAYMENT", AppDriver.server().store().get("orderitems", last("grouponorders", 95).getIntValue("oid")).getString("status"));
		// The first back answers that other program with RESULT_CANCELED, and the next two return
		// to the group-buy list.
		d.run("wait:1000;back;back;back;click:智能音箱;click:已参与团购");
		assertTrue(d.log(), d.screen().contains("付款金额:159.0,购买数量:1件"));
		d.run("click:智能音箱;click:申请退款;ok");
		// The refund request sets cancle on the newest group-buy row, and cancelling the request
		// on the next step must clear it again.
		assertTrue(d.log(), d.screen().contains("正在申请退出团购！") && last("grouponorders", 95).getBooleanValue("cancle"));
		d.run("click:取消退款申请;ok");
		assertTrue(d.log(), d.screen().contains("正在进行中!") && !last("grouponorders", 95).getBooleanValue("cancle"));
	}

	@Test
	public void zeroPurchaseIsCreatedBargainedAndListedAsMine() throws Exception {
		login(BUYER);
		AppDriver d = link("type=1&id=1").run("click:我要发起零元购;click:望京路;ok");
		assertTrue(d.log(), d.log().contains("零元购创建成功！") && d.screen().contains("发起新的零元购"));
		d.run("click:发起新的零元购");
		assertTrue(d.log(), d.screen().contains("小活创建的:零元购：语音血压计"));
		int record = last("zerorecords", 95).getIntValue("id");
		login(HELPER);
		// The helper opens the buyer's record through a type=2 link, using the record id taken
		// from the newest zerorecords row.
		d = link("type=2&id=" + record).run("click:我要参团;ok");
		assertTrue(d.log(), d.log().contains("砍价成功！本次您砍了33.6元！") && d.screen().contains("已参与零元购"));
		login(BUYER);
		d = link("type=2&id=" + record).run("click:我的零元购");
		// The helper's 33.6 cut leaves 134.4, so the starting amount was 168.0.
		assertTrue(d.log(), d.activity.getPromptText().startsWith("我的零元购界面") && d.screen().contains("当前剩余金额：134.4，当前砍价次数：1"));
	}

	@Test
	public void chopIsStartedSharedAndCutOnceByAFriend() throws Exception {
		AppDriver d = login(BUYER).run("click:商品分类;click:健康护理;click:砍价购;click:发起砍价;click:望京路;ok;ok;click:分享到晓光圈");
		JSONObject chop = last("purchaselogs", 95);
		// Sharing marks the chop row shareDMQ while vs stays false.
		assertTrue(d.log(), d.log().contains("分享成功！") && chop.getBooleanValue("shareDMQ") && !chop.getBooleanValue("vs"));
		d.run("click:发起砍价;click:望京路;ok");
		assertTrue(d.log(), d.screen().contains("您已经创建过此砍价团了"));
		login(HELPER);
		// AppDriver.intent turns this into the extras tag (string), isdmq (boolean) and aid (int).
		String push = "MainActivity?tag=CHOP&isdmq=true&aid=" + chop.getIntValue("id");
		d = AppDriver.start(push, "com.elvator.dmshop.PUSH", null).run("row:2;ok");
		// The helper's 60.0 cut must show as dataMoney 539 on the row read before the push.
		assertTrue(d.log(), d.log().contains("砍价成功，本次您为此商品价格减少了：60.0元") && chop.getDoubleValue("dataMoney") == 539);
		// The same push a second time must be refused, because this helper already cut once.
		d = AppDriver.start(push, "com.elvator.dmshop.PUSH", null).run("row:2;ok");
		assertTrue(d.log(), d.screen().contains("您已经帮TA砍过价了！"));
		d.run("cancel;click:参与记录");
		assertTrue(d.log(), d.screen().contains("用户（小砍）砍价60.0元"));
	}

	@Test
	public void raffleEntryIsCheckedAndEndsUnpaid() throws Exception {
		// A count of 500 goes over the allowed number of entries, and the dialog stays open for
		// the next input.
		AppDriver d = login(BUYER).run("click:商品分类;click:生活辅具;click:一元购;click:我要参与;input:500");
		assertTrue(d.log(), d.log().contains("已超过参与的最大次数"));
		d.run("input:2;click:望京路;ok;ok;click:支付宝");
		assertFalse(d.log(), d.log().contains("支付失败"));
		JSONObject entry = last("purchaselogs", 95);
		assertTrue(entry.toString(), "RAFFLE".equals(entry.getString("type")) && entry.getIntValue("count") == 2 && !entry.getBooleanValue("vs"));
	}

	@Test
	public void joinedActivitiesListTheRaffleItsRulesAndRecentRecords() throws Exception {
		// Here cancel passes on paying, so the entry stays unpaid before back returns to the home
		// page.
		AppDriver d = login(BUYER).run("click:商品分类;click:生活辅具;click:一元购;click:我要参与;input:1;click:望京路;ok;cancel;back;back;back");
		d.run("click:我参与的活动;click:我参与的一元购;click:一元购：智能音箱");
		assertTrue(d.log(), d.activity.getPromptText().startsWith("参与商品的详情界面") && d.screen().contains("支付信息 未支付(点击去购买)"));
		d.run("back;click:一元购规则;click:确定");
		assertTrue(d.log(), d.screen().contains("北京快乐8"));
		d.run("ok;click:查看最近记录");
		assertTrue(d.log(), d.screen().contains("第1期，1人次，未中奖"));
	}

	@Test
	public void anEmptyRaffleListKeepsItsRulesRow() throws Exception {
		// HELPER has no raffle entries, so the list is empty apart from the rules row.
		AppDriver d = login(HELPER).run("click:我参与的活动;click:我参与的一元购");
		assertTrue(d.log(), d.log().contains("没有找到任何我参与的一元购") && d.screen().contains("一元购规则"));
	}

	@Test
	public void activityAreaFiltersByStateAndType() throws Exception {
		AppDriver d = AppDriver.start().run("click:活动商品;click:语音报时手表九折");
		assertTrue(d.log(), d.activity.getPromptText().startsWith("商品主界面"));
		d.run("back;click:活动类型;click:显示暂未开始的活动");
		// Filtering to not-yet-started activities must show the empty notice and drop the watch
		// discount.
		assertTrue(d.log(), d.log().contains("暂无未开始的活动") && !d.screen().contains("手表九折"));
		d.run("click:活动类型;click:显示正在进行的活动;click:商品分类;click:限时特惠");
		assertTrue(d.log(), d.screen().contains("商品分类 限时特惠") && d.screen().contains("手表九折"));
		assertFalse(d.log(), d.log().contains("暂无进行中的活动"));
	}
}
