/*
 * Holds GPS coordinates, the province, city and district names, and a detail address. The
 * constructor trims the region names off the front of the detail text, so particula keeps only the
 * part below the district. getCurrentPosition joins the names back into one string. The setters
 * store values as given and do not re-run the trimming.
 */
package com.elvator.dmshop.entity;

import com.elvator.support.SpeechHelper;

public class LocationParameter {

    private Double longitude;
    private Double latitude;

    private String province;            //省
    private String city;                //市
    private String district;            //区/县
    private String particula;            //位置详细信息

    /**
     * province, city and district are assigned before particula because subStringParticula reads
     * them. Swapping this order would make it read nulls.
     */
    public LocationParameter(Double longitude, Double latitude, String province, String city, String district, String particula) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.particula = subStringParticula(particula);
    }

    /**
     * For each non-empty name found in the text, everything up to and including its last
     * occurrence is cut off. For example, "广东省广州市天河区体育西路" with those three names becomes "体育西路".
     * When particula is non-null, all three names must be non-null, or isEmpty throws a
     * NullPointerException.
     */
    private String subStringParticula(String particula) {
        if (particula == null) return null;
        if (!this.province.isEmpty() && particula.contains(this.province)) {
            int lastIndexOf1 = particula.lastIndexOf(this.province);
            particula = particula.substring(lastIndexOf1 + this.province.length(), particula.length());
        }
        if (!this.city.isEmpty() && particula.contains(this.city)) {
            int lastIndexOf2 = particula.lastIndexOf(this.city);
            particula = particula.substring(lastIndexOf2 + this.city.length(), particula.length());
        }

        if (!this.district.isEmpty() && particula.contains(this.district)) {
            int lastIndexOf3 = particula.lastIndexOf(this.district);
            particula = particula.substring(lastIndexOf3 + this.district.length(), particula.length());
        }
        return particula;
    }

    /**
     * Returns null when province or city is empty according to SpeechHelper.isEmpty2. The district
     * is optional and is left out when empty.
     */
    public String getCurrentPosition() {
        if (SpeechHelper.isEmpty2(this.province) || SpeechHelper.isEmpty2(this.city))
            return null;
        return this.province + this.city + (SpeechHelper.isEmpty2(this.district) ? "" : this.district);
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getParticula() {
        return particula;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setParticula(String particula) {
        this.particula = particula;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
