/*
 * Holds a shop's record: owner uid, names, contact numbers, status, creation date, and an address
 * split into province, city, county and a detail part. getAddressAllInfo joins the address parts
 * into one string. The remaining members are plain accessors, apart from getItem, which ignores
 * all state.
 */
package com.elvator.dmshop.entity;

import com.elvator.support.SpeechHelper;

import java.util.Date;

public class Shop {

    private Date cdate;
    private String city;
    private String county;
    private String description;
    private int id;
    private String mobile;
    private String name;
    private String particula;
    private String province;
    private String shopName;
    /**
     * Status value from ShopStatus; it is null until set.
     */
    private ShopStatus status;
    private String tel;
    private int uid;

    /**
     * Joins province, city, county and particula with no separators, so parts "P", "C", "N" and
     * "D" give "PCND". It returns an empty string when SpeechHelper.isEmpty2 reports the province
     * empty. The later parts are not checked, and StringBuffer appends a null one as the text
     * "null".
     */
    public String  getAddressAllInfo(){
        if(SpeechHelper.isEmpty2(province))
            return "";
        return new StringBuffer().append(province).append(city)
                .append(county).append(particula).toString();
    }

    public Date getCdate() {
        return cdate;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the fixed text "点击查看" whatever the shop's fields hold.
     */
    public String getItem() {
        return "点击查看";
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getParticula() {
        return particula;
    }

    public String getProvince() {
        return province;
    }

    public String getShopName() {
        return shopName;
    }

    public ShopStatus getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public int getUid() {
        return uid;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticula(String particula) {
        this.particula = particula;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStatus(ShopStatus status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
