/*
 * Turns the device's portable Wi‑Fi hotspot on or off, or checks whether it is on. It does this in
 * one of two ways: by calling hidden WifiManager methods through reflection, or by queuing
 * scripted taps and text entry on the system Settings screens. enableHotspot, disableHotspot and
 * isHotspotEnabled work directly on a WifiManager and return a boolean. closeHotspot and
 * setupHotspot each choose one of three private UI flows from Build.MANUFACTURER. Each UI flow
 * builds a fresh TaskFlow bound to the given Context and appends launch, wait, click, text and
 * back steps in the order the screens appear. It ends with AppInitializer.finishStep(), then calls
 * the caller's callback and shows a toast. The network name and key typed by the setup flows are
 * the same ones placed in the WifiConfiguration of enableHotspot.
 */
package com.elvator.dmshop.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.elvator.common.AppInitializer;

import rx.functions.Action0;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HotspotController {
	/**
	 * 开启便携式热点
	 * 
	 * @param context
	 * @param wifiManager
	 * @return true 创建成功，false 创建失败
	 */
	public static boolean enableHotspot(Context context, WifiManager wifiManager) {
		// res stays false unless the reflective call completes and returns a value; every caught
		// exception falls through to the final return of res.
		boolean res = false;
		// The configuration is assembled before the SDK check and is used only by the reflective
		// call further down, so on API 25 and above it is built and then discarded.
		WifiConfiguration wifiConfig = new WifiConfiguration();
		wifiConfig.SSID = "ll-yx-demo";
		wifiConfig.preSharedKey = "dingdong";
		wifiConfig.hiddenSSID = true;
		wifiConfig.status = WifiConfiguration.Status.ENABLED;
		// Group and pairwise ciphers each get both TKIP and CCMP set below, so both bit sets end
		// up holding two values.
		wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		
		// 小米机型使用 6，其余使用 4（WPA2_PSK）
		int type1 = "Xiaomi".equals(Build.MANUFACTURER) 
				? 6 : 4;
		
		// type1 is a bit index into allowedKeyManagement. The manufacturer test above uses
		// case-sensitive equals, unlike the equalsIgnoreCase checks in closeHotspot and
		// setupHotspot, so a differently cased manufacturer string gets 4 here but still matches
		// the branch there.
		wifiConfig.allowedKeyManagement.set(type1);
		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		wifiConfig.status = WifiConfiguration.Status.ENABLED;

		try {
			// Android 7.1（API 25）及以上直接返回 false
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
				// This returns before station Wi‑Fi is touched, so on these releases Wi‑Fi is left
				// in whatever state it was in.
				return false;
			}
			
			// 关闭wifi
			if (wifiManager.isWifiEnabled()) {
				// Station Wi‑Fi is switched off before the hotspot call, and the boolean returned
				// by setWifiEnabled is ignored.
				wifiManager.setWifiEnabled(false);
			}
			
			// getMethod finds only public methods on the runtime class or its superclasses; if the
			// method is absent, the NoSuchMethodException branch runs and false is returned.
			Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			// The Boolean returned by the hidden method is unboxed into the result, with true
			// passed as the enable flag and wifiConfig as the configuration.
			res = (Boolean) method.invoke(wifiManager, wifiConfig, true);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 关闭便携式热点
	 * 
	 * @param wifiManager
	 * @return true 关闭成功，false 关闭失败
	 */
	public static boolean disableHotspot(WifiManager wifiManager) {
		// res becomes true as soon as the disable call returns without throwing, whatever Boolean
		// that call itself returns.
		boolean res = false;
		try {
			// The current hotspot configuration is read first so that the same object can be
			// handed back in the disabling call.
			Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
			method.setAccessible(true);
			WifiConfiguration config = (WifiConfiguration) method.invoke(wifiManager);
			Method method2 = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);

			// The return value is discarded, so only the absence of an exception counts as success
			// here.
			method2.invoke(wifiManager, config, false);
            res = true;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 判断热点是否打开
	 * 
	 * @param context
	 * @param wifiManager
	 * @return
	 */
	public static boolean isHotspotEnabled(Context context, WifiManager wifiManager) {
		try {
			// A null manager is replaced with the Context's WIFI_SERVICE, so callers may pass null
			// here as long as context is non-null; enableHotspot and disableHotspot have no such
			// fallback.
			if (wifiManager == null) {
				wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			}
			
			// getDeclaredMethod searches only the runtime class's own declarations, unlike the
			// getMethod lookups in the two methods above.
			Method method = wifiManager.getClass().getDeclaredMethod("getWifiApState");
			Integer state = (Integer) method.invoke(wifiManager);
			// A null state maps to -1 and a null constant maps to -2. Because these values differ,
			// two missing values compare unequal and the method returns false, not true.
			int stateValue = state == null ? -1 : state;
			
			// The enabled-state value is read from the same class at run time rather than
			// hard-coded, so the comparison follows whatever that field holds on the device.
			Field field = wifiManager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");
			Integer valObj = (Integer) field.get(wifiManager);
			int enabledValue = valObj == null ? -2 : valObj;
			
			// This is true only when the reported state equals that field's value exactly.
			return stateValue == enabledValue;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// Reached only after one of the four caught reflection exceptions, in which case a lookup
		// failure reads as "not enabled".
		return false;
	}

	/**
	 * 关闭“便捷热点”
	 */
	public static void closeHotspot(WifiManager mWifiManager, Context mContext, Action0 callback) {

		// Each of the three case-insensitive manufacturer matches picks a different Settings
		// route. A manufacturer matching none of them does nothing: no steps are queued, the
		// callback is not called and no toast is shown.
		String brand = Build.MANUFACTURER;
		if ("HUAWEI".equalsIgnoreCase(brand)) {
			closeHotspotByTetherSwitch(mWifiManager, mContext, callback);
		} else if ("Xiaomi".equalsIgnoreCase(brand)) {
			closeHotspotByTetherText(mWifiManager, mContext, callback);
		} else if ("ElvaTor".equalsIgnoreCase(brand)) {
			closeHotspotForDemo(mWifiManager, mContext, callback);
		}
	}

	// 通过无线设置界面逐步操作关闭热点
	private static void closeHotspotForDemo(WifiManager mWifiManager, Context mContext, Action0 callback) {
		// A new TaskFlow is built on every call, so nothing queued here carries over between
		// calls.
		TaskFlow taskFlow = new TaskFlow();
		taskFlow.setContext(mContext);
		// The flow starts on the wireless settings activity of the system settings package and
		// then goes down two list levels by label text.
		taskFlow.addItem(AutoStepTask.launchActivity(
				"com.android.settings.Settings$WirelessSettingsActivity", "com.android.settings"));
		// Each waitForNode is paired with a click that uses the identical selector JSON, a
		// TextView matched by class name, index 0 and label text, so the click acts on the node
		// the wait found.
		taskFlow.addItem(
				AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"网络共享与便携式热点\"}",
						3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault(
				"{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"网络共享与便携式热点\"}", -1));
		// This label has no spaces around WLAN, while the tether-settings flows match a label with
		// spaces; the spacing is part of the text each selector looks for.
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式WLAN热点\"}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式WLAN热点\"}", -1));
		// Three back steps follow the launch and the two clicks.
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AutoStepTask.back());
		// finishStep is the last item queued in every UI flow in this class.
		taskFlow.addItem(AppInitializer.finishStep());
		// The callback and the success toast run in this method right after the steps are queued.
		callback.call();
		CommonUtils.showToast("恭喜您，手机热点关闭成功");
	}

	// 通过网络共享设置界面的热点条目关闭热点
	private static void closeHotspotByTetherText(WifiManager mWifiManager, Context mContext, Action0 callback) {
		TaskFlow taskFlow = new TaskFlow();
		taskFlow.setContext(mContext);
		// This flow starts directly on the tether settings activity, one level below the wireless
		// route, and so uses two back steps instead of three.
		taskFlow.addItem(AutoStepTask.launchActivity(
				"com.android.settings.Settings$TetherSettingsActivity", "com.android.settings"));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式 WLAN 热点\"}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式 WLAN 热点\"}", -1));
		// Two back steps, after which finishStep closes the queue.
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AppInitializer.finishStep());
		callback.call();
		CommonUtils.showToast("恭喜您，手机热点关闭成功");
	}
	
	// 通过网络共享设置界面的开关关闭热点
	private static void closeHotspotByTetherSwitch(WifiManager mWifiManager, Context mContext, Action0 callback) {
		TaskFlow taskFlow = new TaskFlow();
		taskFlow.setContext(mContext);
		taskFlow.addItem(AutoStepTask.launchActivity(
				"com.android.settings.Settings$TetherSettingsActivity", "com.android.settings"));
		// Same start as the text route, but the waits in this flow use 2_000 instead of 3000.
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式 WLAN 热点\"}", 2_000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式 WLAN 热点\"}", -1));
		// After the hotspot entry is opened, the flow waits for a Switch with selector index 1 and
		// clicks it with clickWithBranch, passing null and false.
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.Switch\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", 2_000));
		taskFlow.addItem(AutoStepTask.clickWithBranch(
				"{\"childCount\":0,\"className\":\"android.widget.Switch\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}",
				null, false));
		// Three back steps follow the launch, the entry click and the switch click.
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AppInitializer.finishStep());
		callback.call();
		CommonUtils.showToast("恭喜您，手机热点关闭成功");
	}

	/**
	 * 安装“便捷热点”
	 */

	public static void setupHotspot(
			WifiManager mWifiManager, Context mContext, Action0 callback) {

		// The same case-insensitive manufacturer dispatch as closeHotspot, with each match sent to
		// its setup flow; an unmatched manufacturer gets no steps, no callback and no toast.
		String brand = Build.MANUFACTURER;
		if ("HUAWEI".equalsIgnoreCase(brand)) {
			setupHotspotByTether(mWifiManager, mContext, callback);
		} else if ("Xiaomi".equalsIgnoreCase(brand)) {
			setupHotspotByTetherText(mWifiManager, mContext, callback);
		} else if ("ElvaTor".equalsIgnoreCase(brand)) {
			setupHotspotForDemo(mWifiManager, mContext, callback);
		}

	}

	// 通过无线设置界面逐步填写热点名称和密码
	private static void setupHotspotForDemo(WifiManager mWifiManager, Context mContext, Action0 callback) {
		TaskFlow taskFlow = new TaskFlow();
		taskFlow.setContext(mContext);
		// Only this flow sets launch flags; per Android's Intent rules, NEW_TASK together with
		// CLEAR_TASK starts Settings in a task cleared of earlier activities.
		AutoStepTask startTask = AutoStepTask.launchActivity("com.android.settings.Settings$WirelessSettingsActivity", "com.android.settings");
		startTask.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		taskFlow.addItem(startTask);
		taskFlow.addItem(
				AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"网络共享与便携式热点\"}",
						3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault(
				"{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"网络共享与便携式热点\"}", -1));
		// This wait passes 5000 instead of the 3000 used by the neighbouring waits.
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式WLAN热点\"}", 5000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式WLAN热点\"}", -1));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"设置WLAN热点\"}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"设置WLAN热点\"}", -1));
		// The network name goes into the EditText with index 1. Then the Spinner (index 3, one
		// child) is opened and the CheckedTextView labelled WPA2 PSK is picked. Finally the key
		// goes into the EditText with index 5.
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", 3000));
		taskFlow.addItem(AutoStepTask.setText("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", "ll-yx-demo"));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":1,\"className\":\"android.widget.Spinner\",\"index\":3,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":1,\"className\":\"android.widget.Spinner\",\"index\":3,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}"));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.CheckedTextView\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"WPA2 PSK\"}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.CheckedTextView\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"WPA2 PSK\"}"));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":5,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", 3000));
		taskFlow.addItem(AutoStepTask.setText("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":5,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", "dingdong"));
		// The save button is matched by its visible text and index 1.
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.Button\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"保存\"}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.Button\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"保存\"}"));
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AppInitializer.finishStep());
		// Station Wi‑Fi is turned off after the steps are queued and before the callback runs,
		// matching the other two setup flows.
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
		callback.call();
		CommonUtils.showToast("恭喜您，手机热点设置成功");
	}

	// 通过网络共享设置界面的“设置 WLAN 热点”填写热点名称和密码
	private static void setupHotspotByTetherText(WifiManager mWifiManager, Context mContext, Action0 callback) {
		TaskFlow taskFlow = new TaskFlow();
		taskFlow.setContext(mContext);
		// This route goes through tether settings, where the hotspot and "set hotspot" labels both
		// contain spaces around WLAN.
		taskFlow.addItem(AutoStepTask.launchActivity("com.android.settings.Settings$TetherSettingsActivity", "com.android.settings"));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式 WLAN 热点\"}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式 WLAN 热点\"}", -1));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"设置 WLAN 热点\"}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"设置 WLAN 热点\"}", -1));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", 3000));
		taskFlow.addItem(AutoStepTask.setText("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", "ll-yx-demo"));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":1,\"className\":\"android.widget.Spinner\",\"index\":3,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":1,\"className\":\"android.widget.Spinner\",\"index\":3,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}"));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.CheckedTextView\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"WPA2 PSK\"}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.CheckedTextView\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"WPA2 PSK\"}"));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":5,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", 3000));
		taskFlow.addItem(AutoStepTask.setText("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":5,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", "dingdong"));
		// Unlike the other flows, this confirm button is matched by a desc value with index 2
		// instead of by visible text.
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.Button\",\"desc\":\"确定\",\"index\":2,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.Button\",\"desc\":\"确定\",\"index\":2,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}"));
		// Two back steps, matching the two list levels below the launched activity.
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AppInitializer.finishStep());
		// The same Wi‑Fi shutdown follows the queued steps here as in the other setup flows.
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
		callback.call();
		CommonUtils.showToast("恭喜您，手机热点设置成功");
	}

	// 通过网络共享设置界面的“配置 WLAN 热点”填写热点名称和密码
	private static void setupHotspotByTether(WifiManager mWifiManager, Context mContext, Action0 callback) {
		TaskFlow taskFlow = new TaskFlow();
		taskFlow.setContext(mContext);
		taskFlow.addItem(AutoStepTask.launchActivity("com.android.settings.Settings$TetherSettingsActivity", "com.android.settings"));
		taskFlow.addItem(
				AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式 WLAN 热点\"}", 2000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault(
				"{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"便携式 WLAN 热点\"}", -1));
		// Up to this click the steps match closeHotspotByTetherSwitch: the Switch with selector
		// index 1 is clicked through clickWithBranch before configuring.
		taskFlow.addItem(AutoStepTask.waitForNode(
				"{\"childCount\":0,\"className\":\"android.widget.Switch\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}",
				2000));
		taskFlow.addItem(AutoStepTask.clickWithBranch(
				"{\"childCount\":0,\"className\":\"android.widget.Switch\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}",
				null, false));
		// Next the configure entry is opened, then the encryption-type entry, and WPA2 PSK is
		// picked from the list.
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"配置 WLAN 热点\"}", 2000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"配置 WLAN 热点\"}", -1));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"加密类型\"}", 2000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"加密类型\"}", -1));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.CheckedTextView\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"WPA2 PSK\"}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.CheckedTextView\",\"index\":1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"WPA2 PSK\"}"));
		// Both text entries use the same EditText selector with index -1. The key is entered
		// first, and then the name, after the network-name label is clicked.
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":-1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", 2000));
		taskFlow.addItem(AutoStepTask.setText("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":-1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", "dingdong"));
		// This label click has no waitForNode before it, unlike the other clicks in these flows.
		taskFlow.addItem(AutoStepTask.clickNodeDefault(
				"{\"childCount\":0,\"className\":\"android.widget.TextView\",\"index\":0,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"网络名称\"}", -1));
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":-1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", 2000));
		taskFlow.addItem(AutoStepTask.setText("{\"childCount\":0,\"className\":\"android.widget.EditText\",\"index\":-1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false}", "ll-yx-demo"));
		// The save button is matched by text with index -1, the same index value used for the
		// EditText selector above.
		taskFlow.addItem(AutoStepTask.waitForNode("{\"childCount\":0,\"className\":\"android.widget.Button\",\"index\":-1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"保存\"}", 3000));
		taskFlow.addItem(AutoStepTask.clickNodeDefault("{\"childCount\":0,\"className\":\"android.widget.Button\",\"index\":-1,\"matcheWithEquals\":false,\"msTimeout\":0,\"needTryScroll\":false,\"text\":\"保存\"}"));
		// Three back steps follow, then finishStep closes the queue.
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AutoStepTask.back());
		taskFlow.addItem(AppInitializer.finishStep());
		// Station Wi‑Fi is switched off after queuing, and then the callback and success toast
		// follow.
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
		callback.call();
		CommonUtils.showToast("恭喜您，手机热点设置成功");
	}
}
