/*
 * Describes one gift given to a user and builds display text from the gift date, an optional
 * reason, the payment flag and the gifted goods.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GiveGiftEntity {
    private Date cdate;
    private Date edate;
    private String giver;
    private List<GrouponGoodInfo> grouponGoodInfos;
    private int id;
    private String mobile;
    private int oid;
    private boolean pay;
    private double pay_money;
    private String reason;
    private int uid;

    /**
     * Both branches end with the same date and purchased/unpaid suffix. The reason is prefixed
     * only when isEmpty2 reports it non-empty.
     */
    public String getDescription() {
        if (SpeechHelper.isEmpty2(reason)) {
            return "赠送时间:" + CommonUtils.format(cdate) + "," + (pay ? "已购买" : "未购买");
        } else {
            return reason + ",赠送时间:" + CommonUtils.format(cdate) + "," + (pay ? "已购买" : "未购买");
        }
    }

    /**
     * Lombok does not generate this getter because it is written by hand, and callers get an empty
     * string instead of null.
     */
    public String getReason() {
        return reason == null ? "" : reason;
    }

    public String getItem() {
        StringBuilder itemBuilder = new StringBuilder();
        // Joins each good's description with no separator. If grouponGoodInfos is null, the loop
        // throws a NullPointerException.
        for (GrouponGoodInfo grouponGoodInfo : grouponGoodInfos) {
            itemBuilder.append(grouponGoodInfo.getDescriptionDesc());
        }
        return itemBuilder.toString();
    }
}
