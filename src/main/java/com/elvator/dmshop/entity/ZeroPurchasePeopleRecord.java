/*
 * One participant's price cut in a bargaining group, shown as a list item plus a formatted join
 * date.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

@Getter
@Setter
public class ZeroPurchasePeopleRecord {

    private double chop_money;//砍掉的价格
    private Date join_date;//参与时间
    private User user;//用户

    public String getItem(){
        // Falls back to the login name when the nickname is empty, and user must be set.
        return "用户:" + (SpeechHelper.isEmpty2(user.getNickname()) ? user.getLoginname(): user.getNickname()) + "砍了" + this.chop_money + "元";
    }

    public String getDescription(){
        return CommonUtils.format(join_date);
    }

}
