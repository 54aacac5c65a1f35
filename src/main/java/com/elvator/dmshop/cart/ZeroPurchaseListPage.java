/*
 * Lists zero-price purchase records, either all of them or only the current user's, as chosen by
 * mineOnly at construction. loadPage turns that flag into a filter string on each call, and the
 * empty-list message follows the same flag. A click opens a ZeroPurchaseDetailPage whose refresh
 * listener overwrites the clicked row with the record it reports back.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.ZeroPurchaseDetailPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.ZeroPurchaseRecord;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class ZeroPurchaseListPage extends BaseListPage2 {

    /**
     * Read on every load and in the empty-list message; it is not changed after construction.
     */
    private boolean mineOnly;

    public ZeroPurchaseListPage(CommonListActivity a, boolean mineOnly) {
        super(a);
        this.mineOnly = mineOnly;
    }

    /**
     * 项目点击逻辑
     *
     * @param item 点击项目
     */
    @Override
    protected void onItemClick2(final BeanListItem item) {
        if (!(item.getEntity() instanceof ZeroPurchaseRecord)) return;
        ZeroPurchaseRecord zp = (ZeroPurchaseRecord)item.getEntity();
        mActivity.setPage(new ZeroPurchaseDetailPage(mActivity, new ListPage.RefreshListener() {
            @Override
            public void onRefreshRequest(Object object) {
                // The object is cast without a check, so the detail page must report back a
                // ZeroPurchaseRecord.
                ZeroPurchaseRecord zero = (ZeroPurchaseRecord) object;
                item.setItem(zero.getItem());
                item.setDescription(zero.getDescription());
                item.setEntity(zero);
                refreshModel();
            }
        }, zp));
    }

    /**
     * 获取界面头部语音提示
     */
    @Override
    public String getPromptText() {
        return "正在进行中的零元购记录";
    }

    @Override
    protected void loadPage(int page) {
        // Stays null when listing everything. With mineOnly it holds a condition keyed "uid",
        // built from the session user's id that getOrCreateUser returns at load time.
        String filterCondition = null;
        if (mineOnly) {
            filterCondition = JsonUtil.object("uid", UserSession.getOrCreateUser().getId());
        }
        // The filter goes in the last argument after page, with null between them.
        HttpMethods.getInstance().queryzeropurchaserecordlist(new RequestCallback<QueryResponse<ZeroPurchaseRecord>>(mActivity, "正在获取参与的零元购") {
            @Override
            public void onFailure(ApiResponse e, boolean isEmpty) {
                // An empty result speaks a message matching the mode and exits; only other
                // failures use the default handling.
                if (isEmpty) {
                    // 列表为空时提示并退出当前界面
                    SpeechHelper.speak(mineOnly ? "您还没有参与任何零元购活动哦！" : "暂时还没有任何进行中的零元购哦！");
                    mActivity.exitPage();
                } else {
                    super.onFailure(e, isEmpty);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<ZeroPurchaseRecord> queryResponse) {
                List<ZeroPurchaseRecord> zprs = queryResponse.getItems();
                List<ListItem> items = new ArrayList<>();
                for (ZeroPurchaseRecord zpr : zprs) {
                    items.add(new BeanListItem(zpr.getItem(), zpr.getDescription(), zpr));
                }
                updateItems(items, queryResponse.getPage());
            }
        }, page, null, filterCondition);
    }
}
