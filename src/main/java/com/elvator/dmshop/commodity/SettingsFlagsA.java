/*
 * Shows order-status rows with per-status counts that are loaded lazily. The first fill only
 * starts the count request and adds no rows. Every outcome of that request refreshes the list, and
 * the second fill then builds the rows. Counts are kept only for entries whose jd flag matches
 * this page's, summed per status. Status rows carry the status ordinal plus one as their id, which
 * statusOf turns back into a status on click. Two fixed ids open order lists by order status
 * instead, and subclasses can override fillRows while reusing statusRow and statusOf.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.cart.OrderItemsStatusTask;
import com.elvator.dmshop.cart.OrderListPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.entity.CommodityOrderStatus;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.OrderStatusCountInfo;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Menu of the shop's own orders by status, each row with its count once loaded. Subclassed for
 * the JD orders (afterSale.SettingsFlagsB), which share the count loading.
 */
public class SettingsFlagsA extends ListPage {

	/**
	 * These ids are matched in onCmdItemClicked before statusOf runs, so a status whose ordinal
	 * plus one equalled either id could never be opened.
	 */
	private static final int WAIT_EVALUATE = 101, AFTER_SALE = 103;
	private final boolean jd;
	/**
	 * Null until the first fill. Once set, later fills skip loading, even after a failed request,
	 * and the rows then show without counts.
	 */
	protected Map<CommodityOrderItemsStatus, Integer> counts = null;

	public SettingsFlagsA(CommonListActivity activity) {
		this(activity, false);
	}

	protected SettingsFlagsA(CommonListActivity activity, boolean jd) {
		super(activity);
		this.jd = jd;
	}

	private void loadCounts() {
		// The map is assigned before the request starts, so the refresh from any callback reaches
		// fillRows instead of loading again.
		counts = new EnumMap<>(CommodityOrderItemsStatus.class);
		HttpMethods.getInstance().queryordercountformap(new RequestCallback<DataResponse<List<OrderStatusCountInfo>>>(mActivity, "正在获取订单数量") {
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				refreshListView();
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				refreshListView();
			}

			@Override
			public void onSuccessful(DataResponse<List<OrderStatusCountInfo>> response) {
				if (response.getObject() != null) {
					for (OrderStatusCountInfo info : response.getObject()) {
						if (info.isJd() == jd && info.getStatus() != null) {
							// merge sums the counts of entries that share a status: 2 and 3 give
							// 5.
							counts.merge(info.getStatus(), info.getCount(), Integer::sum);
						}
					}
				}
				refreshListView();
			}
		}, null);
	}

	/** A row whose id is the status ordinal + 1, with the loaded count as its description. */
	protected ListItem statusRow(CommodityOrderItemsStatus status, String title) {
		Integer count = counts.get(status);
		// A status with ordinal 0 gets id 1. A missing or zero count leaves the description null.
		return new SpeakableListItem(status.ordinal() + 1, title, count == null || count == 0 ? null : "共" + count + "个");
	}

	protected CommodityOrderItemsStatus statusOf(int id) {
		CommodityOrderItemsStatus[] all = CommodityOrderItemsStatus.values();
		// Ids outside 1 to the number of statuses give null, so unknown clicks do nothing.
		return id >= 1 && id <= all.length ? all[id - 1] : null;
	}

	@Override
	public void fillListView(List<ListItem> list) {
		if (counts == null) {
			loadCounts();
			return;
		}
		fillRows(list);
	}

	protected void fillRows(List<ListItem> list) {
		list.add(statusRow(CommodityOrderItemsStatus.NONPAYMENT, "待付款订单"));
		list.add(statusRow(CommodityOrderItemsStatus.OVERHANG, "待发货订单"));
		list.add(statusRow(CommodityOrderItemsStatus.WAITTAKE, "待收货订单"));
		list.add(new SpeakableListItem(WAIT_EVALUATE, "待评价订单"));
		list.add(statusRow(CommodityOrderItemsStatus.FULFILL, "已完成订单"));
		list.add(new SpeakableListItem(AFTER_SALE, "退款售后订单"));
	}

	private void openOrders(CommodityOrderStatus status) {
		mActivity.setPage(new CommodityOrderListPage(mActivity, JsonUtil.object("status", status.ordinal()), status));
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		switch (item.id) {
		case WAIT_EVALUATE:
			openOrders(CommodityOrderStatus.WAITEVALUATE);
			return;
		case AFTER_SALE:
			openOrders(CommodityOrderStatus.AFTERSALE);
			return;
		}
		CommodityOrderItemsStatus status = statusOf(item.id);
		// The waiting-to-receive status opens the order list filtered by take 0. Every other
		// status opens the status task page.
		if (status == CommodityOrderItemsStatus.WAITTAKE) {
			mActivity.setPage(new OrderListPage(mActivity, JsonUtil.object("take", 0), CommodityOrderStatus.WAITTAKE));
		} else if (status != null) {
			mActivity.setPage(new OrderItemsStatusTask(mActivity, JsonUtil.object("status", status.ordinal()), status));
		}
	}

	@Override
	public String getPromptText() {
		return "点明订单界面";
	}
}
