/*
 * Lists flash-sale commodities and adds a countdown row to the filled list. loadPage hands the
 * response's start and end times to an IntervalUtil. Its onTick rewrites the countdown row's text
 * and redraws. Its onFinish reloads page 1 at once, or, outside state 2, defers that reload
 * through pendingRefresh until doSomethingWithItemList runs. The timer's subscriptions are dropped
 * when the list comes back empty and when back is pressed.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.countdown.IntervalUtil;
import com.elvator.dmshop.commodity.CommodityDetailList;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.FlashSaleCommodity;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleListPage extends BaseListPage2 implements IntervalUtil.CountdownListener {

    public FlashSaleListPage(CommonListActivity a) {
        super(a);
    }

    /**
     * 项目点击逻辑
     *
     * @param item 点击项目
     */
    @Override
    protected void onItemClick2(final BeanListItem item) {
        // The entity is cast without a type check, so every row must carry a FlashSaleCommodity,
        // as the rows built in loadPage do; a cid of 0 makes the click do nothing.
        final FlashSaleCommodity commodity = (FlashSaleCommodity) item.getEntity();
        final int cId = commodity.getCid();
        if (cId == 0) return;
        if (!commodity.isValid()) {
            // An expired sale can still be bought: the detail page opens only when the dialog
            // returns true, and nothing happens on cancel.
            ConfirmDialog.showConfirm(mActivity, "当前商品秒杀活动已过期，是否继续去购买？", (b) -> {
                if (b) mActivity.setPage(new CommodityDetailList(mActivity, cId));
            });
            return;
        }
        mActivity.setPage(new CommodityDetailList(mActivity, cId));
    }

    /**
     * Null until fillListView builds it; while it is null, onTick returns before refreshModel, so
     * ticks before the first fill are dropped.
     */
    private SpeakableListItem countdownItem = null;
    /**
     * 刷新倒计时
     *
     * @param beforeStart 当前是在开始倒计时还是结束倒计时
     * @param diff        时间差值
     */
    @Override
    public void onTick(boolean beforeStart, long diff) {
        if (beforeStart) {
            if (countdownItem != null) {
                countdownItem.description = "距离开始：" + CommonUtils.formatDuration(diff);
            } else {
                return;
            }
        } else {
            if (countdownItem != null) {
                countdownItem.description = "距离结束：" + CommonUtils.formatDuration(diff);
            } else {
                return;
            }
        }
        refreshModel();
    }

    /**
     * Set when the countdown finishes outside state 2; doSomethingWithItemList clears it and
     * reloads page 1 instead of doing its inherited work.
     */
    private boolean pendingRefresh = false;

    @Override
    public void onFinish() {
        if (mActivity.state == 2) {
            loadPage(1);
        } else {
            pendingRefresh = true;
        }
    }

    private IntervalUtil flashSaleHelper = new IntervalUtil();

    /**
     * Used when the list comes back empty: it drops all countdown subscriptions before exiting, so
     * no later tick or finish reaches this page.
     */
    public void resetTimer() {
        flashSaleHelper.unsubscribeAll();
        mActivity.exitPage();
    }


    @Override
    protected void loadPage(int page) {
        HttpMethods.getInstance().queryFlashSaleList(new RequestCallback<QueryResponse<FlashSaleCommodity>>(mActivity) {
            @Override
            public void onFailure(ApiResponse e, boolean isEmpty) {
                if (isEmpty) {
                    CommonUtils.showToast("限时秒杀商品列表为空！");
                    resetTimer();
                } else {
                    super.onFailure(e, isEmpty);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<FlashSaleCommodity> queryResponse) {
                List<FlashSaleCommodity> flashSales = queryResponse.getItems();
                List<ListItem> items = new ArrayList<>();
                for (FlashSaleCommodity cd : flashSales) {
                    items.add(new BeanListItem(cd.getItem(), cd.getCmdDesc(), cd));
                }

                // Both dictionary values must be present and boxed as Double, or the cast throws;
                // longValue truncates, so 1500.9 becomes 1500.
                long supplyStartTime = ((Double) queryResponse.findDictionariesValue("supplyStartTime")).longValue();
                long supplyEndTime = ((Double) queryResponse.findDictionariesValue("supplyEndTime")).longValue();
                // Started before updateItems, so the helper already holds this response's times
                // when fillListView reads them back.
                flashSaleHelper.startCountdown(supplyStartTime, supplyEndTime, FlashSaleListPage.this);
                updateItems(items, queryResponse.getPage());
            }
        });
    }

    @Override
    public void doSomethingWithItemList() {
        if (pendingRefresh) {
            pendingRefresh = false;
            loadPage(1);
        } else {
            super.doSomethingWithItemList();
        }
    }

    @Override
    public void fillListView(List<ListItem> listItems) {
        // items is the inherited list, not the parameter; the countdown row is added only when
        // that list has entries, and a positive start time wins over the end time.
        if (!SpeechHelper.isEmpty2(items)) {
            long supplyStartTime = flashSaleHelper.getSupplyStartTime();
            long supplyEndTime = flashSaleHelper.getSupplyEndTime();
            if (supplyStartTime > 0)  {
                countdownItem = new SpeakableListItem(R.string.flash_sale, "秒杀即将开始", "距离开始：" + CommonUtils.formatDuration(supplyStartTime));
                listItems.add(countdownItem);
            } else if (supplyEndTime > 0) {
                countdownItem = new SpeakableListItem(R.string.flash_sale, "秒杀进行中", "距离结束：" + CommonUtils.formatDuration(supplyEndTime));
                listItems.add(countdownItem);
            }
        }
        super.fillListView(listItems);
    }

    @Override
    public boolean isBackConfirm() {
        // Unsubscribes before the inherited back handling so ticks stop rewriting this page's
        // countdown row.
        flashSaleHelper.unsubscribeAll();
        return super.isBackConfirm();
    }

    /**
     * 获取界面头部语音提示
     */
    @Override
    public String getPromptText() {
        return mActivity.getString(R.string.flash_sale);
    }
}
