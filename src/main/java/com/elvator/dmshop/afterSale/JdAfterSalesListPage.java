/*
 * Lists the after-sale service records of one CommodityOrder and lets the user cancel the
 * application. loadPage fetches the records by order id. A failed or empty reply is spoken and the
 * page closes; otherwise each record becomes a row and a cancel action row is appended. Choosing
 * that row asks for confirmation, cancels through JdAfterSaleService and reports the updated order
 * to the listener given at construction. Any other row just displays its text.
 */
package com.elvator.dmshop.afterSale;

import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.base.TwoButtonDialog;
import com.elvator.dmshop.entity.BaseItem;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class JdAfterSalesListPage extends BaseListPage2 {

    private CommodityOrder commodityOrder;

    public JdAfterSalesListPage(CommonListActivity activity, ListPage.RefreshListener listener, CommodityOrder commodityOrder) {
        super(activity, listener);
        this.commodityOrder = commodityOrder;
    }

    @Override
    public String getPromptText() {
        return "京东订单售后信息查询列表";
    }


    @Override
    protected void loadPage(int pageNo) {
        JdAfterSaleService.getInstance().loadServiceListPage(this.mActivity, pageNo, commodityOrder.getId(), new ListPage.RefreshListener() {
            @Override
            public void onRefreshRequest(Object obj) {
                // A reply that is null, is not a QueryResponse or has no items falls through to
                // the spoken notice and the page closes.
                if (obj != null && obj instanceof QueryResponse) {
                    QueryResponse<BaseItem> serviceList = (QueryResponse<BaseItem>) obj;
                    List<BaseItem> services = serviceList.getItems();
                    if (!SpeechHelper.isEmpty2(services)) {
                        List<ListItem> items = new ArrayList<ListItem>();
                        for (BaseItem item : services) {
                            BeanListItem listItem = new BeanListItem(item.getTitle(), item.getContent(), item);
                            items.add(listItem);
                        }

                        // The action row holds the Integer R.string.cancel as its entity instead of a
                        // BaseItem. onItemClick2 picks it out by type and by this same number. The
                        // row exists only when at least one record came back.
                        items.add(new BeanListItem("取消申请", null, R.string.cancel));

                        updateItems(items, serviceList.getPage());
                        return;
                    }
                }

                SpeechHelper.speak("暂时还没有获取到申请收售后服务信息！");
                mActivity.exitPage();
            }
        });
    }

    @Override
    protected void onItemClick2(final BeanListItem selectedItem) {
        // Only the action row holds an Integer entity. The switch handles just R.string.cancel, so
        // any other Integer does nothing.
        if (selectedItem.getEntity() instanceof Integer) {
            switch ((Integer) selectedItem.getEntity()) {
                case R.string.cancel: {
                    TwoButtonDialog.showWithButtons(mActivity, "确定要取消申请本次售后吗？",
                            new BaseDialog.ResultListener() {
                                @Override
                                public void onResult(boolean confirmResult) {
                                    if (!confirmResult) {
                                        return;
                                    }
                                    // The cancel request carries one id, the order's JD service id
                                    // turned into a string by concatenation, alongside the order's
                                    // own id.
                                    String[] returnIds = new String[1];
                                    returnIds[0] = "" + commodityOrder.getJdAfsServiceId();
                                    JdAfterSaleService.getInstance().cancelAfterSaleApply(mActivity, returnIds, commodityOrder.getId(), new ListPage.RefreshListener() {
                                        @Override
                                        public void onRefreshRequest(Object obj) {
                                            // On the reply, this page closes and the pending flag
                                            // is cleared. The order's JD refund-apply flag is then
                                            // reset, and that same order object is handed to the
                                            // listener.
                                            mActivity.exitPage();
                                            UserSession.clearPendingFlag(true);
                                            commodityOrder.setApplyRefundJD(false);
                                            handler.onRefreshRequest(commodityOrder);
                                        }
                                    });
                                }
                            }, "左划返回", "右划确定！");
                }
                break;
            }
        } else {
            // Record rows display the row's item text, which is the record's title, not its
            // content.
            CommonUtils.showText(mActivity, selectedItem.getItem());
        }
    }

}
