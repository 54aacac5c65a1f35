package com.elvator.dmshop.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtil {
	public static void requestPermissions(Activity activity) {
		// 检查targetsdk版本
		int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
		if (targetSdkVersion >= 23) {
			// 敏感权限列表
			String[] sensitivePermissions = {
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.RECORD_AUDIO,
					Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
					Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
					Manifest.permission.GET_ACCOUNTS,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION };

			// 转换为 ArrayList 列表
			List<String> listPermission = new ArrayList<>(
					Arrays.asList(sensitivePermissions));

			// 处理 targetSdkVersion >= 30 且设备系统版本 >= 30 的情况
			if (targetSdkVersion >= 30 && Build.VERSION.SDK_INT >= 30) {
				// 添加管理外部存储权限
				listPermission.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
			}

			// 创建权限申请请求
			XXPermissions request = XXPermissions.with(activity);
			// 配置所需权限
			request.permission(listPermission.toArray(new String[0]));
			// 设置权限申请结果回调
			request.request(new OnPermissionCallback(){
				// 权限被拒绝时的回调
				@Override
				public void onDenied(List<String> permissions, boolean isNever) {
					Log.d("jdoe", "当前未申请到的权限："+JSON.toJSONString(permissions));
				}

				// 权限被授予时的回调
				@Override
				public void onGranted(List<String> permissions, boolean isNever) {
					Log.d("jdoe", "已经申请到的权限："+JSON.toJSONString(permissions));
				}
			});
		}
	}
	
	public static void requestAllFilesAccess(Activity activity, int requestCode) {
	    if(Build.VERSION.SDK_INT>=30){
	        if(!Environment.isExternalStorageManager()){
	            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
	            Uri uri = Uri.parse("package:" + activity.getPackageName());
	            intent.setData(uri);
	            activity.startActivityForResult(intent, requestCode);// 自定义的code
	        }
	    }
	}
}
