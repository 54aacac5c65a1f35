/*
 * Lists a user's parcels for one order status and lets the user check or confirm receipt of a
 * chosen parcel. loadPage queries parcels with the given condition, joined with a mobile-number
 * filter when an agency user has set one. Each parcel becomes one row titled by its first order.
 * Picking a row opens a command page whose result comes back through ParcelOrderHandler. That
 * handler first leaves the command page, then either shows order details or starts receipt
 * confirmation. When nothing is left to show, the page speaks a message and exits.
 */
package com.elvator.dmshop.cart;

import android.text.InputType;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.base.CommandListPage;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.commodity.OrderDetailPage;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderStatus;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.OrderStatus;
import com.elvator.dmshop.entity.Parcel;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.MethodsUtils;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListPage extends BaseListPage2 {
    /**
     * Fixed at construction; searchMobile is joined to it at request time, so this value itself is
     * never changed.
     */
    private String queryCondition;
    private CommodityOrderStatus orderStatus;
    private String searchMobile = null;

    public OrderListPage(CommonListActivity mActivity, String queryCondition, CommodityOrderStatus orderStatus) {
        super(mActivity);
        this.queryCondition = queryCondition;
        this.orderStatus = orderStatus;
    }

    /**
     * Acts only for RECEIVE. It needs a non-null first order with a parcel, because confirmation
     * goes by that parcel's id. The seven-day flag is set if any order's commodity has seven-day
     * sales, and the page exits once the take-orders callback runs.
     */
    private void confirmReceipt(OrderStatus status, List<CommodityOrder> commodityOrders) {
        if (status == OrderStatus.RECEIVE) {
            if (commodityOrders == null || commodityOrders.get(0) == null || commodityOrders.get(0).getParcel() == null) {
                CommonUtils.speak("确认收货出错，请重试！");
                return;
            }
            boolean isSevenDay = false;
            for (CommodityOrder o : commodityOrders) {
                CommodityMain commodityMain = o.getCommodity();
                if (commodityMain != null && commodityMain.isSevenDaysSales()) {
                    isSevenDay = true;
                    break;
                }
            }
            CommodityOrder order = commodityOrders.get(0);
            MethodsUtils.enterTakeOrders(mActivity, order.getParcel().getId(), isSevenDay, o -> mActivity.exitPage());
        }
    }

    @Override
    protected void onItemClick2(BeanListItem listItem) {
        Parcel parcel;
        // The row entity is a Parcel; the handler keeps the row so that it can be removed after
        // the order status changes.
        if (listItem.getEntity() instanceof Parcel) {
            parcel = (Parcel) listItem.getEntity();
            ParcelOrderHandler handler = new ParcelOrderHandler(parcel, listItem);
            mActivity.setPage(new CommandListPage(mActivity, "待收货订单操作界面", handler, 17));
        }
    }

    @Override
    protected void loadPage(int page) {
        HttpMethods.getInstance().queryparcellist(new RequestCallback<QueryResponse<Parcel>>(mActivity, "正在获取订单列表") {
            @Override
            public void onFailure(ApiResponse r, boolean needExit2) {
                // Both branches end by leaving the page: an empty result first speaks that there
                // are no orders of this status, and other failures go through default handling
                // first.
                if (needExit2) {
                    CommonUtils.speak("您当前还没有任何" + (orderStatus.getDescription()) + "订单");
                } else {
                    super.onFailure(r, needExit2);
                }
                mActivity.exitPage();
            }

            @Override
            public void onSuccessful(QueryResponse<Parcel> response) {/*显示parcel的第一个order信息，其他的在parcel中查看*/
                List<Parcel> parcelList = response.getItems();
                List<BeanListItem> beanListItems = new ArrayList<>();
                Parcel parcel;
                CommodityOrder order;
                List<CommodityOrder> commodityOrders;
                // Parcels with no orders or a null first order are skipped. A parcel with 3 orders
                // is titled with the first item name followed by 等3个商品, and the agent user's
                // mobile, when present, becomes the description.
                for (int i = 0; i < parcelList.size(); i++) {
                    parcel = parcelList.get(i);
                    commodityOrders = parcel.getCommodityOrdersList();
                    if (commodityOrders == null || commodityOrders.size() <= 0) {
                        continue;
                    }
                    order = commodityOrders.get(0);
                    if (order == null) {
                        continue;
                    }
                    if (commodityOrders.size() == 1) {
                        String describe = "";
                        if (order.getMobile() != null) {
                            describe = "代理的用户手机号：" + order.getMobile();
                        }
                        beanListItems.add(new BeanListItem(order.getItem(), describe, null, parcel));
                    } else {
                        String describe = "";
                        if (order.getMobile() != null) {
                            describe = "代理的用户手机号：" + order.getMobile();
                        }
                        beanListItems.add(new BeanListItem(order.getItem() + "等" + commodityOrders.size() + "个商品", describe, null, parcel));
                    }
                }
                // If every parcel was skipped, the page behaves as for an empty result: it speaks
                // and exits.
                if (beanListItems.size() == 0) {
                    CommonUtils.speak("您当前还没有任何" + orderStatus.getDescription() + "订单");
                    mActivity.exitPage();
                } else {
                    updateItems(beanListItems, response.getPage());
                }
            }
        }, page, null, searchMobile != null ? JsonUtil.join(queryCondition, JsonUtil.object("mobile", searchMobile)) : queryCondition);
    }

    @Override
    public void fillListView(List<ListItem> listItemList) {
        // The mobile search row is shown only to agency users; it shows the current filter, or
        // empty when none is set.
        if (UserSession.isAgency()) {
            listItemList.add(new SpeakableListItem(R.string.searchTitle, "代理手机号搜索", searchMobile == null ? "" : searchMobile));
        }
        super.fillListView(listItemList);
    }

    @Override
    public String getPromptText() {
        return orderStatus.getDescription() + "列表界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem commandItem) {
        // Only the mobile search is handled here; every other command goes to the base page.
        if (commandItem.id == R.string.searchTitle) {
            InputDialog.showInput(this, "请输入要查找的代理用户手机号", null, InputType.TYPE_CLASS_TEXT, InputDialog.defaultValidator, mobile -> {
                searchMobile = mobile;

                // The mobile filter is kept in searchMobile and joined to queryCondition by
                // loadPage, so later page loads and refreshes keep the filter.
                loadPage(1);
            });
        } else {
            super.onCmdItemClicked(commandItem);
        }
    }

    /**
     * Receives the result of the parcel command page for one parcel and row, and dispatches on the
     * result's type.
     */
    class ParcelOrderHandler implements ListPage.RefreshListener {
        private Parcel parcel;
        private BeanListItem listItem;

        public ParcelOrderHandler(Parcel parcel, BeanListItem listItem) {
            this.parcel = parcel;
            this.listItem = listItem;
        }

        /**
         * Only CHECK_ORDERS is handled. A single order opens its detail page, and several orders
         * open an item list.
         */
        private void handleOperate(List<CommodityOrder> commodityOrders, InfoOperate operate) {
            if (operate == InfoOperate.CHECK_ORDERS) {
                if (commodityOrders == null) {
                    CommonUtils.speak("没有找到任何订单！");
                    return;
                }
                CommodityOrder order = commodityOrders.get(0);
                if (commodityOrders.size() == 1) {//查看详情调用OrderDetailPage
                    mActivity.setPage(new OrderDetailPage(mActivity, new RefreshListener() {
                        @Override
                        public void onRefreshRequest(Object data) {
                            mActivity.exitPage();
                            if (data instanceof CommodityOrderStatus) {
                                items.remove(listItem);
                            }
                            if (items.size() == 0) {
                                mActivity.exitPage();
                            } else {
                                refreshListView();
                            }
                        }
                    }, order));
                } else {
                    mActivity.setPage(new OrderItemListPage(mActivity, commodityOrders, null));
                }
            }
        }

        @Override
        public void onRefreshRequest(Object data) {
            // Popping the command page first makes later pages open on top of the order list, not
            // on top of the command page.
            mActivity.exitPage();//退出CommandListPage，返回OrderList

            List<CommodityOrder> commodityOrders = null;
            if (parcel != null && parcel.getCommodityOrders() != null) {
                commodityOrders = parcel.getCommodityOrdersList();
            }
            // InfoOperate results are view operations, and OrderStatus results start receipt
            // confirmation.
            if (data instanceof InfoOperate) {
                handleOperate(commodityOrders, (InfoOperate) data);
            } else if (data instanceof OrderStatus) {
                OrderStatus status = (OrderStatus) data;
                confirmReceipt(status, commodityOrders);
            }
        }
    }
}
