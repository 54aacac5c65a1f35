/*
 * Shows the orders of one CommodityOrderItems, supplied by the caller, and opens OrderDetailPage
 * for a tapped order. Rows are built lazily: while listItems is null, fillListView builds it and
 * asks for a refresh instead of adding rows. When the detail page reports back, that page is
 * exited and the order's row is removed if the result is a CommodityOrderStatus. This page also
 * exits once no rows remain.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.commodity.OrderDetailPage;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommodityOrderStatus;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class OrderItemListPage extends ListPage {
	private List<CommodityOrder> orders = null;
	private List<BeanListItem> listItems = null;
	private CommodityOrderItems orderItems = null;
	public OrderItemListPage(CommonListActivity context,List<CommodityOrder> list, CommodityOrderItems items) {
		super(context);
		orders = list;
		orderItems = items;
	}
	
	/**
	 * listItems is set before the empty check, so after the toast and exit a later fillListView
	 * finds an empty list and does not rebuild it.
	 */
	protected void buildItemList() {
		listItems = new ArrayList<BeanListItem>();
		
		if (orders == null || orders == null || orders.size() ==0) {
			CommonUtils.showToast("此订单项中暂时还没有任何订单！");
			mActivity.exitPage();
			return;
		}
		
		for (CommodityOrder item : orders) {
			listItems.add(new BeanListItem(item.getItem(), 
					item.getEtalonDescription(), 
					item));
		}
		
		refreshListView();
	}
	
	@Override
	public void onDataItemClicked(final ListItem item) {
		if (!(item instanceof BeanListItem))
			return;
		
		BeanListItem listItem = (BeanListItem) item;
		if (!(listItem.getEntity() instanceof CommodityOrder))
			return;
		
		CommodityOrder commodityOrder = (CommodityOrder) listItem.getEntity();
		if (commodityOrder == null) return;
		
	    mActivity.setPage( new OrderDetailPage(mActivity, new ListPage.RefreshListener() {

	        public void onRefreshRequest(Object data) {

	          mActivity.exitPage();

	          if (data instanceof CommodityOrderStatus) {

	            // Removes the row by the ListItem reference captured when it was tapped.
	            listItems.remove(item);

	          }

	          if (listItems.size() == 0) {

	            mActivity.exitPage();

	          } else {

	            refreshListView();

	          }

	        }

	      }, commodityOrder, orderItems));

	}
	
	@Override
	public void fillListView(List<ListItem> list) {
		// null means not built yet; this call builds the rows and adds nothing itself.
		if (listItems == null) {
			buildItemList();
			return;
		}
		list.addAll(listItems);
	}

	@Override
	public String getPromptText() {
		return "订单列表界面";
	}
}
