/*
 * Tests the cart, purchase form, orders, agent orders, delivery addresses and subscriptions,
 * driving the app by steps as the user USER or the agent account. Besides the app's output, checks
 * read the shared stub server's tables through AppDriver.server().store().table(name). This shows
 * what the server actually saved: cart counts and specs, order fields and address flags. Address
 * and cart rows are matched by field value, since the tests don't know the row ids.
 */
package com.elvator.dmshop;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The cart, placing an order, delivery addresses, subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderJobsTest {
	/**
	 * On the server this user has uid 81, which cart() filters on.
	 */
	private static final String USER = "13700000081";

	private static AppDriver login() throws Exception {
		return AppDriver.start().login(USER, "123456");
	}

	@Test
	public void cartAddChangeCountSelectDeleteAndCheckOut() throws Exception {
		// The cart starts empty for this user.
		AppDriver app = login().run("click:购物车");
		assertTrue(app.log(), app.log().contains("购物车为空！"));
		app.run("click:热门推荐;click:语音血压计;click:添加到购物车;click:添加;back;back");
		assertTrue(app.log(), app.log().contains("商品已经添加到购物车！"));
		app.run("click:购物车;click:示例商城自营店;click:语音血压计;click:购买数量;ok;input:25");
		// A count of 25 is more than the stock, so it is refused and the server row keeps count 1.
		assertTrue(app.log(), app.log().contains("库存不足") && cart().get(0).getIntValue("commodityCount") == 1);
		app.run("click:购买数量;ok;input:2");
		assertTrue(app.log(), app.screen().contains("购买数量 2"));
		// key:23 and key:4 are the Android key codes DPAD_CENTER and BACK.
		app.run("back;key:23;click:语音血压计;key:4;click:购买清单;ok");
		assertTrue(app.log(), app.activity.getPromptText().startsWith("购买商品信息填写界面"));
		app.run("back;key:4;click:全部删除;ok");
		// Deleting everything must empty both the screen and the server's cart rows for uid 81.
		assertTrue(app.log(), !app.screen().contains("语音血压计") && cart().isEmpty());
	}

	@Test
	public void aCartLineKeepsTheNewlyPickedSpec() throws Exception {
		AppDriver app = login().run("click:热门推荐;click:语音报时手表;click:添加到购物车;click:选择规格;click:黑色;click:添加;back;back");
		// Changing the spec of a cart line must reach the server, so the row's etalons name the
		// new colour.
		app.run("click:购物车;click:示例商城自营店;click:语音报时手表;click:商品规格;ok;click:银色");
		assertTrue(app.log(), String.valueOf(cart().get(0).get("etalons")).contains("银色"));
		app.run("click:从购物车移除;ok");
		assertTrue(app.log(), cart().isEmpty());
	}

	@Test
	public void placeAnOrderWithAddressCouponRemarksAgentAndPay() throws Exception {
		AppDriver app = login().run("click:热门推荐;click:语音报时手表;click:购买;click:选择规格;click:黑色;click:立即购买");
		// The address, a coupon, a text note, a voice note and an agent are all set before
		// confirming, and each is checked in the saved order.
		app.run("click:收货地址;click:世纪大道;click:使用优惠券;click:满100.0元减10.0元");
		app.run("click:文字备注;input:请放门卫室;click:语音备注;ok;click:代理列表;click:李四;ok;click:确认购买");
		String summary = app.screen();
		// The total is read from the summary screen: the regex keeps the digits after "应付总额：", so
		// "应付总额：279.0元" gives 279.0.
		double total = Double.parseDouble(summary.replaceAll("(?s).*应付总额：([0-9.]+)元.*", "$1"));
		app.run("ok;click:支付宝支付;wait:4000");
		assertTrue(app.log(), app.log().contains("生成订单成功！") && !app.log().contains("支付失败"));
		JSONObject order = null;
		// Keeps the last order whose remark is the typed note; it stays null if none matches.
		for (JSONObject o : AppDriver.server().store().table("orderitems")) {
			order = "请放门卫室".equals(o.getString("remark")) ? o : order;
		}
		// The saved order must match the shown total and be unpaid. It must carry agency id 2 and
		// the coupon, and have an mp3 voice remark and the chosen address detail.
		assertTrue(String.valueOf(order), order != null && order.getDoubleValue("money") == total && "NONPAYMENT".equals(order.getString("status"))
				&& order.getIntValue("agencyId") == 2 && order.get("userDiscountCoupon") != null
				&& String.valueOf(order.getString("remarkFile")).endsWith(".mp3") && order.getString("particula").equals("世纪大道8号"));
		// The voice note is played from the order's detail.
		app.run("back;back;click:我的订单;click:点明订单;click:待付款订单;click:语音报时手表;click:查看订单;click:语音报时手表;click:收货备注");
		assertTrue(app.log(), app.screen().contains("语音报时手表 播放中"));
	}

	@Test
	public void purchaseFormDraftIsSavedOnPauseAndRestored() throws Exception {
		AppDriver app = login().run("click:热门推荐;click:语音血压计;click:购买;click:立即购买;click:文字备注;input:放快递柜");
		// Pausing saves the form's draft, and opening the form again restores the typed note.
		app.run("pause;back;click:立即购买");
		assertTrue(app.log(), app.screen().contains("文字备注 放快递柜"));
	}

	@Test
	public void agencyOrderNeedsAddressAndKnownMobileAndEmptySubscriptionsAreSaid() throws Exception {
		AppDriver app = AppDriver.start().login("13900000000", "123456");
		// An agent order is refused without an address, then without the user's mobile. An unknown
		// mobile is refused, and a known one goes through.
		app.run("click:热门推荐;click:语音血压计;click:购买;click:立即购买;click:确认购买");
		assertTrue(app.log(), app.log().contains("收货地址不可为空！"));
		app.run("click:收货地址;click:知春路5号;click:确认购买");
		assertTrue(app.log(), app.log().contains("代理必须填写代理用户的手机号"));
		app.run("click:代理手机号;input:13600000000;click:确认购买;ok");
		assertTrue(app.log(), app.log().contains("没有找到此联系人或此联系人还没有登陆过点明商城"));
		app.run("click:代理手机号;input:13700000000;click:确认购买;ok;click:支付宝支付");
		assertTrue(app.log(), app.log().contains("生成订单成功！") && !app.log().contains("支付失败"));
		app.run("back;back;back;back;click:个人中心;click:代理订单");
		assertTrue(app.log(), app.screen().contains("语音血压计 待付款 代理的用户手机号：13700000000"));
		app.run("back;click:我的预约");
		assertTrue(app.log(), app.log().contains("您还没有预约任何商品哦！"));
	}

	@Test
	public void manageDeliveryAddresses() throws Exception {
		AppDriver app = login().run("click:个人中心;click:收货地址管理;click:添加收货地址;click:所在地区;click:北京市;click:北京市;click:海淀区");
		app.run("click:详细地址;input:中关村9号;click:收货人;input:王五;click:联系电话;input:13700000081;click:添加");
		assertTrue(app.log(), app.log().contains("添加成功！") && address("中关村9号") != null);
		app.run("click:中关村9号;click:修改;click:收货人;input:王小五;click:保存");
		assertTrue(app.log(), "王小五".equals(address("中关村9号").getString("name")) && app.screen().contains("(默认)上海市上海市浦东新区世纪大道8号"));
		app.run("click:中关村9号;click:修改;click:设为默认;click:保存");
		assertTrue(app.log(), app.screen().contains("(默认)北京市北京市海淀区中关村9号") && address("中关村9号").getBooleanValue("approve"));
		app.run("click:中关村9号;click:删除;ok");
		// Deleting only clears the address's vs flag, so the row is still found, with vs false.
		assertTrue(app.log(), app.log().contains("该收货地址已删除！") && !address("中关村9号").getBooleanValue("vs"));
	}

	@Test
	public void addressFormChecksItsFieldsAndKeepsItsDraft() throws Exception {
		AppDriver app = login().run("click:个人中心;click:收货地址管理;click:添加收货地址;click:收货人;input:赵八;click:添加");
		assertTrue(app.log(), app.log().contains("请填写好收货地址！"));
		app.run("pause;back;click:添加收货地址");
		assertTrue(app.log(), app.screen().contains("收货人 赵八"));
	}

	@Test
	public void subscribeAndPayTheSubscription() throws Exception {
		AppDriver app = login().run("click:热门推荐;click:语音血压计");
		int row = 0;
		while (!app.row(row).trim().equals("预约")) row++;
		app.run("row:" + row);
		app.run("click:预约数量;input:2;click:确认预约;ok");
		assertTrue(app.log(), app.log().contains("生成订单成功！") && app.screen().contains("应付金额：40.00元"));
		app.run("click:支付宝支付");
		assertTrue(app.log(), !app.log().contains("支付失败"));
		app.run("back;back;back;click:个人中心;click:我的预约;click:语音血压计");
		assertTrue(app.log(), app.screen().contains("预约数量 2件") && app.screen().contains("去支付"));
	}

	/**
	 * Returns all server cart rows of uid 81, in table order; it is empty when the user has none.
	 */
	private static List<JSONObject> cart() throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : AppDriver.server().store().table("carts")) {
			if (row.getIntValue("uid") == 81) rows.add(row);
		}
		return rows;
	}

	/**
	 * Returns the first address row with that detail, or null if there is none.
	 */
	private static JSONObject address(String particula) throws Exception {
		for (JSONObject row : AppDriver.server().store().table("addresses")) {
			if (particula.equals(row.getString("particula"))) return row;
		}
		return null;
	}
}
