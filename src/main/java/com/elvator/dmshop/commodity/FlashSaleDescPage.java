/*
 * Shows a flash-sale commodity's description, discount and remaining stock, and the first item
 * also acts as a live countdown. The constructor turns the sale window into seconds until start
 * and until end, and starts an IntervalUtil with them. That ticker's onTick and onFinish callbacks
 * rewrite the countdown item and call refreshModel. The countdown item exists only once
 * fillListView has run, and isBackConfirm cancels the ticker.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.countdown.IntervalUtil;
import com.elvator.dmshop.entity.FlashSaleCommodity;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.DateUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class FlashSaleDescPage extends ListPage implements IntervalUtil.CountdownListener {

    private FlashSaleCommodity commodity;

    /**
     * Stays null until fillListView builds the list, so onTick drops any tick that arrives before
     * then.
     */
    private SpeakableListItem countdownItem = null;

    /**
     * Owned by this page alone, so unsubscribing it on back leaves no other countdown affected.
     */
    private IntervalUtil countdown = new IntervalUtil();

    public FlashSaleDescPage(CommonListActivity activity, FlashSaleCommodity commodity) {
        super(activity);
        this.commodity = commodity;

        int nowSecond = DateUtils.getSecondsOfDay();

        // The start time is multiplied by 60 to compare it with seconds of the day, so it is in
        // minutes; for example, start 600 at 35000 s gives 36000 - 35000 = 1000 seconds to wait.
        long supplyStartTime = commodity.getStartTime() * 60 - nowSecond;
        // A start already passed clamps to 0, which makes the countdown go straight to the end
        // phase.
        supplyStartTime = supplyStartTime <= 0 ? 0 : supplyStartTime;

        // The duration is multiplied by 3600, so it is in hours; with start 600, 2 hours and 35000
        // s now, this gives 36000 + 7200 - 35000 = 8200.
        long supplyEndTime = commodity.getStartTime() * 60 + commodity.getTime() * 60 * 60 - nowSecond;
        supplyEndTime = supplyEndTime <= 0 ? 0 : supplyEndTime;

        // If both values are 0 the ticker never starts and neither callback fires.
        countdown.startCountdown(supplyStartTime, supplyEndTime, this);
    }

    @Override
    public void onFinish() {
        // Clears the remaining-time text once the end counter reaches zero.
        countdownItem.description = "";
        refreshModel();
    }

    /**
     * The countdown value is the seconds left to start while isStart is true, and otherwise the
     * seconds left to end.
     */
    @Override
    public void onTick(boolean isStart, long countdown) {

        if (isStart && countdownItem != null) {
            int nowSecond = DateUtils.getSecondsOfDay();
            countdownItem.item = nowSecond >= commodity.getStartTime() * 60 ? "" : "";
            countdownItem.description = "" + CommonUtils.formatDuration(countdown);
            refreshModel();
        } else if (!isStart) {
            if (countdownItem == null) return;
            int nowSecond = DateUtils.getSecondsOfDay();
            countdownItem.item = nowSecond >= commodity.getStartTime() * 60 ? "" : "";
            countdownItem.description = "" + CommonUtils.formatDuration(countdown);
            refreshModel();
        }
    }

    /**
     * Keeps a reference to the first item so the countdown callbacks can change its text in place.
     */
    @Override
    public void fillListView(List<ListItem> items) {
        countdownItem = new SpeakableListItem(R.string.flashsale_desc,
                DateUtils.getSecondsOfDay() < commodity.getStartTime() * 60 ? "" : "",
                commodity.getDescription());
        items.add(countdownItem);
        items.add(new SpeakableListItem(R.string.flashsale_discount, mActivity.getString(R.string.flashsale_discount), "" +commodity.getDiscount() + ""));
        items.add(new SpeakableListItem(R.string.flashsale_surplusnum, mActivity.getString(R.string.flashsale_surplusnum), commodity.getSurplusNum() + ""));
    }

    @Override
    public String getPromptText() {
        return "秒杀活动说明界面";
    }

    @Override
    public boolean isBackConfirm() {
        // Stops the per-second ticks before leaving, so refreshModel is not called on a page that
        // is gone.
        countdown.unsubscribeAll();
        return super.isBackConfirm();
    }
}
