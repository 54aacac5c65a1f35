package com.elvator.dmshop.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvator.dmshop.log.AppLog;

/**
 * The shop's background service, started by DMShopApp so the process keeps running; it stays
 * until the system stops it and offers no binding.
 */
public class DMShopService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.log("DMShopService started");
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
