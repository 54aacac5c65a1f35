/*
 * Holds a flash-sale offer for one commodity and derives its state from the current second of the
 * day, so every call reads the clock again. The sale window opens startTime minutes after midnight
 * and lasts time hours; activity zero means the sale is switched off. getDescription, getItem,
 * isValid and isRealValid all compare the clock against that same window.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.DateUtils;

import lombok.Data;

@Data
public class FlashSaleCommodity {
    private int id;
    private int maxNum;
    private int startTime;  //分钟
    private int time; //小时
    private int saleToday;
    private double discount;
    private int activity;
    private String todayStartTime;
    private boolean valid;
    private int surplusTime;
    private String title;
    private int cid;
    private int surplusNum;
    private String cmdDesc;
    private boolean supportCoupon;

    /**
     * Example: startTime 600 and time 2 give a window from 36000 to 43200 seconds, so at second
     * 30000 the text counts down the 6000 seconds until the start.
     */
    public String getDescription() {
        if (activity == 0) {
            return "秒杀活动未开启";
        } else {
            int currentTime = DateUtils.getSecondsOfDay();
            if (currentTime < startTime * 60) {
                return "距离开始：" + CommonUtils.formatDuration(startTime * 60 - currentTime) + "，秒杀数量：" + surplusNum + "件";
            } else if (currentTime > (startTime * 60 + time * 60 * 60)) {
                return "秒杀活动已结束";
            } else {
                return "距离结束：" + CommonUtils.formatDuration(startTime * 60 + time * 60 * 60 - currentTime) + "，剩余数量：" + surplusNum + "件";
            }
        }
    }

    public boolean isRealValid() {
        int currentTime = DateUtils.getSecondsOfDay();
        // True only inside the window, with both ends inclusive.
        return activity > 0 && currentTime >= startTime * 60 &&
                (currentTime <= (startTime * 60 + time * 60 * 60));
    }

    public boolean isValid() {
        int currentTime = DateUtils.getSecondsOfDay();
        // Unlike isRealValid, this is also true before the window opens, because it only requires
        // that the window has not ended. Lombok does not generate a getter over this hand-written
        // method, so the valid field is never read here.
        return activity > 0 && (currentTime <= (startTime * 60 + time * 60 * 60));
    }

    public String getItem() {
        if (activity == 0) {
            return title;
        } else {
            if (DateUtils.getSecondsOfDay() < startTime * 60) {
                return "【秒杀预告】" + title;
            } else {
                return "【秒杀抢购】" + title;
            }
        }
    }
}
