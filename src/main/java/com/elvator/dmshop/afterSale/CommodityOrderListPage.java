/*
 * Shows a paged list of JD orders in one of two modes and opens the matching follow-up page when a
 * row is picked. loadPage asks JdAfterSaleService for data and passes refreshCallback as the reply
 * handler. refreshCallback turns the response into BeanListItem rows that keep the order entity,
 * then hands them with the response's Pagination to updateItems. onItemClick2 reads that entity
 * back, opens JdOrderItemsPage or JdOrderDetailPage, and gives it a listener that removes the
 * handled row from this list.
 */
package com.elvator.dmshop.afterSale;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.entity.Pagination;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class CommodityOrderListPage extends BaseListPage2 {

    private String queryParam;
    private CommodityOrderItemsStatus status;
    private String titleOverride;
    /**
     * refreshCallback casts the response by this same value: 0 to CommodityOrderItems, any other
     * value to CommodityOrder.
     */
    private int type = 0; // 0: 订单集合列表  1: 单个订单列表
    private ListPage.RefreshListener refreshCallback = new ListPage.RefreshListener() {
        @Override
        public void onRefreshRequest(Object obj) {
            Pagination page = null;
            List<ListItem> items = new ArrayList<ListItem>();
            if (type == 0) {
                QueryResponse<CommodityOrderItems> response = (QueryResponse<CommodityOrderItems>) obj;
                page = response.getPage();
                for (CommodityOrderItems item : response.getItems()) {
                    // The third column is empty when there is no mobile; otherwise it holds a
                    // label followed by the phone number of the user being acted for.
                    ListItem commodity = new BeanListItem(item.getItem(), item.getStatus().getDescription(), item.getMobile() == null ? "" : "代理的用户手机号：" + item.getMobile(), null, item);
                    items.add(commodity);
                }
            } else {
                QueryResponse<CommodityOrder> response = (QueryResponse<CommodityOrder>) obj;
                page = response.getPage();
                for (CommodityOrder order : response.getItems()) {
                    ListItem commodity = new BeanListItem(order.getItem(),
                            order.getEtalonDescription(),
                            order.getMobile() == null ? "" : "代理的用户手机号：" + order.getMobile(),
                            null,
                            order);
                    items.add(commodity);
                }
            }

            updateItems(items, page);
        }
    };

    public CommodityOrderListPage(CommonListActivity activity, CommodityOrderItemsStatus status, String queryParam, int type, String titleOverride) {
        super(activity);
        this.status = status;
        this.queryParam = queryParam;
        this.titleOverride = titleOverride;
        this.type = type;
    }

    @Override
    public String getPromptText() {
        // titleOverride wins. Otherwise a null status gives the all-orders wording, and a set
        // status puts its description between the JD prefix and "订单". "列表界面" is appended in every
        // case.
        return (titleOverride != null ? titleOverride : (status == null ? "京东全部订单" : "京东" + status.getDescription() + "订单")) + "列表界面";
    }


    @Override
    protected void loadPage(int pageNo) {
        // type 1 loads order items by queryParam alone, and any other value loads the order list
        // filtered by status. Both calls pass null in the slot before queryParam.
        if (type == 1) {
            JdAfterSaleService.getInstance().loadJdOrderItems(mActivity, pageNo, null, queryParam, refreshCallback);
        } else {
            JdAfterSaleService.getInstance().loadJdOrderList(mActivity, status, pageNo, null, queryParam, refreshCallback);
        }
    }

    @Override
    protected void onItemClick2(final BeanListItem item) {
        Object obj = item.getEntity();
        ListPage.RefreshListener refresh = new ListPage.RefreshListener() {
            @Override
            public void onRefreshRequest(Object obj) {
                // Runs when the child page reports it is done. It leaves that child page and
                // removes the handled row, and if that was the last row it leaves this list as
                // well.
                mActivity.exitPage();
                items.remove(item);
                if (items.size() == 0) {
                    mActivity.exitPage();
                } else {
                    refreshListView();
                }
            }
        };

        if (obj instanceof CommodityOrderItems) {
            CommodityOrderItems orderItems = (CommodityOrderItems) obj;
            boolean needItemPage = orderItems.getStatus() == CommodityOrderItemsStatus.NONPAYMENT;
            // A group goes to JdOrderItemsPage unless it has exactly one order and is not unpaid.
            // For example, one unpaid order or three orders in any status open the items page,
            // while one order in another status goes straight to its detail.
            if (orderItems.getCommodityOrders().size() != 1 || needItemPage) {
                CommonListActivity ba = mActivity;
                ba.setPage(new JdOrderItemsPage(ba, refresh, orderItems));
            } else {
                CommonListActivity ba = mActivity;
                ba.setPage(new JdOrderDetailPage(ba, refresh, orderItems.getCommodityOrders().get(0), true));
            }
        } else if (obj instanceof CommodityOrder) {
            CommodityOrder order = (CommodityOrder) obj;
            CommonListActivity ba = mActivity;
            ba.setPage(new JdOrderDetailPage(ba, refresh, order, true));
        }
    }

}
