/*
 * Shows a paged list of new commodities fetched from the server and opens a detail page for the
 * one the user picks. loadPage requests the list through HttpMethods and wraps each returned
 * CommodityMain in a BeanListItem that keeps the entity. It then hands the items and the server's
 * page number to updateItems. onItemClick2 reads that stored entity back to decide where to go.
 */
package com.elvator.dmshop.cart;

import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.CommodityDetailList;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class NewCommodityList extends BaseListPage2 {
    public NewCommodityList(CommonListActivity commonListActivity) {
        super(commonListActivity);
    }

    @Override
    protected void onItemClick2(BeanListItem beanListItem) {
        // Only items built by loadPage carry a CommodityMain; any other entity fails instanceof
        // and the click does nothing.
        if (beanListItem.getEntity() instanceof CommodityMain) {
            CommodityMain commodityMain = (CommodityMain) beanListItem.getEntity();
            // Commodities whose type is not normal get no detail page here, so clicks on them are
            // ignored.
            if (commodityMain.getType().isNormal()) {
                mActivity.setPage(new CommodityDetailList(mActivity, commodityMain.getId()));
            }
        }
    }

    @Override
    protected void loadPage(final int page) {
        // The page argument is not passed to this query; the inherited listener is handed to the
        // callback alongside the loading message.
        HttpMethods.getInstance().querynewcommoditylist(new RequestCallback<QueryResponse<CommodityMain>>(mActivity, "正在获取商品列表", listener) {
            @Override
            public void onFailure(ApiResponse error, boolean isEmpty) {
                // An empty result speaks a notice and leaves the page, since there is nothing to
                // browse; other failures use the callback's default handling.
                if (isEmpty) {
                    CommonUtils.speak("新品上市商品列表为空");
                    mActivity.exitPage();
                } else {
                    super.onFailure(error, isEmpty);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<CommodityMain> queryResponse) {
                List<CommodityMain> list = queryResponse.getItems();
                List<BeanListItem> items = new ArrayList<>();
                for (CommodityMain item1 : list) {
                    // The item's text comes from getItem, getDescribeWord and getDescription2, and
                    // the CommodityMain itself is kept as the entity that onItemClick2 later
                    // reads.
                    items.add(new BeanListItem(item1.getItem(), item1.getDescribeWord(), item1.getDescription2(),
                            null, item1));
                }
                updateItems(items, queryResponse.getPage());
            }
        });
    }

    @Override
    public String getPromptText() {
        return "新品上市商品列表界面";
    }
}
