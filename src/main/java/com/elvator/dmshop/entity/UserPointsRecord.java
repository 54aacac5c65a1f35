/*
 * One change to a user's points; Lombok @Data supplies the accessors.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.DateUtils;
import lombok.Data;

import java.util.Date;

@Data
public class UserPointsRecord {


    private int id;
    private int uid;
    private String title;//积分名称
    private String description;//积分描述
    private int points;//积分
    private Date cdate;//创建时间

    public String getDescription2() {
        // Zero points takes the deduct branch, and -20 prints as deducting 20.
        return (points>0?"增加":"扣除") + Math.abs(points) + "积分，时间：" + DateUtils.format(cdate, DateUtils.minuteFormat);
    }

}
