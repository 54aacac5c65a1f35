/*
 * Shows the status log of one order item, identified by the id given at construction. Each log
 * entry becomes a row of name, content and a formatted time line. Clicks do nothing, and any
 * failure, including an empty log, exits the page after its message.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityOrderItemsRealDateStatus;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.DateUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderItemLogListPage extends BaseListPage2 {

    /**
     * Fixed for the page's lifetime and sent with every load, so each page of results belongs to
     * the same order item.
     */
    private final int orderItemId;

    public OrderItemLogListPage(CommonListActivity a, int orderItemId) {
        super(a);
        this.orderItemId = orderItemId;
    }

    /**
     * 项目点击逻辑，日志项不做处理
     *
     * @param item 点击项目
     */
    @Override
    protected void onItemClick2(final BeanListItem item) {
    }

    @Override
    protected void loadPage(int page) {
        HttpMethods.getInstance().queryorderitemslogs(
                new RequestCallback<QueryResponse<CommodityOrderItemsRealDateStatus>>(mActivity, "正在获取订单项日志") {
                    @Override
                    public void onFailure(ApiResponse e, boolean isEmpty) {
                        if (isEmpty) {
                            CommonUtils.showToast("您当前还没有任何订单项日志！");
                        } else {
                            super.onFailure(e, isEmpty);
                        }
                        // The exit runs for both branches, so the page never stays open after a
                        // failed or empty load.
                        mActivity.exitPage();
                    }

                    @Override
                    public void onSuccessful(QueryResponse<CommodityOrderItemsRealDateStatus> queryResponse) {
                        List<CommodityOrderItemsRealDateStatus> logitics = queryResponse.getItems();
                        List<ListItem> items = new ArrayList<>();
                        for (CommodityOrderItemsRealDateStatus cd : logitics) {
                            // The time line is the prefix text plus DateUtils' formatting of
                            // getCdate(), and null fills the slot before the entity.
                            items.add(new BeanListItem(cd.getName(), cd.getContent()
                                    , "时间：" + DateUtils.formatDateTime(cd.getCdate()), null, cd));
                        }
                        updateItems(items, queryResponse.getPage());
                    }
                }, orderItemId);
    }

    @Override
    public void fillListView(List<ListItem> listItems) {
        // Passes the list straight to the inherited fill and adds no rows of its own.
        super.fillListView(listItems);
    }

    /**
     * 获取界面头部语音提示
     */
    @Override
    public String getPromptText() {
        return "快递列表界面";
    }
}
