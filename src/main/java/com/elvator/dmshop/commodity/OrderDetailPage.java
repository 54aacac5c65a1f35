/*
 * Shows one order as speakable list items and carries out the actions those items offer. Which
 * items appear depends on the order status, the commodity type and whether order item details were
 * passed in. Evaluation runs as a chain: clicking the evaluate item loads any saved draft,
 * confirmEvaluate asks the user, and the input dialog's EvaluateInputCallback writes evaluateDraft
 * and calls submitEvaluate. OrderStatusCallback and a declined confirmation both set status back
 * to WAITEVALUATE instead. status and evaluateDraft are package-visible so those callbacks can
 * change them, and each outcome passes the new status to the inherited handler so the owner can
 * refresh.
 */
package com.elvator.dmshop.commodity;

import android.text.InputType;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.ReadAloudHelper;
import com.elvator.dmshop.cart.ExchangeRecordList;
import com.elvator.dmshop.cart.ExpressTraceList;
import com.elvator.dmshop.db.PushMessageDb;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommodityOrderStatus;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.PayType;
import com.elvator.dmshop.entity.Shop;
import com.elvator.dmshop.entity.UserDiscountCoupon;
import com.elvator.dmshop.entity.UserLog;
import com.elvator.dmshop.entity.express.DraftBox;
import com.elvator.dmshop.entity.express.DraftBoxType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.MethodsUtils;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * 订单详情界面
 */
public class OrderDetailPage extends ListPage {
    /**
     * Must not be null, because both constructors read its status and id right away.
     */
    private CommodityOrder order = null;
    private CommodityOrderItems orderItems = null;
    /**
     * Starts as the order's own status; the evaluation flow changes it locally, and fillListView
     * chooses its items from it.
     */
    CommodityOrderStatus status = null;
    /**
     * Filled from getOid and checked against 0 before the payment order number is shown; the
     * evaluation request uses getId instead.
     */
    private int orderId = 0;
    /**
     * Passed to orderForRemind and set to the current time only when that call reports back
     * through its listener.
     */
    private long lastRemindTime = 0L;   // 记录最近一次催单时间

    /**
     * Given to RefundRequest so the refund page can ask this page's owner to refresh; it reads
     * handler when called, so a null handler just does nothing.
     */
    RefreshListener  refreshCallback = new RefreshListener(){

        @Override
        public void onRefreshRequest(Object msg) {
            if(handler != null){
                handler.onRefreshRequest(msg);
            }
        }
    };

    /**
     * Without order items, the remark, pay-on-delivery, payment-number, remind and snapshot items
     * are never shown.
     */
    public OrderDetailPage(CommonListActivity activity, RefreshListener handler, CommodityOrder order) {
        super(activity, handler);
        this.order = order;
        this.status = order.getStatus();
        this.orderId = order.getOid();
    }

    public OrderDetailPage(CommonListActivity activity, RefreshListener handler, CommodityOrder order, CommodityOrderItems orderItems) {
        super(activity, handler);
        this.order = order;
        this.status = order.getStatus();
        this.orderId = order.getOid();
        this.orderItems = orderItems;
    }

    /**
     * Sends whatever evaluateDraft holds when the call runs; a retry calls this method again with
     * the same draft.
     */
    final void submitEvaluate() {
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassBack(ApiResponse obj) {
            }

            @Override
            public void isPassAgain() {
                submitEvaluate();
            }
        };

        // The draft slot is keyed by the evaluate type and the constant 0, so one slot serves
        // every order's evaluation and is reloaded the next time the evaluate item is clicked.
        HttpMethods.getInstance().postevaluate(new RequestCallback<DataResponse<UserLog>>(mActivity, "", retryCallback) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);

