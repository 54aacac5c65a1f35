/*
 * Process-wide application object: onCreate publishes the static instance and context, initializes
 * the push message store, starts DMShopService and then starts one Baidu location request. The
 * class itself receives the location callback. The first successful fix is logged, kept in
 * lastLocation and stops the client. getLocationParameter turns that fix into a LocationParameter
 * for callers. The static getters return null until onCreate has run.
 */
package com.elvator.dmshop.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.elvator.dmshop.db.PushMessageDb;
import com.elvator.dmshop.entity.LocationParameter;
import com.elvator.dmshop.log.AppLog;
import com.elvator.dmshop.service.DMShopService;

import java.util.List;

public class DMShopApp extends Application implements BDLocationListener{

	/**
	 * Both statics are assigned in onCreate, so code that goes through getAppContext or
	 * getInstance, such as AppPreferences, depends on the application having been created first.
	 */
	private static Context appContext;
	private static DMShopApp instance;
	
	private LocationClient locationClient;
	/**
	 * Holds the most recent accepted fix; stays null until onReceiveLocation accepts a GPS,
	 * network or offline result.
	 */
	private BDLocation lastLocation;
	
	public static Context getAppContext() {
		return appContext;
	}
	
	public static DMShopApp getInstance() {
		return instance;
	}
	
	/**
	 * Builds a fresh LocationClient on each call, registers this object as listener, asks for high
	 * accuracy with the bd09ll coordinate type and addresses, then starts it; results arrive
	 * asynchronously in onReceiveLocation.
	 */
	public void initLocation() {
		locationClient = new LocationClient(getApplicationContext());

		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//百度地图对应的经纬度
	    option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		
		locationClient.setLocOption(option);
		// 启动
		locationClient.start();

	}
	
	/**
	 * Before any fix has been stored, returns longitude and latitude 0.0 with null province, city,
	 * district and address, so callers must treat zero coordinates as no location.
	 */
	public LocationParameter getLocationParameter() {
		if(lastLocation != null) {
			return new LocationParameter(lastLocation.getLongitude(), 
					lastLocation.getLatitude(), 
					lastLocation.getProvince(), 
					lastLocation.getCity(),
					lastLocation.getDistrict(),
					lastLocation.getAddrStr());
		} 
		return new LocationParameter(0.0, 0.0, null, null, null, null);
	}
	
	/**
	 * Uses appContext, so it must run after onCreate has assigned it.
	 */
	public void startDMShopService() {
		
		Intent it = new Intent(appContext, DMShopService.class);
		startService(it);

	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Assigned first so that the database init, the service start and the location callback
		// can reach the application through the static getters.
		instance = this;
		appContext = this.getApplicationContext();
		
		PushMessageDb.getInstance().init(this);
		
		startDMShopService();
		
		initLocation();
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		StringBuilder sb = new StringBuilder(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		sb.append("\nprovince : ");
		sb.append(location.getProvince());
		sb.append("\ncity : ");
		sb.append(location.getCity());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\nheight : ");
			sb.append(location.getAltitude());
			sb.append("\ndirection : ");
			sb.append(location.getDirection());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append("\ndescribe : ");
			sb.append("gps定位成功");

		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// 运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
			sb.append("\ndescribe : ");
			sb.append("网络定位成功");
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
			sb.append("\ndescribe : ");
			sb.append("离线定位成功，离线定位结果也是有效的");
		} else if (location.getLocType() == BDLocation.TypeServerError) {
			sb.append("\ndescribe : ");
			sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			return;
		} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			sb.append("\ndescribe : ");
			sb.append("网络不同导致定位失败，请检查网络是否通畅");
			return;
		} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			sb.append("\ndescribe : ");
			sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			return;
		} else {
			// 定位失败时不记录结果，也不停止定位
			return;
		}
		sb.append("\nlocationdescribe : ");
		sb.append(location.getLocationDescribe());
		List<Poi> list = location.getPoiList();
		if (list != null) {
			sb.append("\npoilist size = : ");
			sb.append(list.size());
			for (Poi p : list) {
				sb.append("\npoi= : ");
				sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
			}
		}
		AppLog.log(sb.toString());		
		// Storing the fix and then stopping the client means each initLocation call yields at most
		// one accepted result; no further results arrive unless the client is started again.
		lastLocation = location;
		locationClient.stop();
		
	}
	
}
