// Stand-in for the Baidu location SDK: one fix, taken from Android's own last known location.
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final Location fix;
    private final Address address;
    private final int locType;

    /** A null fix is the "no fix" answer (TypeCriteriaException). */
    BDLocation(Location fix, Address address) {
        this.fix = fix;
        this.address = address;
        this.locType = fix == null ? TypeCriteriaException
                : LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(fix == null ? System.currentTimeMillis() : fix.getTime()));
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        // These are Android's raw coordinates whatever coordinate type the option sets, while the
        // Baidu SDK gives them in the requested type, such as gcj02.
        return fix == null ? 0 : fix.getLatitude();
    }

    public double getLongitude() {
        return fix == null ? 0 : fix.getLongitude();
    }

    public float getRadius() {
        return fix == null ? 0 : fix.getAccuracy();
    }

    public float getSpeed() {
        return fix == null ? 0 : fix.getSpeed();
    }

    public double getAltitude() {
        return fix == null ? 0 : fix.getAltitude();
    }

    public float getDirection() {
        return fix == null ? 0 : fix.getBearing();
    }

    public int getSatelliteNumber() {
        return fix == null || fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
    }

    /** Operator of the network fix; 0 is unknown. */
    public int getOperators() {
        return 0;
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getLocationDescribe() {
        return address == null ? null : address.getFeatureName();
    }

    public List<Poi> getPoiList() {
        return null;
    }
}
