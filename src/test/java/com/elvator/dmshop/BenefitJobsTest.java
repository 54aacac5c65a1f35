/*
 * Drives the shop app under Robolectric through AppDriver text steps and checks what it prints for
 * points exchange, coupons, the VIP centre, gifts, shop notices and help texts. Each test starts
 * from the home page and, when it needs a user, logs in with the shared password. It then runs
 * semicolon-separated steps such as "click:", "row:", "back", "ok" and "wait:". Assertions read
 * the current screen, the whole log, the prompt text of the current form, or the log slice from a
 * given step on. The point balances and coupon lists can be asserted exactly because the accounts
 * ending in 91 and 92 are used only here.
 */
package com.elvator.dmshop;

import com.elvator.common.CommandItem;
import com.elvator.common.ContentDetailView;
import com.elvator.common.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Points, coupons, VIP centre, gifts, shop notices and help texts. Users 91 and 92 are theirs alone. */
@RunWith(RobolectricTestRunner.class)
public class BenefitJobsTest {

	/** The home page, with the first start's agreement dialog closed. */
	private static AppDriver home() throws Exception {
		// On a first start the agreement dialog is open, and one "back" closes it; with no dialog
		// the driver is returned unchanged, so callers land on the home list either way.
		AppDriver d = AppDriver.start();
		return d.openDialog() == null ? d : d.run("back");
	}

	/**
	 * Every account in these tests shares the password "123456"; each call is a fresh start, not a
	 * continuation of an earlier driver.
	 */
	private static AppDriver login(String account) throws Exception {
		return home().login(account, "123456");
	}

