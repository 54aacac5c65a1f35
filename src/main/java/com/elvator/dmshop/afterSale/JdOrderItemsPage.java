/*
 * Lists one order group. For an unpaid group the pay and cancel rows come first, followed by one
 * BeanListItem for each order. Pay opens CommodityPayPage with the group. Cancel goes through
 * JdAfterSaleService and reports the group to the handler. An order row opens JdOrderDetailPage,
 * operable only when the group is paid, with a listener that leaves the detail page and passes the
 * reported object on to this page's handler.
 */
package com.elvator.dmshop.afterSale;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.commodity.CommodityPayPage;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * The orders of one JD order group. An unpaid group can be paid or cancelled here; the orders of
 * a paid group open their detail page with its operations.
 */
public class JdOrderItemsPage extends ListPage {

	private static final int PAY = 1, CANCEL = 2;
	private final CommodityOrderItems orderItems;

	public JdOrderItemsPage(CommonListActivity activity, RefreshListener handler, CommodityOrderItems orderItems) {
		super(activity, handler);
		this.orderItems = orderItems;
	}

	/**
	 * The status is read on each call, so the rows and the detail page's operability follow the
	 * group's current status.
	 */
	private boolean unpaid() {
		return orderItems.getStatus() == CommodityOrderItemsStatus.NONPAYMENT;
	}

	@Override
	public void fillListView(List<ListItem> list) {
		if (unpaid()) {
			list.add(new SpeakableListItem(PAY, "去支付", CommonUtils.formatMoney(orderItems.getMoney()) + "元"));
			list.add(new SpeakableListItem(CANCEL, "取消订单"));
		}
		// A group without an order list shows only the pay and cancel rows, or no rows when paid.
		if (orderItems.getCommodityOrders() == null) return;
		for (CommodityOrder order : orderItems.getCommodityOrders()) {
			list.add(new BeanListItem(order.getItem(), order.getEtalonDescription(), order));
		}
	}

	@Override
	public String getPromptText() {
		return "京东订单项详情界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		if (item.id == PAY) {
			mActivity.setPage(new CommodityPayPage(mActivity, orderItems, 3));
		} else if (item.id == CANCEL) {
			// The callback's value is not used; the handler receives the group itself.
			JdAfterSaleService.getInstance().confirmCancelOrder(mActivity, orderItems.getId(), r -> {
				if (handler != null) handler.onRefreshRequest(orderItems);
			});
		}
	}

	@Override
	public void onDataItemClicked(ListItem item) {
		// Only rows holding a CommodityOrder open a detail page, and any other data row is
		// ignored.
		if (item instanceof BeanListItem && ((BeanListItem) item).getEntity() instanceof CommodityOrder) {
			mActivity.setPage(new JdOrderDetailPage(mActivity, r -> {
				// The detail page closes first; the opener then drops this group.
				mActivity.exitPage();
				if (handler != null) handler.onRefreshRequest(r);
			}, (CommodityOrder) ((BeanListItem) item).getEntity(), !unpaid()));
		}
	}
}
