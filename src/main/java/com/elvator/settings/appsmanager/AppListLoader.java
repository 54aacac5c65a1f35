/*
 * Caches two lists of launcher activities and refreshes them on a dedicated worker thread.
 * fetchApps returns a copy of the cached list at once, stores a single pending callback, and
 * schedules a reload. The worker then rebuilds both lists, swaps them in under the object's lock,
 * and passes the requested list to that callback. Only one callback can be pending: a second
 * fetchApps before the load finishes replaces the first caller's callback and list choice. On a
 * new loader the first fetch returns an empty list, and real data arrives only through the
 * callback.
 */
package com.elvator.settings.appsmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elvator.common.PackageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * App列表加载器，支持后台加载机制。可能重复加载。
 *
 */
public class AppListLoader {

    private static AppListLoader instance;
    private final Context appContext;
    /**
     * Started in the constructor; its single looper runs loads one after another, so two loads
     * never overlap.
     */
    private final HandlerThread workerThread;
    private final Handler workerHandler;

    /**
     * Replaced under this object's lock once a load completes. fetchApps copies from it under the same lock.
     */
    private List<AppInfo> installedApps = new ArrayList<AppInfo>();
    private List<AppInfo> systemApps = new ArrayList<AppInfo>();

    // 传入结果的回调。
    private boolean isDmPending = false;
    private AppListCallback pendingCallback = null;

    public AppListLoader(Context appCon) {
        this.appContext = appCon;
        this.workerThread = new HandlerThread("AppsManagerWorker");
        workerThread.setPriority(Thread.NORM_PRIORITY);
        workerThread.start();
        this.workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        deliverResult();
                        break;
                }
            }
        };
    }

    /**
     * The first context passed is kept; contexts passed in later calls are ignored once the
     * instance exists.
     */
    public static AppListLoader getInstance(Context appCon) {
        if (instance == null) {
            instance = new AppListLoader(appCon);
        }
        return instance;
    }

    /**
     * Sorts launcher activities: packages starting with com.elvator. go to installedApps, all
     * others to systemApps.
     */
    private void loadApps() {
        List<AppInfo> installedApps = new ArrayList<AppInfo>();
        List<AppInfo> systemApps = new ArrayList<AppInfo>();
        PackageManager pm = appContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
        int length = list.size();
        boolean isToAddPhoneApps = false;
        // At version code 4349 or higher, launcher entries from phoneapp, settings and market are
        // handled by the special branch below instead of being added as they are.
        if (PackageUtil.getVersionCode(appContext, "com.elvator.phoneapp") >= 4349) {
            isToAddPhoneApps = true;
        }
        // Cleared after the first match, so the four phonepackage entries are added only once even
        // if that package has several launcher activities.
        boolean isToAddPhonePackageApps = true;
        for (int i = 0; i < length; ++i) {
            ResolveInfo resolveInfo = list.get(i);
            if (resolveInfo == null || resolveInfo.activityInfo == null) continue;
            String packageName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            String label = resolveInfo.activityInfo.loadLabel(pm).toString();
            AppInfo app = new AppInfo(label, packageName, className);
            List<AppInfo> appList = systemApps;
            // Example with phoneapp at version 4350: the market activity matches the else-if but
            // is not phoneapp, so it adds nothing; phoneapp adds its own entry plus settings and
            // market entries whose class names live in the other packages. Below 4349, each of the
            // three falls to the else branch and is added unchanged.
            if (packageName.startsWith("com.elvator.")) {
                // 第一种特定产生Apps列表的条件：包名以com.elvator.开头的App
                appList = installedApps;
                if (packageName.equals("com.elvator.phonepackage")) {
                    if (isToAddPhonePackageApps) {
                        isToAddPhonePackageApps = false;
                        installedApps.add(new AppInfo("星辰电话", packageName,
                                packageName + ".PhoneCallActivity"));
                        installedApps.add(new AppInfo("星辰短信", packageName,
                                packageName + ".SmsActivity"));
                        installedApps.add(new AppInfo("星辰联系人", packageName,
                                packageName + ".ContactActivity"));
                        installedApps.add(new AppInfo("星辰通话记录", packageName,
                                packageName + ".CallHistoryActivity"));
                    }
                } else if (isToAddPhoneApps && (packageName.equals("com.elvator.phoneapp")
                        || packageName.equals("com.elvator.settings") || packageName.equals("com.elvator.market"))) {
                    if (packageName.equals("com.elvator.phoneapp")) {
                        appList.add(app);
                        appList.add(new AppInfo("星辰设置", packageName, "com.elvator.settings.SystemSettingActivity"));
                        appList.add(new AppInfo("星辰市场", packageName, "com.elvator.market.AppMarket"));
                    }
                } else {
                    appList.add(app);
                }
            } else {
                // 第二种特定产生Apps列表的条件：其他App。
                appList.add(app);
            }
        }
        // Appended after the loop, so installedApps always ends with this entry and is never
        // empty.
        AppInfo app = new AppInfo("应用管理", "com.elvator.desktop", "com.elvator.desktop.AppList");
        installedApps.add(app);
        // Lists are built in locals and swapped in only here, so fetchApps, which holds the same
        // lock, never sees a half-built list.
        synchronized (this) {
            this.installedApps = installedApps;
            this.systemApps = systemApps;
        }
    }

    /**
     * Runs on the worker thread. The load itself happens outside the lock, but the callback runs
     * while the lock is held, so a concurrent fetchApps waits until the callback returns.
     */
    private void deliverResult() {
        loadApps();
        synchronized (this) {
            // With no pending callback the load still runs, which only refreshes the cache.
            if (pendingCallback != null) {
                // Passes the current list, not a copy. The next load replaces it with new lists.
                pendingCallback.onAppsLoaded((isDmPending ? installedApps : systemApps));
                pendingCallback = null;
            }
        }
    }

    public synchronized List<AppInfo> fetchApps(boolean requestDmAppList, AppListCallback callback) {
        List<AppInfo> currentList = new ArrayList<AppInfo>();
        currentList.addAll((requestDmAppList ? installedApps : systemApps));
        // 初始化这几个变量，因为要通知回调函数。
        this.isDmPending = requestDmAppList;
        this.pendingCallback = callback;
        // 计划加载新表，完成后会自动通知新表。
        scheduleLoad();
        // 直接返回可能为旧表的内容。
        return currentList;
    }

    public synchronized void scheduleLoad() {
        // Removing queued messages first collapses repeated requests into one pending load; a load
        // that is already running is not stopped, so another one follows it.
        workerHandler.removeMessages(1);
        workerHandler.sendEmptyMessage(1);
    }

    public interface AppListCallback {
        public void onAppsLoaded(List<AppInfo> apps);
    }
}
