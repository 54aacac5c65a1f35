/*
 * A group created by one user that tracks the remaining amount, the cut count, the order id and
 * each participant's cut. setUserAddress keeps userAddressJson in step with the address.
 * getJoinPeopleViewForWeb lists join dates taken from the participant records.
 */
package com.elvator.dmshop.entity;

import com.alibaba.fastjson.JSON;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.List;

@Getter
@Setter
public class ZeroPurchaseRecord {

    private Date cdate;
    private int id;
    private double surplus_money;//剩余的金额
    private int join_num;//参与总次数
    private int oid;//订单id
    private User user;//用户(创团者)
    private UserAddress userAddress;
    private ZeroPurchaseEntity zeroPurchaseEntity;
    private boolean vs;
    private int buySuccess;
    private String buyRemark;//下单备注
    private List<ZeroPurchasePeopleRecord> zeroPurchasePeopleRecordList;//砍价记录

    private String userAddressJson;

    public String getItem(){
        // Needs both user and zeroPurchaseEntity to be set.
        return user.getNickname() + "创建的:" + zeroPurchaseEntity.getItem();
    }

    public String getDescription(){
        return "当前剩余金额：" + surplus_money +"，当前砍价次数："+join_num+"，创建时间：" + CommonUtils.format(cdate);
    }

    public void setUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
        // Setting userAddressJson directly leaves userAddress unchanged, so only this setter keeps
        // the two in step.
        this.setUserAddressJson(JSON.toJSONString(userAddress));
    }

    public String getJoinPeopleViewForWeb(){
        List<ZeroPurchasePeopleRecord> list = getZeroPurchasePeopleRecordList();
        if (SpeechHelper.isEmpty2(list)){
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (ZeroPurchasePeopleRecord record :
                list) {
            // Uses each record's join date, not its item text, so two records give "d1\nd2\n" with
            // a trailing newline.
            sb.append(record.getDescription()).append("\n");
        }

        return sb.toString();
    }

}
