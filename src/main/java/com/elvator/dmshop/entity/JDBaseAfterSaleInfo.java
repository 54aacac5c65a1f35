/*
 * Request body for an after-sale return or refund on a JD item, with contact details, a pickup
 * address and a return address, each given as four region IDs plus text. Lombok supplies the
 * getters and setters, except getPickwareType, which is written by hand and so replaces the
 * generated one. isParamsError passes 19 of the fields to CommonUtils.checkParams and returns its
 * result. The description fields, applyReasonId and pickwarePCCDesc are not passed to that check.
 * returnwareType starts at 10, so it is already set when checked.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.util.CommonUtils;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class JDBaseAfterSaleInfo {

    /**
     * sku编号
     */
    private Long skuId;

    /**
     * 退款商品数量
     */
    private Integer skuNum;

    /**
     * 申请原因
     */
    private int applyReasonId = 461;

    /**
     * 客户期望服务类型
     */
    private Integer customerExpect;

    /**
     * 客户期望服务类型描述
     */
    private String customerExpectDesc;

    /**
     * 客户联系人姓名
     */
    private String customerContactName;

    /**
     * 客户联系人固话
     */
    private String customerTel;

    /**
     * 客户联系人手机号
     */
    private String customerMobilePhone;

    /**
     * 取件商品类型
     * 4：由京东快递上门取件
     * 40：客户自行发货到指定的售后地址
     */
    private Integer pickwareType;

    /**
     * 取件商品类型描述
     */
    private String pickwareTypeDesc;

    /**
     * 取件商品地址一级ID
     */
    private Integer pickwareProvince;

    /**
     * 取件商品地址二级ID
     */
    private Integer pickwareCity;

    /**
     * 取件商品地址三级ID
     */
    private Integer pickwareCounty;

    /**
     * 取件商品地址四级ID
     */
    private Integer pickwareVillage;

    /**
     * 取件商品地址详细描述
     */
    private String pickwareAddress;

    /**
     * 取件商品地址描述<地址一级描述，二级描述、三级描述、四级描述>
     */
    private String pickwarePCCDesc;

    /**
     * 问题描述
     */
    private String questionDesc;

    /**
     * 返厂服务类型
     */
    private Integer returnwareType = 10;

    /**
     * 返厂商品发往一级地址
     */
    private Integer returnwareProvince;

    /**
     * 返厂商品发往二级地址
     */
    private Integer returnwareCity;

    /**
     * 返厂商品发往三级地址
     */
    private Integer returnwareCounty;

    /**
     * 返厂商品发往4级地址
     */
    private Integer returnwareVillage;

    /**
     * 返厂商品详细地址
     */
    private String returnwareAddress;

    /**
     * 返厂商品地址描述<地址一级描述，二级描述、三级描述、四级描述>
     */
    private String returnwarePPCDesc;

    /**
     * Takes the contact, both full addresses, returnwareType, skuId, skuNum, customerExpect and
     * questionDesc. Any new required field must be added to this argument list.
     */
    public boolean isParamsError() {
        return CommonUtils.checkParams(customerContactName, customerTel, customerMobilePhone, pickwareType, pickwareProvince, pickwareCity,
                pickwareCounty, pickwareVillage, pickwareAddress, returnwareType, returnwareProvince, returnwareCity, returnwareCounty,
                returnwareVillage, returnwareAddress, skuId, skuNum, customerExpect, questionDesc);
    }

    /**
     * Unboxes with 0 for null, so callers get an int and never hit a NullPointerException on an
     * unset type.
     */
    public int getPickwareType() {
        return pickwareType == null ? 0 : pickwareType;
    }

    /**
     * Only 4 and 40 produce text, matching the values listed on pickwareType. null and any other
     * code give "". This is separate from the Lombok getter of pickwareTypeDesc.
     */
    public String getPickwareTypeDescription() {
        if (pickwareType == null) {
            return "";
        } else if (pickwareType == 4) {
            return "由京东快递上门取件，申请成功之后退款需要扣除一定的快递费用！";
        } else if (pickwareType == 40) {
            return "由您自行发货到指定的售后地址，当申请成功后会有售后人员与您取得联系，请保持电话畅通哦！";
        } else {
            return "";
        }
    }
}
