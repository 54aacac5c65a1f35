/*
 * Collects a one-time snapshot of device properties into a shared singleton. init fills in
 * identifiers, build fields, a root check, the version codes of two packages and the last known
 * location, then marks itself done so later calls return at once. The static helpers read each
 * value straight from system services and work without the instance. The setters can overwrite any
 * field after init. toJSON serializes the snapshot with fastjson in pretty format.
 */
package com.elvator.push;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.elvator.common.PackageUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import d.d.a.b_2;
import d.i.a.a_2;

import java.io.File;

public class DeviceFeature {
	private static DeviceFeature instance = new DeviceFeature();
	private int api;
	private String imei;
	private String mac;
	private String brand;
	private String vendor;
	private String model;
	private int versionCode;
	private boolean root;
	/**
	 * Set only as the last step of init, so if anything throws before that point the flag stays
	 * false and the next init call collects everything again.
	 */
	private boolean inited = false;

	/**
	 * The long literal widens to 0.0; both coordinates stay 0 when no location could be read.
	 */
	private double longitude = 0l;
	private double latitude = 0l;

	private int elvatorCode;

	/**
	 * Returns 0 when the a_2.a check for ACCESS_COARSE_LOCATION fails, when there is no cached
	 * fix, or when any exception occurs. The passive provider only returns a fix that already
	 * exists and does not request a new one.
	 */
	public static double getGPSLatitude(Context con) {
		double latitude = 0;
		try {
			if (a_2.a(con,
					Manifest.permission.ACCESS_COARSE_LOCATION)) {
				LocationManager locationManager = (LocationManager) con
						.getSystemService(Context.LOCATION_SERVICE);
				Location l = locationManager
						.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				if (l != null) {
					latitude = l.getLatitude();
				}
			}
		} catch (Exception ex) {
		}

		return latitude;
	}

	/**
	 * Does its own lookup, separate from getGPSLatitude, so the two values init reads could come
	 * from different fixes if the cached location changes between the calls.
	 */
	public static double getGPSLongitude(Context con) {
		double longitude = 0;
		try {
			if (a_2.a(con,
					Manifest.permission.ACCESS_COARSE_LOCATION)) {
				LocationManager locationManager = (LocationManager) con
						.getSystemService(Context.LOCATION_SERVICE);
				Location l = locationManager
						.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				if (l != null) {
					longitude = l.getLongitude();
				}
			}
		} catch (Exception ex) {
		}

		return longitude;
	}

	public static String getIMEI(Context con) {
		return b_2.a(con);
	}

	public static DeviceFeature getInstance() {
		return instance;
	}

	public static String getMAC(Context con) {

		WifiManager wifi = (WifiManager) con
				.getSystemService(Context.WIFI_SERVICE);

		// A missing WifiManager and missing connection info both lead to the same fixed fallback
		// string.
		WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
		if (null != info) {
			return info.getMacAddress();
		} else {
			return "ffffffffffff";
		}
	}

    public int getApi() {
		return api;
	}

	public String getBrand() {
		return brand;
	}

	public int getElvatorCode() {
		return elvatorCode;
	}

	public String getImei() {
		return imei;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMac() {
		return mac;
	}

	public String getModel() {
		return model;
	}

	public String getVendor() {
		return vendor;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void init(Context con) {
		if (inited) {
			return;
		}
		this.imei = getIMEI(con);
		this.mac = getMAC(con);
		this.vendor = android.os.Build.MANUFACTURER;
		this.brand = android.os.Build.BRAND;
		this.model = android.os.Build.MODEL;
		// Computed once here; isRoot later returns this stored value without checking the file
		// system again.
		this.root = isRooted();
		this.api = android.os.Build.VERSION.SDK_INT;
		// versionCode is read from com.elvator.cloud and elvatorCode from com.elvator.phoneapp.
		this.versionCode = PackageUtil.getVersionCode(con,
				"com.elvator.cloud");
		this.elvatorCode = PackageUtil.getVersionCode(con,
				"com.elvator.phoneapp");
		try {
			this.longitude = getGPSLongitude(con);
			this.latitude = getGPSLatitude(con);
		} catch (Exception ex) {

		}

		inited = true;
	}

	public boolean isRoot() {
		return root;
	}

	/**
	 * Returns true as soon as a file exists at any of the six fixed su paths. Only the file's
	 * presence is checked, not whether it can be run.
	 */
	public boolean isRooted() {
		String[] paths = { "/sbin/su", "/system/bin/su", "/system/xbin/su",
				"/data/local/xbin/su", "/data/local/bin/su",
				"/system/sd/xbin/su" };
		for (String path : paths) {
			if (new File(path).exists())
				return true;
		}
		return false;
	}

    public void setApi(int api) {
        this.api = api;
    }

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setElvatorCode(int elvatorCode) {
		this.elvatorCode = elvatorCode;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * fastjson builds the JSON from the getters, so values changed through the setters after init
	 * appear in the output.
	 */
	public String toJSON() {
		return JSON.toJSONString(this, new SerializerFeature[] { SerializerFeature.PrettyFormat });
	}
}
