/*
 * Holds one delivery address of a user: region names and ids, the detailed street part, the
 * recipient's name and phone, and a default-address flag. Display methods build text from these
 * fields. getAddressAllInfo and getItem join the region names and then call subStringParticula,
 * which shortens the stored particula field, so each of these calls changes the object. init
 * clears only the region names. resetAddress also sets the region ids to zero, so isJdAddress then
 * returns false.
 */
package com.elvator.dmshop.entity;

import android.util.Log;

import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;

public class UserAddress {
    private int id;
    private int uid;
    private String name;
    private String tel;
    private String particula;
    private int cityId;
    private int provinceId;
    private int countyId;
    private int townId;
    private String province;
    private String county;
    private String city;
    private String town;
    private boolean approve; //是否默认地址
    /**
     * Only the constructors and setVs write vs, and only isVs reads it.
     */
    private boolean vs;

    public UserAddress() {
    }

    /**
     * setVirtual must not be null, because assigning it to the primitive field unboxes it.
     */
    public UserAddress(Boolean setVirtual) {
        this.vs = setVirtual;
    }

    /**
     * The town and all region ids keep their defaults, so isJdAddress is false for an address
     * built here.
     */
    public UserAddress(Boolean setVirtual, String province, String city, String county, String particula) {
        this.vs = setVirtual;
        this.province = province;
        this.county = county;
        this.city = city;
        this.particula = particula;
    }

    /**
     * Returns "" as soon as the province is empty, even if other parts are set. The parts are
     * joined with no separator: province "P", city "C" and particula "PC Road 5" give "PC Road 5".
     */
    public String getAddressAllInfo() {
        if(SpeechHelper.isEmpty2(province)) return "";
        return province + (SpeechHelper.isEmpty2(city) ? "" : city) + (SpeechHelper.isEmpty2(county) ? "" : county) + (SpeechHelper.isEmpty2(town) ? "" : town) + subStringParticula();
    }

    // Strips the province, city, county and town prefixes from the detailed address
    private String subStringParticula() {
        // Each step cuts at the last occurrence of a name, applied to what the step before left.
        // With city "C" and particula "xCyCz", particula becomes "z". The result is written back
        // into the field, so later calls see the shortened text.
        if (SpeechHelper.isEmpty2(particula)) return "";

        if (!SpeechHelper.isEmpty2(province) && particula.contains(province)) particula = particula.substring(particula.lastIndexOf(province) + province.length(), particula.length());
        if (!SpeechHelper.isEmpty2(city) && particula.contains(city)) particula = particula.substring(particula.lastIndexOf(city) + city.length(), particula.length());
        if (!SpeechHelper.isEmpty2(county) && particula.contains(county)) particula = particula.substring(particula.lastIndexOf(county) + county.length(), particula.length());
        if (!SpeechHelper.isEmpty2(town) && particula.contains(town)) particula = particula.substring(particula.lastIndexOf(town) + town.length(), particula.length());

        Log.d("Address", "this particula is:" + particula);
        return particula;
    }

    /**
     * Returns null rather than "" when the province is empty. Each present part is followed by a
     * comma, so province "P" and city "C" alone give "P,C,".
     */
    public String getAddressPCCInfo() {
        if(SpeechHelper.isEmpty2(province)) return null;
        return province + "," +(SpeechHelper.isEmpty2(city) ? "" : city + ",") + (SpeechHelper.isEmpty2(county) ? "" : county + ",") + (SpeechHelper.isEmpty2(town) ? "" : town+",");
    }

    /**
     * The recipient line is dropped when CommonUtils.isAnyEmpty reports name or tel as empty.
     */
    public String getAllInfo() {
        // When the province is empty the address part is "", leaving "寄送至：。\n".
        if(CommonUtils.isAnyEmpty(getName(), getTel())) return "寄送至：" + getAddressAllInfo() + "。\n";
        else return "寄送至：" + getAddressAllInfo() + "。\n" + "收货人：" + getName() + "、" + getTel() + "。\n";
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCounty() {
        return county;
    }

    public int getCountyId() {
        return countyId;
    }

    /**
     * Uses the same emptiness check as getAllInfo, so both name and tel are needed.
     */
    public String getDescription() {
        if (!CommonUtils.isAnyEmpty(name, tel)) {
            return "收件人：" + name + ",手机号码：" + tel;
        }
        return "";
    }

    public int getId() {
        return id;
    }

    /**
     * Calling this shortens particula as a side effect through getAddressAllInfo.
     */
    public String getItem() {
        return (isApprove() ? "(默认)" : "") + getAddressAllInfo();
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

    public int getProvinceId() {
        return provinceId;
    }

    public String getTel() {
        return tel;
    }

    public String getTown() {
        return town;
    }

    public int getTownId() {
        return townId;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Sets only the four region names to null, and keeps ids, particula and recipient.
     */
    public void init() {
        this.province = null;
        this.city = null;
        this.county = null;
        this.town = null;
    }

    public boolean isApprove() {
        return approve;
    }

    /**
     * True only when the province, city and county ids are all non-zero. The town id is not
     * checked.
     */
    public boolean isJdAddress() {
        return provinceId != 0 && cityId != 0 && countyId != 0;
    }

    public boolean isVs() {
        return vs;
    }

    /**
     * Unlike init, this uses empty strings and also zeroes the ids.
     */
    public void resetAddress() {
        this.province = "";
        this.city = "";
        this.county = "";
        this.town = "";

        this.provinceId = 0;
        this.cityId = 0;
        this.countyId = 0;
        this.townId = 0;
    }

    public void setApprove(boolean approve) {
        this.approve = approve;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVs(boolean vs) {
        this.vs = vs;
    }
}
