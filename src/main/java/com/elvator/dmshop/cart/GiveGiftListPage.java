/*
 * Shows the user's gift list, one row per GiveGiftEntity from the server, and opens a detail page
 * on click. The detail page gets a refresh listener that rewrites the clicked row in place from
 * the entity it reports back, so the list updates without a reload.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.GiveGiftDetailPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.GiveGiftEntity;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class GiveGiftListPage extends BaseListPage2 {

    public GiveGiftListPage(CommonListActivity a) {
        super(a);
    }

    /**
     * 项目点击逻辑
     *
     * @param item 点击项目
     */
    @Override
    protected void onItemClick2(final BeanListItem item) {
        // Rows whose entity is not a GiveGiftEntity ignore the click; the listener below captures
        // the final item, so it edits that same row.
        if(!(item.getEntity() instanceof GiveGiftEntity)) return;
        GiveGiftEntity entity = (GiveGiftEntity) item.getEntity();
        mActivity.setPage(new GiveGiftDetailPage(mActivity, new ListPage.RefreshListener(){
            @Override
            public void onRefreshRequest(Object object) {
                // Anything other than a GiveGiftEntity, null included, is ignored; otherwise the
                // row's text and entity are replaced and refreshModel redraws it.
                if(object == null || !(object instanceof GiveGiftEntity)) return;
                GiveGiftEntity entity = (GiveGiftEntity) object;
                item.setItem(entity.getItem());
                item.setDescription(entity.getDescription());
                item.setEntity(entity);
                refreshModel();
            }
        }, entity));
    }

    /**
     * 获取界面头部语音提示
     */
    @Override
    public String getPromptText() {
        return "我的赠礼列表界面";
    }

    @Override
    protected void loadPage(int page) {
        HttpMethods.getInstance().querygivegiftlist(new RequestCallback<QueryResponse<GiveGiftEntity>>(mActivity, "正在获取赠礼列表!"){
            @Override
            public void onFailure(ApiResponse e, boolean isEmpty) {
                // An empty list is not treated as an error here: it shows a toast and leaves the
                // page, and only other failures reach the default handling.
                if(isEmpty) {
                    CommonUtils.showToast("赠礼列表为空!");
                    mActivity.exitPage();
                } else {
                    super.onFailure(e, isEmpty);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<GiveGiftEntity> queryResponse) {
                List<GiveGiftEntity> giveGiftEntities = queryResponse.getItems();
                List<ListItem> items = new ArrayList<>();
                for(GiveGiftEntity entity : giveGiftEntities) {
                    items.add(new BeanListItem(entity.getItem(), entity.getDescription(), entity));
                }
                // The page number taken from the response is passed on, not the requested one.
                updateItems(items, queryResponse.getPage());
            }
        }, page);
    }
}
