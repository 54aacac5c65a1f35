/*
 * Shows a paged list of commodity orders with one status, fetched through querycommodityorderlist.
 * Each order becomes a BeanListItem that carries the order as its entity. Clicking a row opens
 * OrderDetailPage. Its refresh callback can drop the row and leave this page once no rows remain.
 * Agency users get an extra search row, which stores the typed number and reloads from page 1.
 */
package com.elvator.dmshop.commodity;

import android.text.InputType;
import android.text.TextUtils;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderStatus;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the orders of one status. mobileFilter is the fixed filter sent with every page request,
 * joined with searchMobile, the last number an agency user searched for, once there is one.
 */
public class CommodityOrderListPage extends BaseListPage2 {

    /**
     * The initializer is always replaced by the constructor argument.
     */
    private CommodityOrderStatus orderStatus = CommodityOrderStatus.WAITEVALUATE;

    /**
     * Null means no search yet, and loadPage joins the number only when it is non-null. The
     * result-count toast instead checks for emptiness.
     */
    private String searchMobile = null;
    private String mobileFilter = null;

    public CommodityOrderListPage(CommonListActivity activity, String mobileFilter,
                                  CommodityOrderStatus orderStatus) {
        super(activity);
        this.mobileFilter = mobileFilter;
        this.orderStatus = orderStatus;
    }

    @Override
    protected void onItemClick2(BeanListItem beanListItem) {
        if (beanListItem.getEntity() instanceof CommodityOrder) {
            CommodityOrder order = (CommodityOrder)beanListItem.getEntity();
            if (order == null) {
                return;
            }
            // The listener runs after OrderDetailPage reports a change. It closes the detail page
            // first, then updates this list.
            mActivity.setPage(new OrderDetailPage(mActivity, new ListPage.RefreshListener() {
                @Override
                public void onRefreshRequest(Object data) {
                    mActivity.exitPage();
                    // Only a CommodityOrderStatus payload removes the clicked row, since the order
                    // has left this status. Any other data just refreshes the rows.
                    if (data instanceof CommodityOrderStatus) {
                        items.remove(beanListItem);
                    }
                    //如果items长度为0，说明已经没有符合条件的item了，退出本界面
                    if (items.size() == 0) {
                        // This second exitPage leaves the list page itself, because the first one
                        // already closed the detail page.
                        mActivity.exitPage();
                        return;
                    }

                    refreshListView();
                }
            }, order));
        }
    }

    @Override
    protected void loadPage(final int page) {
        // The request asks for the given page. Its filter is mobileFilter alone, or mobileFilter
        // joined with a {"mobile": searchMobile} object once a search exists.
        HttpMethods.getInstance().querycommodityorderlist(new RequestCallback<QueryResponse<CommodityOrder>>(mActivity,
                "正在获取订单列表") {
            @Override
            public void onFailure(ApiResponse t, boolean isFailed) {
                // When isFailed is true, the page shows a toast saying no orders of this status
                // exist and closes. Other failures get RequestCallback's default handling.
                if (isFailed) {
                    CommonUtils.showToast("您当前还没有任何" + orderStatus.getDescription() + "订单");
                    mActivity.exitPage();
                } else {
                    super.onFailure(t, isFailed);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<CommodityOrder> data) {
                List<CommodityOrder> items = data.getItems();
                List<BeanListItem> listItems = new ArrayList<BeanListItem>();
                for (CommodityOrder item : items) {
                    // The third text is blank for orders with no mobile; otherwise it shows the
                    // agent's user number.
                    listItems.add(new BeanListItem(item.getItem(), item.getEtalonDescription(), item
                            .getMobile() == null ? "" : "代理的用户手机号：" + item.getMobile(), null, item));
                }
                // The count covers only the orders of this page. For example, a search whose first
                // page returns 10 orders reports 10.
                if (!TextUtils.isEmpty(searchMobile)) {
                    CommonUtils.showToast("共搜索到" + listItems.size() + "个结果！");
                }
                // The page number comes from the response, not from the requested page.
                updateItems(listItems, data.getPage());
            }
        }, page, null, searchMobile != null ? JsonUtil.join(mobileFilter, JsonUtil.object("mobile", searchMobile)) : mobileFilter);
    }

    @Override
    public void fillListView(List<ListItem> items) {
        if (UserSession.isAgency()) {
            // The search row is added ahead of the rows from super.fillListView. Once a search
            // exists, its value shows the current number.
            items.add(new SpeakableListItem(R.string.menu_search, "代理手机号搜索", searchMobile == null ? "" : searchMobile));
        }
        super.fillListView(items);
    }

    @Override
    public String getPromptText() {
        return orderStatus.getDescription() + "列表界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        if (item.id == R.string.menu_search) {
            // A confirmed input replaces any earlier search. Every later page request then uses it
            // until the next search.
            InputDialog.showInput(this,
                    "请输入要查找的代理用户手机号", null, InputType.TYPE_CLASS_TEXT, InputDialog.defaultValidator, new InputDialog.OnInputListener() {
                        @Override
                        public void onInput(String input) {
                            searchMobile = input;
                            // loadPage joins the searched number to mobileFilter for this and every
                            // later page request.
                            loadPage(1);
                        }
                    });
        } else {
            super.onCmdItemClicked(item);
        }
    }

}
