/*
 * Fills the JD order menu and maps its clicks to CommodityOrderListPage. Status rows come from
 * statusRow in SettingsFlagsA and are resolved back by statusOf, so a status row opens the list
 * filtered by that status. The all-orders row opens the list with no filter, and the after-sale
 * row passes a filter object with applyRefundJD set to true.
 */
package com.elvator.dmshop.afterSale;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.commodity.SettingsFlagsA;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;

import java.util.List;

/**
 * Menu of the JD orders by status, with counts, plus all orders and the after-sale orders.
 */
public class SettingsFlagsB extends SettingsFlagsA {

	/**
	 * These ids are tested before statusOf, so a statusRow id equal to either would open one of
	 * these lists instead.
	 */
	private static final int ALL = 201, AFTER_SALE = 202;

	public SettingsFlagsB(CommonListActivity activity) {
		super(activity, true);
	}

	@Override
	protected void fillRows(List<ListItem> list) {
		list.add(new SpeakableListItem(ALL, "京东全部订单"));
		list.add(statusRow(CommodityOrderItemsStatus.NONPAYMENT, "待付款订单"));
		list.add(statusRow(CommodityOrderItemsStatus.OVERHANG, "待发货订单"));
		list.add(statusRow(CommodityOrderItemsStatus.WAITTAKE, "待收货订单"));
		list.add(statusRow(CommodityOrderItemsStatus.FULFILL, "已完成订单"));
		list.add(new SpeakableListItem(AFTER_SALE, "京东售后订单"));
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		if (item.id == ALL) {
			mActivity.setPage(new CommodityOrderListPage(mActivity, null, null, 0, null));
		} else if (item.id == AFTER_SALE) {
			mActivity.setPage(new CommodityOrderListPage(mActivity, null, JsonUtil.object("applyRefundJD", true), 1, "京东售后订单"));
		} else if (statusOf(item.id) != null) {
			mActivity.setPage(new CommodityOrderListPage(mActivity, statusOf(item.id), null, 0, null));
		}
	}

	@Override
	public String getPromptText() {
		return "京东订单界面";
	}
}
