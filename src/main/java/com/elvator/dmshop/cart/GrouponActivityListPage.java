/*
 * Lists the group-buy activities in progress and opens a GrouponDetailPage by activity id on
 * click. The detail page reports changes through a refresh listener that overwrites the clicked
 * row's text and entity, then redraws. An empty response speaks a notice and exits the page.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.GrouponDetailPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.GrouponActivity;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class GrouponActivityListPage extends BaseListPage2 {

    public GrouponActivityListPage(CommonListActivity a) {
        super(a);
    }

    /**
     * 项目点击逻辑
     *
     * @param item 点击项目
     */
    @Override
    protected void onItemClick2(final BeanListItem item) {
        // Only rows backed by a GrouponActivity respond; the detail page receives the activity's
        // id, not the entity itself.
        if (!(item.getEntity() instanceof GrouponActivity)) return;
        GrouponActivity groupActivity =(GrouponActivity) item.getEntity();
        mActivity.setPage(new GrouponDetailPage(mActivity, new ListPage.RefreshListener() {
            @Override
            public void onRefreshRequest(Object object) {
                // The object is cast without a check, so the detail page must report back a
                // GrouponActivity.
                GrouponActivity ga = (GrouponActivity) object;
                item.setItem(ga.getItem());
                item.setDescription(ga.getDescription());
                item.setEntity(ga);
                refreshModel();
            }
        }, groupActivity.getId()));
    }

    /**
     * 获取界面头部语音提示
     */
    @Override
    public String getPromptText() {
        return "团购活动专区列表界面";
    }

    @Override
    protected void loadPage(int page) {
        // The requested page is forwarded after the callback, and the two trailing arguments are
        // left null.
        HttpMethods.getInstance().queryGrouponActivity(new RequestCallback<QueryResponse<GrouponActivity>>(mActivity, "正在获取进行中的团购活动！") {
            @Override
            public void onFailure(ApiResponse e, boolean isEmpty) {
                // 列表为空时提示并退出当前界面
                if (isEmpty) {
                    SpeechHelper.speak("没有正在进行的团购活动！");
                    mActivity.exitPage();
                }
                // The default failure handling runs after the empty-list branch as well, so an
                // empty result both speaks the notice and goes through the inherited handling.
                super.onFailure(e, isEmpty);
            }

            @Override
            public void onSuccessful(QueryResponse<GrouponActivity> queryResponse) {
                List<GrouponActivity> gros = queryResponse.getItems();
                List<ListItem> items = new ArrayList<>();
                for (GrouponActivity go : gros) {
                    // Each row carries two description lines plus the activity as its entity.
                    items.add(new BeanListItem(go.getItem(), go.getDescription(), go.getDescription2(), go));
                }
                updateItems(items, queryResponse.getPage());
            }
        }, page, null, null);
    }
}
