/*
 * Shows two order entry rows, each with a tip about unpaid orders, and opens SettingsFlagsA or
 * SettingsFlagsB on click. The counts load lazily: while countsLoaded is false, fillListView
 * starts the request and builds no rows. Each outcome of the request sets countsLoaded, and the
 * success, failure and error outcomes then refresh the list. The first row's id depends on whether
 * the user is an agency, but both ids open the same page.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.afterSale.SettingsFlagsB;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.OrderStatusCountInfo;
import com.elvator.dmshop.entity.UserType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class OrderMainList extends ListPage {

    /**
     * The tip for unpaid orders whose isJd() is false. It stays null when no such entry is found
     * and is then passed to the row as null.
     */
    private String pointOrderTip;
    private String jdOrderTip;
    /**
     * Static, so all instances share it. The constructor resets it, so each new page loads the
     * counts again.
     */
    public static boolean countsLoaded = false;

    public OrderMainList(CommonListActivity mActivity) {
        super(mActivity);
        countsLoaded = false;
    }

    private void loadOrderCounts() {
        HttpMethods.getInstance().queryordercountformap(new RequestCallback<DataResponse<List<OrderStatusCountInfo>>>(mActivity, "正在获取订单数量") {

            // onCompleted only sets the flag. Refreshing is left to the success, failure and error
            // callbacks.
            @Override
            public void onCompleted() {
                super.onCompleted();
                countsLoaded = true;
            }

            @Override
            public void onError(Throwable e) {
                // Errors and failures still mark the counts as loaded before refreshing. The next
                // fillListView then builds rows without tips instead of sending another request.
                super.onError(e);
                countsLoaded = true;
                refreshListView();
            }

            @Override
            public void onFailure(ApiResponse response, boolean isPass) {
                countsLoaded = true;
                refreshListView();
            }

            @Override
            public void onSuccessful(DataResponse<List<OrderStatusCountInfo>> response) {
                countsLoaded = true;
                List<OrderStatusCountInfo> counts = response.getObject();
                // Only the first NONPAYMENT entry of each kind is used. For example, an isJd entry
                // with count 3 fills jdOrderTip with 3 and the status description, and any later
                // matching entries are skipped by the break.
                for (OrderStatusCountInfo count: counts) {
                    if (count.isJd() && count.getStatus() == CommodityOrderItemsStatus.NONPAYMENT) {
                        jdOrderTip = "您有" + count.getCount() + "个" + count.getStatus().getDescription() + "的京东订单";
                        break;
                    }
                }

                for (OrderStatusCountInfo count: counts) {
                    if (!count.isJd() && count.getStatus() == CommodityOrderItemsStatus.NONPAYMENT) {
                        pointOrderTip = "您有" + count.getCount() + "个" + count.getStatus().getDescription() + "的点明订单";
                        break;
                    }
                }
                // The refresh comes after both tips are set, so the rebuilt rows show them
                // together.
                refreshListView();
            }
        }, null);
    }

    @Override
    public void fillListView(List<ListItem> listitems) {
        if (!countsLoaded) {
            loadOrderCounts();
            return;
        }
        ListItem pointLi = null;
        // Agencies get the listitem_second_point_order_list id, and others get
        // listitem_point_order_list. Both rows share one label and the same tip.
        if (UserType.AGENCY == UserSession.getUserType()) {
            pointLi = new SpeakableListItem(R.id.listitem_second_point_order_list, mActivity.getString(R.string.listitem_point_order_list), pointOrderTip);
        } else {
            pointLi = new SpeakableListItem(R.id.listitem_point_order_list, mActivity.getString(R.string.listitem_point_order_list), pointOrderTip);
        }
        listitems.add(pointLi);
        listitems.add(new SpeakableListItem(R.id.listitem_order_list_b, mActivity.getString(R.string.listitem_order_list_b), jdOrderTip));
    }

    @Override
    public String getPromptText() {
        return "我的订单主界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        switch (item.id) {
        case R.id.listitem_point_order_list:
        case R.id.listitem_second_point_order_list:
            mActivity.setPage(new SettingsFlagsA(mActivity));
            break;
        case R.id.listitem_order_list_b:
            mActivity.setPage(new SettingsFlagsB(mActivity));
            break;
        }
    }
}