	/** The step clicking the row of the command id (for rows whose text the code hides). */
	private static String row(AppDriver d, int id) {
		// The row's text is hidden, so it is found by command id instead; if the matching
		// CommandItem is the fourth entry of the item list, the step returned is "row:3".
		List<ListItem> items = d.activity.getItemList();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof CommandItem && ((CommandItem) items.get(i)).id == id) return "row:" + i;
		}
		// The failure message carries the screen, so a missing row shows what was listed instead.
		throw new AssertionError("no row " + id + "\n" + d.screen());
	}

	/** What the steps printed from the last screen on whose step starts with the text. */
	private static String after(AppDriver d, String step) {
		// lastIndexOf picks the latest step with that prefix, so after two "ok" steps only the
		// text from the second one on is returned; a step that never ran gives -1 and substring
		// throws.
		return d.log().substring(d.log().lastIndexOf("== " + step));
	}

	@Test
	public void exchangePointsForACouponAndForGoodsThenSeeThemInThePointsHistory() throws Exception {
		// User 91 starts with 800 points from registration. After the 100-point coupon and the
		// 200-point goods, 800 - 100 - 200 leaves the 500 asserted below.
		AppDriver d = login("13700000091").run("click:积分兑换;click:100积分兑换10元优惠券");
		assertTrue(d.log(), d.screen().contains("100积分可获得一张10.0元优惠券") && d.screen().contains("当前已购买过0"));
		// The exchange row is clicked by its R.string.ym_textitem_market id; "ok" confirms, and
		// the form must fall back to the points exchange list.
		d.run(row(d, R.string.ym_textitem_market) + ";ok");
		assertTrue(d.log(), after(d, "ok").contains("优惠券兑换成功") && d.form.getPromptText().startsWith("积分兑换列表界面"));
		d.run("click:200积分兑换语音血压计");
		// Buying goods with points also needs a delivery address picked before confirming.
		d.run(row(d, R.string.ym_textitem_market) + ";click:收货地址;click:赵六;click:确认购买");
		assertTrue(d.log(), d.log().contains("消耗积分：200"));
		// "ok" dismisses the order result, then the steps go through the personal centre to the
		// points history.
		d.run("ok;back;click:个人中心;click:我的积分");
		String history = after(d, "click:我的积分");
		assertTrue(d.log(), after(d, "ok").contains("生成订单成功！") && history.contains("您当前可用积分：500"));
		assertTrue(history, history.contains("扣除200积分") && history.contains("200积分兑换语音血压计")
				&& history.contains("扣除100积分") && history.contains("注册赠送 增加800积分"));
		// The coupon bought with points must now be listed among the usable coupons.
		d.run("back;click:我的优惠券;click:可用优惠券");
		assertTrue(d.log(), after(d, "click:可用优惠券").contains("【积分兑换】可在点明商城全场使用"));
	}

	@Test
	public void pointsExchangeRefusesAgentsAndTooFewPointsAndAnEmptyHistoryStillShowsThePoints() throws Exception {
		// User 92 holds only 50 points, fewer than the 100 needed, so the exchange is refused.
		AppDriver d = login("13700000092").run("click:积分兑换;click:100积分兑换10元优惠券");
		d.run(row(d, R.string.ym_textitem_market) + ";ok");
		assertTrue(d.log(), after(d, "ok").contains("积分不足，需要100积分！"));
		d.run("back;back;click:个人中心;click:我的积分");
		assertTrue(d.log(), after(d, "click:我的积分").contains("积分记录列表为空!") && d.screen().contains("您当前可用积分：50"));
		// The agent account is refused at the entry itself, and the form stays on the main page.
		d = login("13900000000").run("back;back;click:积分兑换");
		assertTrue(d.log(), after(d, "click:积分兑换").contains("代理无法参与积分兑换！") && d.form.getPromptText().startsWith("示例商城主界面"));
	}

	@Test
	public void myCouponsRedeemAUsableOneClearTheExpiredAndListTheUsed() throws Exception {
		AppDriver d = login("13700000091").run("click:个人中心;click:我的优惠券;click:可用优惠券");
		assertTrue(d.log(), d.screen().contains("【商品优惠券】【系统赠送】指定购买语音报时手表使用 满200.0元减20.0元"));
		// A product coupon opens its commodity's detail, while a member-gift coupon opens a
		// commodity list.
		d.run("click:指定购买语音报时手表;back;click:【会员赠送】");
		assertTrue(d.log(), after(d, "click:指定购买").contains("商品主界面") && d.log().contains("== click:【会员赠送】\nprompt: 商品列表界面"));
		assertTrue(d.log(), after(d, "click:【会员赠送】").contains("语音报时手表") && after(d, "click:【会员赠送】").contains("折叠盲杖"));
		d.run("back;back;click:已过期优惠券");
		// Row 0 of the expired list is the clear command, ahead of the expired coupons.
		assertTrue(d.log(), d.screen().contains("0: 清空过期优惠券") && d.screen().contains("已过期 使用场景：全场"));
		d.run("click:清空过期优惠券;click:已过期优惠券");
		assertTrue(d.log(), after(d, "click:清空").contains("过期优惠券已清空！") && after(d, "click:已过期").contains("您当前没有已过期优惠券！"));
		d.run("click:已使用优惠券");
		assertTrue(d.log(), d.screen().contains("已使用优惠券列表界面") && d.screen().contains("【全场优惠券】【系统赠送】"));
		// At checkout the watch's usable coupon must be offered and the expired ones must not.
		d.run("back;click:可用优惠券;click:指定购买语音报时手表;click:购买;click:选择规格;click:黑色;click:立即购买;click:使用优惠券");
		assertTrue(d.log(), d.screen().contains("指定购买语音报时手表使用") && !d.screen().contains("已过期"));
		d.run("click:指定购买语音报时手表");
		assertTrue(d.log(), d.screen().contains("使用优惠券 满200.0元减20.0元"));
	}

	@Test
	public void claimACouponInTheCouponCentreThenUseIt() throws Exception {
		// User 92 has no claimed coupons yet, so the centre offers a claim.
		AppDriver d = login("13700000092").run("click:领券中心");
		assertTrue(d.log(), d.screen().contains("可在示例商城全场使用 满100.0元减10.0元") && d.screen().contains("点击领取"));
		d.run("click:全场优惠券");
		String claimed = after(d, "click:全场优惠券");
		assertTrue(claimed, claimed.contains("领取成功！") && claimed.contains("已领取，立即使用"));
		// A second click on the claimed coupon no longer claims; it opens the commodity list where
		// it can be used.
		d.run("click:全场优惠券");
		assertTrue(d.log(), d.form.getPromptText().startsWith("商品列表界面") && d.screen().contains("折叠盲杖"));
		d.run("back;back;click:个人中心;click:我的优惠券;click:可用优惠券");
		assertTrue(d.log(), d.screen().contains("【全场优惠券】【系统赠送】可在点明商城全场使用"));
	}

	@Test
	public void vipCentreShowsItsRowsAndCouponListsAndOpeningVipEndsUnpaid() throws Exception {
		AppDriver d = login("13700000091").run("click:个人中心;click:会员中心");
		assertTrue(d.log(), d.screen().contains("0: 开通会员 99.0元/年") && d.screen().contains("1: 会员权益 点击查看"));
		d.run("click:会员权益");
		assertTrue(d.log(), d.screen().contains("dialog: 会员享会员价、每月运费券和会员优惠券"));
		d.run("back;click:运费券");
		assertTrue(d.log(), d.screen().contains("8.0元运费券"));
		d.run("back;click:会员优惠券");
		assertTrue(d.log(), d.screen().contains("【全场优惠券】【会员赠送】") && !d.screen().contains("【系统赠送】"));
		// Opening VIP fails at the payment step because the payment app is absent. After the wait
		// and two backs the status still reads not opened.
		d.run("back;click:开通会员;click:微信支付");
		assertTrue(d.log(), after(d, "click:微信").contains("您还没有安装微信或者微信版本过低"));
		d.run("wait:2000;back;back");
		assertTrue(d.log(), d.screen().contains("会员中心 未开通"));
	}

	@Test
	public void emptyFareCouponMemberCouponAndGiftListsSayEmptyAndClose() throws Exception {
		// Each empty list speaks its message and closes back to the screen it was opened from.
		AppDriver d = login("13700000092").run("click:个人中心;click:会员中心;click:运费券;click:会员优惠券");
		assertTrue(d.log(), after(d, "click:运费券").contains("运费券列表为空！") && after(d, "click:会员优惠券").contains("会员优惠券列表为空！"));
		d.run("back;click:我的赠品");
		assertTrue(d.log(), after(d, "click:我的赠品").contains("赠礼列表为空!") && d.form.getPromptText().startsWith("个人中心主界面"));
	}

	@Test
	public void takeAGiftToAnAddressButNotAnExpiredOne() throws Exception {
		AppDriver d = login("13700000091").run("click:个人中心;click:我的赠品");
		assertTrue(d.log(), d.screen().contains("语音报时手表-黑色,1件 新年快乐,赠送时间:") && d.screen().contains("未购买"));
		d.run("click:新年快乐");
		assertTrue(d.log(), d.screen().contains("赠送人 李四 13900000000") && d.screen().contains("购买赠礼 免费领取"));
		// Taking the gift picks an address and confirms with "ok"; the gift is free, and an order
		// is created.
		d.run("click:购买赠礼;click:赵六;ok");
		assertTrue(d.log(), after(d, "ok").contains("生成订单成功！") && d.screen().contains("状态 已购买"));
		d.run("back");
		// (?s) lets . span newlines, and [^\n]* keeps the match on one line, so "已购买" must be on
		// the same row as this gift.
		assertTrue(d.log(), d.screen().contains("新年快乐,赠送时间:") && d.screen().matches("(?s).*新年快乐[^\\n]*已购买.*"));
		// The other gift has expired, so buying it is refused and the form stays on the gift
		// detail.
		d.run("click:折叠盲杖;click:购买赠礼");
		assertTrue(d.log(), after(d, "click:购买赠礼").contains("此赠礼已过期，不可购买！") && d.form.getPromptText().startsWith("赠礼详情界面"));
	}

	@Test
	public void shopNoticesShowCountsPerTypeAndOpenTheirCommoditiesOrText() throws Exception {
		// Notices need no login; each type row shows its count.
		AppDriver d = home().run("click:推送活动");
		assertTrue(d.log(), d.screen().contains("商品活动 共1个") && d.screen().contains("新品推送 共1个") && d.screen().contains("商城其它 共1个"));
		d.run("click:新品推送");
		assertTrue(d.log(), d.screen().contains("新品上市：语音血压计 发布时间："));
		d.run("click:新品上市");
		assertTrue(d.log(), d.form.getPromptText().startsWith("商品列表界面") && d.screen().contains("语音血压计"));
		d.run("back;back;click:商城其它;click:节假日发货安排");
		assertTrue(d.log(), d.screen().contains("dialog: 节假日期间订单顺延发货。"));
	}

	@Test
	public void afterSaleHelpAndUseInstructionsShowTheirTexts() throws Exception {
		// Help rows are clicked by index, as their texts are long.
		AppDriver d = home().run("click:售后帮助;row:0");
		assertTrue(d.log(), d.screen().contains("dialog: 使用本商城即表示您同意遵守商城的用户协议"));
		d.run("back;row:1");
		assertTrue(d.log(), d.screen().contains("dialog: 京东商品签收后7天内可申请售后"));
		d.run("back;back;click:个人中心");
		// Help is reached from the login screen, so a saved session is logged out first through
		// the settings.
		if (!d.form.getPromptText().startsWith("晓光商城登录界面")) d.run("click:设置;click:退出登录;ok;click:个人中心");
		d.run("click:帮助");
		// The help text must be both shown in a ContentDetailView and spoken.
		assertTrue(d.log(), d.log().contains("screen: ContentDetailView 登录界面有以下几项") && d.log().contains("spoken: 登录界面有以下几项"));
	}
}
