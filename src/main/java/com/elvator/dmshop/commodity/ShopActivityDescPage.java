/*
 * Lists a shop activity's details. The title, sold count and coupon support always appear. The
 * time row appears only with a begin date, and the price, discount, per-person limit, gifts and
 * order-note rows appear only when they are set.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.ListItem;
import com.elvator.dmshop.entity.ShopActivityEntity;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.DateUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * Describes the shop activity a commodity takes part in: time left, price, discount, limits and
 * gifts. The time left is read anew on every fill.
 */
public class ShopActivityDescPage extends ListPage {

	private final ShopActivityEntity activity;

	public ShopActivityDescPage(CommonListActivity mActivity, ShopActivityEntity activity) {
		super(mActivity);
		this.activity = activity;
	}

	@Override
	public void fillListView(List<ListItem> list) {
		// The description is shown under the title only when a begin date exists. Otherwise the
		// title row stands alone.
		list.add(new SpeakableListItem(0, activity.getTitle(), activity.getBegin_date() == null ? null : activity.getDescription()));
		if (activity.getBegin_date() != null) {
			// Without an end date the time reads as open-ended from the begin date ("起").
			// Otherwise it reads from begin to end, both in DateUtils.minuteFormat.
			list.add(new SpeakableListItem(0, "活动时间", DateUtils.format(activity.getBegin_date(), DateUtils.minuteFormat)
					+ (activity.getEnd_date() == null ? "起" : "至" + DateUtils.format(activity.getEnd_date(), DateUtils.minuteFormat))));
		}
		// A price, discount or limit of 0 or below counts as unset and its row is skipped.
		if (activity.getActivity_price() > 0) {
			list.add(new SpeakableListItem(0, "活动价", activity.getActivity_price() + "元"));
		}
		if (activity.getDiscount() > 0) {
			list.add(new SpeakableListItem(0, "活动优惠", "立减" + activity.getDiscount() + "元"));
		}
		if (activity.getMaxNum() > 0) {
			list.add(new SpeakableListItem(0, "每人限购", activity.getMaxNum() + "件"));
		}
		// Sold and remaining counts are shown even when they are zero.
		list.add(new SpeakableListItem(0, "已售数量", activity.getSaleNum() + "件", "剩余" + activity.getSurplusNum() + "件"));
		if (!SpeechHelper.isEmpty2(activity.getGifts())) {
			list.add(new SpeakableListItem(0, "活动赠品", activity.getGifts()));
		}
		if (!SpeechHelper.isEmpty2(activity.getCmdDesc())) {
			list.add(new SpeakableListItem(0, "下单说明", activity.getCmdDesc()));
		}
		list.add(new SpeakableListItem(0, "优惠券", activity.isSupportCoupon() ? "活动期间可使用优惠券" : "活动期间不可使用优惠券"));
	}

	@Override
	public String getPromptText() {
		return "活动说明界面";
	}
}
