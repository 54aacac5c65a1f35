/*
 * Pages through the user's order groups of one status; the status is also sent as the query
 * filter. A row opens a command page whose callback maps the chosen operation to a sub-page, a
 * server call or a confirm-then-delete. Operations that end the group share the done listener,
 * which drops the row and closes the list once nothing is left. lastRemindTime persists across
 * rows for the page's lifetime and is passed to every remind request.
 */
package com.elvator.dmshop.cart;

import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.base.CommandListPage;
import com.elvator.dmshop.commodity.CommodityPayPage;
import com.elvator.dmshop.commodity.RefundRequest;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.OrderStatus;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.MethodsUtils;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the user's order groups of one status. A row opens the group's command page
 * (type 12): see its orders or log, pay, close, remind the seller, ask for a refund or delete it.
 */
public class OrderItemsStatusTask extends BaseListPage2 {

	private final String criteria;
	private final CommodityOrderItemsStatus status;
	/**
	 * Starts at 0 and is set to the current time in the remind callback. The same value is shared
	 * by all rows of this page.
	 */
	private long lastRemindTime = 0;

	public OrderItemsStatusTask(CommonListActivity activity, String criteria, CommodityOrderItemsStatus status) {
		super(activity);
		this.criteria = criteria;
		this.status = status;
	}

	@Override
	protected void onItemClick2(final BeanListItem item) {
		if (!(item.getEntity() instanceof CommodityOrderItems)) return;
		final CommodityOrderItems orderItems = (CommodityOrderItems) item.getEntity();
		// Results that end the group (closed, refund requested) drop its row; the list closes when empty.
		final ListPage.RefreshListener done = data -> {
			// The first exitPage closes the page that produced the result; the row is removed only
			// after that.
			mActivity.exitPage();
			removeItem(item);
			if (items.isEmpty()) mActivity.exitPage();
		};
		// The callback's data is the chosen operation, compared by identity against the
		// InfoOperate and OrderStatus constants. The 12 selects which command set the page offers.
		mActivity.setPage(new CommandListPage(mActivity, "订单操作界面", orderItems, data -> {
			if (data == InfoOperate.CHECK_ORDERS) {
				mActivity.setPage(new OrderItemListPage(mActivity, orderItems.getCommodityOrders(), orderItems));
			} else if (data == InfoOperate.ORDER_ITEM_LOG) {
				mActivity.setPage(new OrderItemLogListPage(mActivity, orderItems.getId()));
			} else if (data == OrderStatus.PAY) {
				// Source 3 is passed so the pay page shows the order prompt; only source 4 shows a
				// different one.
				mActivity.setPage(new CommodityPayPage(mActivity, orderItems, 3));
			} else if (data == OrderStatus.TO_CLOSE) {
				// Closing uses the pay order id, whereas remind, delete and the log page use the
				// group id.
				MethodsUtils.closeOrderItems(mActivity, orderItems.getPayOrderId(), done);
			} else if (data == OrderStatus.SEND) {
				MethodsUtils.orderForRemind(mActivity, orderItems.getId(), lastRemindTime, r -> lastRemindTime = System.currentTimeMillis());
			} else if (data == InfoOperate.APPLYREFUND) {
				mActivity.setPage(new RefundRequest(mActivity, orderItems, done));
			} else if (data == InfoOperate.DELETE) {
				ConfirmDialog.showConfirm(mActivity, "删除之后不可恢复，确定删除此订单吗？", ok -> {
					// The delete request is sent only when the dialog returns true. On success,
					// done receives CLOSE, and done ignores its argument.
					if (ok) HttpMethods.getInstance().delorder(new RequestCallback<ApiResponse>(mActivity, "正在删除订单项，请稍候！") {
						@Override
						public void onSuccessful(ApiResponse response) {
							CommonUtils.showToast("订单项删除成功！");
							done.onRefreshRequest(CommodityOrderItemsStatus.CLOSE);
						}
					}, orderItems.getId());
				});
			}
		}, 12));
	}

	@Override
	protected void loadPage(int page) {
		HttpMethods.getInstance().querycommodityorderitemslist(new RequestCallback<QueryResponse<CommodityOrderItems>>(mActivity, "正在获取订单列表") {
			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if (isEmpty) {
					CommonUtils.showToast("您当前还没有任何" + status.getDescription() + "订单");
				} else {
					super.onFailure(response, isEmpty);
				}
				mActivity.exitPage();
			}

			@Override
			public void onSuccessful(QueryResponse<CommodityOrderItems> response) {
				List<BeanListItem> list = new ArrayList<>();
				for (CommodityOrderItems o : response.getItems()) {
					// The order status wins when present; otherwise the plain status is shown, and
					// a null for both leaves the line empty.
					CommodityOrderItemsStatus s = o.getOrderStatus() != null ? o.getOrderStatus() : o.getStatus();
					list.add(new BeanListItem(o.getItem(), s == null ? null : s.getDescription(),
							"金额：" + CommonUtils.formatMoney(o.getMoney()) + "元", null, o));
				}
				updateItems(list, response.getPage());
			}
		}, page, null, criteria, status);
	}

	@Override
	public String getPromptText() {
		// status must not be null, because both this prompt and the empty toast call
		// getDescription on it.
		return status.getDescription() + "订单列表界面";
	}
}
