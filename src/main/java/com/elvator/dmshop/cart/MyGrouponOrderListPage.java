/*
 * Lists the group buys the user has joined, one row per GrouponOrder. A click opens a
 * GrouponDetailPage with the order's activity id and the order itself. Changes come back through a
 * refresh listener that rewrites the clicked row's text in place and redraws.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.GrouponDetailPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.GrouponOrder;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class MyGrouponOrderListPage extends BaseListPage2 {

    public MyGrouponOrderListPage(CommonListActivity a) {
        super(a);
    }

    /**
     * 项目点击逻辑
     *
     * @param item 点击项目
     */
    @Override
    protected void onItemClick2(final BeanListItem item) {
        // Rows not backed by a GrouponOrder ignore the click.
        if (!(item.getEntity() instanceof GrouponOrder))  return;
        GrouponOrder entity = (GrouponOrder) item.getEntity();
        mActivity.setPage(new GrouponDetailPage(mActivity, new ListPage.RefreshListener() {
            @Override
            public void onRefreshRequest(Object object) {
                // Other objects, null included, are ignored; only the title and both descriptions
                // are copied, so the row keeps its original entity.
                if (!(object instanceof GrouponOrder)) return;
                GrouponOrder order = (GrouponOrder) object;
                item.setItem(order.getItem());
                item.setDescription(order.getDescription());
                item.setDescription2(order.getDescription2());
                refreshModel();
            }
        }, entity.getActivity_id(), entity));
    }

    /**
     * 获取界面头部语音提示
     */
    @Override
    public String getPromptText() {
        return "我参与的团购记录";
    }

    @Override
    protected void loadPage(int page) {
        // The requested page is forwarded after the callback, with both trailing arguments null.
        HttpMethods.getInstance().queryMyGrouponOrderList(new RequestCallback<QueryResponse<GrouponOrder>>(mActivity, "正在获取我参与的团购") {
            @Override
            public void onFailure(ApiResponse e, boolean isEmpty) {
                // An empty list is announced by speech and closes the page; only other failures go
                // to the default handling.
                if (isEmpty) {
                    // 列表为空时提示并退出当前界面
                    SpeechHelper.speak("您还没有参与任何团购活动哦！");
                    mActivity.exitPage();
                } else {
                    super.onFailure(e, isEmpty);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<GrouponOrder> queryResponse) {
                List<GrouponOrder> ges = queryResponse.getItems();
                List<ListItem> items = new ArrayList<>();
                for (GrouponOrder go : ges) {
                    // Each row shows the order's title and two description lines.
                    items.add(new BeanListItem(go.getItem(), go.getDescription(), go.getDescription2(), go));
                }
                updateItems(items, queryResponse.getPage());
            }
        }, page, null, null);
    }
}