                // 如果失败保存草稿
                PushMessageDb.getInstance().saveDraft(DraftBoxType.evaluate, 0, evaluateDraft);
            }

            @Override
            public void onFailure(ApiResponse response, boolean isShowFailure) {
                // A failure reported by the server also keeps the draft, and it is saved before
                // the default failure handling runs.
                PushMessageDb.getInstance().saveDraft(DraftBoxType.evaluate, 0, evaluateDraft);
                super.onFailure(response, isShowFailure);
            }

            @Override
            public void onSuccessful(DataResponse<UserLog> response) {
                // The points carried in the returned log are spoken to the user, and only this
                // success path deletes the saved draft.
                int amount = response.getObject().getPoints();
                PushMessageDb.getInstance().deleteDraft(DraftBoxType.evaluate, 0);

                CommonUtils.speak("" + amount + "积分已到帐！");
                // Marks the order finished locally and hands that status to the handler.
                status = CommodityOrderStatus.FINISH;
                UserSession.clearPendingFlag(true);
                if (handler != null)
                    handler.onRefreshRequest(status);
            }
        }, order.getId(), evaluateDraft);
    }

    /**
     * Filled from the saved draft on click, replaced by EvaluateInputCallback, and read by
     * submitEvaluate and its failure handlers.
     */
    String evaluateDraft = "";

    /**
     * Declining keeps the order waiting for evaluation and still asks the handler to refresh.
     */
    private void confirmEvaluate(String prompt) {
        ConfirmDialog.showConfirm(mActivity, prompt, isConfirmed -> {
            if (isConfirmed) {
                // The dialog opens with the current draft already filled in.
                InputDialog.showInputDialog(OrderDetailPage.this, "", evaluateDraft, InputType.TYPE_CLASS_TEXT, InputDialog.defaultValidator, new EvaluateInputCallback(OrderDetailPage.this), new OrderStatusCallback(OrderDetailPage.this));
            } else {
                status = CommodityOrderStatus.WAITEVALUATE;
                if (handler != null)
                    handler.onRefreshRequest(status);
            }
        });
    }

    /**
     * Only offered when a parcel exists, so getParcel is not null here; a missing commodity counts
     * as not a seven-day sale, and the page exits when the pickup flow reports back.
     */
    private void enterTakeOrder() {
        boolean isSevenDaySales = order.getCommodity() == null ? false : order.getCommodity().isSevenDaysSales();
        MethodsUtils.enterTakeOrders(mActivity, order.getParcel().getId(), isSevenDaySales, o -> mActivity.exitPage());
    }

    /**
     * Items are added in a fixed order: order facts, a normal-goods section, date, coupon and
     * status, then status-specific actions. For example, WAITTAKE with a parcel and no refund
     * remark adds express trace, pickup area and refund apply, plus a deal snapshot for a normal
     * commodity not paid on delivery.
     */
    @Override
    public void fillListView(List<ListItem> items) {
        items.add(new SpeakableListItem(R.string.commodity_order_itemName, mActivity.getString(R.string.commodity_order_itemName), order.getItem()));
        items.add(new SpeakableListItem(R.string.commodity_order_desc, mActivity.getString(R.string.commodity_order_desc), order.getDescription()));
        items.add(new SpeakableListItem(R.string.order_quantity, mActivity.getString(R.string.order_quantity), String.valueOf(order.getQuantity()) + ""));
        items.add(new SpeakableListItem(R.string.commodity_order_money, mActivity.getString(R.string.commodity_order_money), CommonUtils.formatMoney(order.getMoney()) + ""));

        // The price tag row appears only when isEmpty2 rejects the value as empty.
        if (!SpeechHelper.isEmpty2(order.getPriceTag())) {
            items.add(new SpeakableListItem(R.string.order_priceTag_info, mActivity.getString(R.string.order_priceTag_info), order.getPriceTag()));
        }

        // Shown only for a commodity of normal type; the deduction and mobile rows also need a
        // mobile number.
        if (order.getCommodity() != null && order.getCommodity().getType().isNormal()) {
            if (order.getMobile() != null) {
                items.add(new SpeakableListItem(R.string.commodity_order_deduct, mActivity.getString(R.string.commodity_order_deduct),
                        String.valueOf(order.getDeduct()) + ""));
                items.add(new SpeakableListItem(R.string.mobile_number, mActivity.getString(R.string.mobile_number), String.valueOf(order.getMobile())));
            }
            items.add(new SpeakableListItem(R.string.commodity_order_grade, mActivity.getString(R.string.commodity_order_grade), order.getEtalonDescription()));

            items.add(new SpeakableListItem(R.string.commodity_order_exemption_postage, mActivity.getString(R.string.commodity_order_exemption_postage), String.valueOf(order.getExemptionPostage()) + ""));
            if (orderItems != null) {
                // The cash-on-delivery amount appears only when the pay type is pay-on-delivery
                // and the amount is not zero.
                if (orderItems.getPayType() == PayType.PAYDELIVERY && order.getPaydeliveryMoney() != 0) {
                    items.add(new SpeakableListItem(R.string.commodity_order_paydelivery_money, mActivity.getString(R.string.commodity_order_paydelivery_money), order.getPaydeliveryMoney() + ""));
                }
                if (!SpeechHelper.isEmpty2(orderItems.getRemark()))
                    items.add(new SpeakableListItem(R.string.order_remark, mActivity.getString(R.string.order_remark), orderItems.getRemark()));
                // This row has no text of its own; clicking it plays the recorded remark file.
                if (!SpeechHelper.isEmpty2(orderItems.getRemarkFile())) {
                    items.add(new SpeakableListItem(R.string.order_rec_remark, mActivity.getString(R.string.order_rec_remark), ""));
                }
            }
        }

        items.add(new SpeakableListItem(R.string.commodity_order_cdate, mActivity.getString(R.string.commodity_order_cdate), CommonUtils.format(order.getCdate())));
        if (order.getUserDiscountCoupon() != null) {
            UserDiscountCoupon userDiscountCoupon = order.getUserDiscountCoupon();
            items.add(new SpeakableListItem(R.string.order_selected_coupon, mActivity.getString(R.string.order_selected_coupon), userDiscountCoupon.getItem()));
        }
        if (status != null) {
            // The refund-in-progress text replaces the status description only when there is a
            // refund remark, the order is not legal and the status is AFTERSALE.
            if (order.getApplyRefundRemark() != null && !order.isLegal() && status == CommodityOrderStatus.AFTERSALE)
                items.add(new SpeakableListItem(R.string.commodity_order_status, mActivity.getString(R.string.commodity_order_status), "正在申请退款中！"));
            else
                items.add(new SpeakableListItem(R.string.commodity_order_status, mActivity.getString(R.string.commodity_order_status), status.getDescription()));
        }

        // Requires a nonzero order id and order items with a payment order id.
        if (orderId != 0 && orderItems != null && orderItems.getPayOrderId() != null) {
            items.add(new SpeakableListItem(R.string.order_pay_num, mActivity.getString(R.string.order_pay_num), orderItems.getPayOrderId()));
        }

        // At most one action branch applies; the last branch covers any other status, including
        // null, when a refund remark exists.
        if (status == CommodityOrderStatus.OVERHANG) {
            if (orderItems != null && !orderItems.isRefund()) {
                items.add(new SpeakableListItem(R.string.order_detail_remind, mActivity.getString(R.string.order_detail_remind)));
            }
        } else if (status == CommodityOrderStatus.WAITTAKE) {
            if (order.getParcel() != null) {
                items.add(new SpeakableListItem(R.string.order_detail_express_trace, mActivity.getString(R.string.order_detail_express_trace)));
                items.add(new SpeakableListItem(R.string.order_detail_enter_expressArea, mActivity.getString(R.string.order_detail_enter_expressArea)));
            }
        } else if (status == CommodityOrderStatus.WAITEVALUATE) {
            if (order.getParcel() != null) {
                items.add(new SpeakableListItem(R.string.order_detail_express_trace, mActivity.getString(R.string.order_detail_express_trace)));
            }
            items.add(new SpeakableListItem(R.string.order_detail_evaluate, mActivity.getString(R.string.order_detail_evaluate)));
        } else if (status == CommodityOrderStatus.FINISH) {
            items.add(new SpeakableListItem(R.string.see_my_assessment, mActivity.getString(R.string.see_my_assessment)));
        } else if (order.getApplyRefundRemark() != null) {
            items.add(new SpeakableListItem(R.string.commodity_order_refund_apply, mActivity.getString(R.string.commodity_order_refund_apply), order.getApplyRefundRemark()));

            String refundExpressName = order.getApplyRefundExpressName();
            String refundExpressId = order.getApplyRefundExpressId();
            if(refundExpressName != null && refundExpressId != null){
                items.add(new SpeakableListItem(R.string.refund_express_info, mActivity.getString(R.string.refund_express_info), "所填快递公司：" + refundExpressName + ",所填快递单号：" +refundExpressId));
            }

            // 商品的商铺信息
            if(order.getCommodity() != null && order.getCommodity().getShop() != null){
                Shop shop = order.getCommodity().getShop();
                items.add(new SpeakableListItem(R.string.refund_shop_address, mActivity.getString(R.string.refund_shop_address),shop.getAddressAllInfo()));
            }
        }
        // These five handled statuses offer a refund request, but only while no refund remark
        // exists yet.
        if (status == CommodityOrderStatus.WAITTAKE ||
                status == CommodityOrderStatus.WAITEVALUATE ||
                status == CommodityOrderStatus.FINISH ||
                status == CommodityOrderStatus.WAITDISPOSE ||
                status == CommodityOrderStatus.WAITTAKING) {
            // 属于已处理的订单，显示一条申请退款
            if(order.getApplyRefundRemark() == null)
                items.add(new SpeakableListItem(R.string.order_detail_refund_apply, mActivity.getString(R.string.order_detail_refund_apply)));
        }

        // The snapshot is not offered for unpaid or closed orders, commodities that are not
        // normal, or pay-on-delivery orders.
        if (orderItems != null) {
            if (status != CommodityOrderStatus.NONPAYMENT && status != CommodityOrderStatus.CLOSE) {
                if (order.getCommodity() != null && order.getCommodity().getType().isNormal() && orderItems.getPayType() != PayType.PAYDELIVERY)
                    items.add(new SpeakableListItem(R.string.deal_snapshot, mActivity.getString(R.string.deal_snapshot)));
            }
        }

    }

    @Override
    public String getPromptText() {
        return "订单详情界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        // Each case matches an item added by fillListView, so the fields each case reads were
        // non-null when that item was added.
        switch (item.id) {
            case R.string.order_detail_remind:  // 催单
                MethodsUtils.orderForRemind(mActivity, orderId, lastRemindTime, new RefreshListener() {
                    @Override
                    public void onRefreshRequest(Object o) {
                        lastRemindTime = System.currentTimeMillis();
                    }
                });
                break;
            case R.string.order_detail_express_trace:
                mActivity.setPage(new ExpressTraceList(mActivity, order.getParcel()));
                break;
            // The remark item is added only when order items exist, so orderItems is set here.
            case R.string.order_remark:
                CommonUtils.copyText(mActivity, orderItems.getRemark());
                break;
            case R.string.order_detail_enter_expressArea:
                enterTakeOrder();
                break;
            // A draft left by an earlier failed submission is loaded so the input dialog can show
            // it again.
            case R.string.order_detail_evaluate:
                DraftBox draft = PushMessageDb.getInstance().queryDraft(DraftBoxType.evaluate, 0);
                evaluateDraft = draft == null ? "" : draft.getContent();
                confirmEvaluate("评价可获取积分，确定要去评价吗？");
                break;
            // The refund page gets refreshCallback, so the refresh request reaches this page's
            // handler.
            case R.string.order_detail_refund_apply:
                mActivity.setPage(new RefundRequest(mActivity, order, refreshCallback));
                break;
            case R.string.deal_snapshot:
                mActivity.setPage(new DealSnapshotList(mActivity, orderItems.getId()));
                break;
            case R.string.order_rec_remark:
                // Plays the voice remark file under the order's item name as the title.
                ReadAloudHelper.readAloud(mActivity, "此界面为语音备注试听界面", orderItems.getRemarkFile(), order.getItem(), ReadAloudHelper.ContentType.REMARK);
                break;
            case R.string.see_my_assessment:
                // The order's comment goes through JsonUtil.object and opens a record list for the
                // commodity id.
                String snapshotJson = JsonUtil.object("", order.getComment());
                mActivity.setPage(new ExchangeRecordList(mActivity, order.getCommodity().getId(), snapshotJson));
                break;
            // Copies the description text of the clicked item itself.
            case R.string.commodity_order_desc:
                CommonUtils.copyText(mActivity, item.description);
                break;
        }
    }
}
