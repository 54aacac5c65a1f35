/*
 * Fills a price breakdown for a commodity and reads the session's member state on each fill to
 * word the member-price note. With no selected spec it lists the commodity's price ranges and a
 * hint to pick a spec. With a spec it lists that spec's prices, adding only the discounts, member
 * price, deduction and points that are above zero.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.ListItem;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.CommodityRepertorySelect;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.session.UserSession;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * The price of a commodity broken down: of the selected spec when one is chosen, else the ranges
 * of the whole commodity.
 */
public class PriceDetailPage extends ListPage {

	private final CommodityMain commodity;
	private final CommodityRepertorySelect select;

	public PriceDetailPage(CommonListActivity activity, CommodityMain commodity, CommodityRepertorySelect select) {
		super(activity);
		this.commodity = commodity;
		this.select = select;
	}

	/**
	 * Equal ends collapse into one price: range(5.0, 5.0) gives "5.0元", and range(3.0, 5.0) gives
	 * "3.0元至5.0元".
	 */
	private static String range(double min, double max) {
		return min == max ? max + "元" : min + "元至" + max + "元";
	}

	@Override
	public void fillListView(List<ListItem> list) {
		boolean vip = UserSession.getOrCreateUser().isVipValid();
		// The early return keeps the spec rows below from reading the null select.
		if (select == null) {
			list.add(new SpeakableListItem(0, "价格", commodity.getMoneyValue()));
			list.add(new SpeakableListItem(0, "原价", range(commodity.getMinRawmoney(), commodity.getMaxRawmoney())));
			list.add(new SpeakableListItem(0, "现价", range(commodity.getMinMoney(), commodity.getMaxMoney())));
			// A minimum member price of 0 or below counts as having no member price, so the row is
			// left out.
			if (commodity.getMinVipmoney() > 0) {
				list.add(new SpeakableListItem(0, "会员价", commodity.getMinVipmoney() + "元起", vip ? "您是会员，可享受会员价" : "开通会员可享受会员价"));
			}
			list.add(new SpeakableListItem(0, "选择规格后可查看该规格的具体价格"));
			return;
		}
		// vip is passed in, so the headline price the spec gives can differ for members.
		list.add(new SpeakableListItem(0, "价格", select.getPriviceValue(vip)));
		list.add(new SpeakableListItem(0, "原价", select.getRawmoney() + "元"));
		list.add(new SpeakableListItem(0, "现价", select.getLastMoney() + "元"));
		if (select.getActivityPrice() > 0) {
			list.add(new SpeakableListItem(0, "活动优惠", "立减" + select.getActivityPrice() + "元"));
		}
		if (select.getFlashPrice() > 0) {
			list.add(new SpeakableListItem(0, "秒杀优惠", "立减" + select.getFlashPrice() + "元"));
		}
		if (select.getVipPrice() > 0) {
			list.add(new SpeakableListItem(0, "会员价", select.getVipPrice() + "元", vip ? "您是会员，可享受会员价" : "开通会员可享受会员价"));
		}
		if (select.getDeduct() > 0) {
			list.add(new SpeakableListItem(0, "可用抵扣金", select.getDeduct() + "元"));
		}
		if (select.getPoints() > 0) {
			list.add(new SpeakableListItem(0, "可获积分", select.getPoints() + "积分"));
		}
	}

	@Override
	public String getPromptText() {
		return "价格详情界面";
	}
}
