/*
 * Lists recommended hot commodities and opens the commodity detail page for the clicked one's id.
 * Loading goes through the shared request callback with the page's listener attached. An empty
 * response shows a toast and leaves the page.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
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

public class HotCommodityListPage extends BaseListPage2 {

    public HotCommodityListPage(CommonListActivity a) {
        super(a);
    }

    /**
     * 项目点击逻辑
     *
     * @param item 点击项目
     */
    @Override
    protected void onItemClick2(final BeanListItem item) {
        // Rows without a CommodityMain entity do nothing on click.
        if (!(item.getEntity() instanceof CommodityMain)) return;
        CommodityMain cm = (CommodityMain) item.getEntity();
        mActivity.setPage(new CommodityDetailList(mActivity, cm.getId()));
    }

    /**
     * 获取界面头部语音提示
     */
    @Override
    public String getPromptText() {
        return "热门推荐商品列表界面";
    }

    @Override
    protected void loadPage(int page) {
        // listener is an inherited field, passed to the callback along with the loading message.
        HttpMethods.getInstance().queryhotcommoditylist(new RequestCallback<QueryResponse<CommodityMain>>(mActivity, "正在获取商品列表", listener) {
            @Override
            public void onFailure(ApiResponse e, boolean isEmpty) {
                if (isEmpty) {
                    CommonUtils.showToast("热门推荐列表为空！");
                    mActivity.exitPage();
                } else {
                    super.onFailure(e, isEmpty);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<CommodityMain> queryResponse) {
                List<CommodityMain> commodityMains = queryResponse.getItems();
                List<ListItem> itens = new ArrayList<>();
                for (CommodityMain cm : commodityMains) {
                    // The row uses the commodity's describe word as its first description and
                    // fills the slot before the entity with null.
                    itens.add(new BeanListItem(cm.getItem(), cm.getDescribeWord(), cm.getDescription2(), null, cm));
                }
                // The response's own page number is handed to updateItems.
                updateItems(itens, queryResponse.getPage());
            }
        });
    }
}
