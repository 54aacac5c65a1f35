package com.elvator.dmshop.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvator.dmshop.application.DMShopApp;
import com.elvator.dmshop.dialog.PromptDialog;
import com.elvator.dmshop.log.AppLog;
import com.elvator.dmshop.upload.UpyunClient;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.InputValidator;
import com.elvator.support.c.LengthValidator;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Shared helpers of the shop pages: spoken and shown messages, text dialogs, checks, dates and
 * money, passwords (md5 hex), request signing, files and JSON.
 */
public class CommonUtils {

	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String COMPACT_DATE_FORMAT = "yyyyMMdd";
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

	// ---- messages: speak only speaks, showToast also shows a toast ----

	public static void speak(String text) {
		if (text != null) {
			SpeechHelper.speak(text);
		}
	}

	public static void showToast(final String text) {
		if (text == null) {
			return;
		}
		speak(text);
		final Context context = DMShopApp.getAppContext();
		if (context != null) {
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
		}
	}

	// ---- text dialogs: the whole text in a PromptDialog, read aloud ----

	public static void showText(Activity activity, String text) {
		if (SpeechHelper.isEmpty2(text)) {
			showToast("暂无内容");
			return;
		}
		PromptDialog.showPrompt(activity, null, text, true, null);
		speak(text);
	}

	// ---- phone, clipboard, browser ----

	public static void dialPhone(Activity activity, String phone) {
		if (SpeechHelper.isEmpty2(phone)) {
			showToast("没有电话号码");
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
		} catch (Exception e) {
			showToast("无法拨打电话");
		}
	}

	public static void copyText(Activity activity, String text) {
		if (SpeechHelper.isEmpty2(text)) {
			showToast("没有可复制的内容");
			return;
		}
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
		showToast("已复制到剪贴板");
	}

	public static void openUrl(Activity activity, String url) {
		if (SpeechHelper.isEmpty2(url)) {
			showToast("没有链接地址");
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			showToast("没有可打开链接的应用");
		}
	}

	// ---- checks ----

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** True when any value is null or blank text. */
	public static boolean checkParams(Object... values) {
		for (Object v : values) {
			if (v == null || (v instanceof String && blank((String) v))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isBlank(String... values) {
		for (String v : values) {
			if (!blank(v)) {
				return false;
			}
		}
		return true;
	}

	/** True when a value is empty: LoginMenu offers its saved login only with account and password both saved. */
	public static boolean isAllEmpty(String... values) {
		return isAnyEmpty(values);
	}

	public static boolean isAnyEmpty(String... values) {
		for (String v : values) {
			if (v == null || v.length() == 0) {
				return true;
			}
		}
		return false;
	}

	public static boolean isAllNotEmpty(String... values) {
		return !isAnyEmpty(values);
	}

	public static boolean hasAnyContent(String... values) {
		for (String v : values) {
			if (v != null && v.length() > 0) {
				return true;
			}
		}
		return false;
	}

	// ---- dates, durations, money ----

	public static String formatDate(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String formatDate(Object date) {
		return date instanceof Date ? formatDate((Date) date, DATE_FORMAT) : "";
	}

	public static String formatDateTime(Date date) {
		return date == null ? "" : formatDate(date, DATE_TIME_FORMAT);
	}

	public static String format(Object date) {
		return date instanceof Date ? formatDateTime((Date) date) : "";
	}

	public static Date parseDate(String text, String pattern) {
		if (blank(text)) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
		f.setLenient(false);
		try {
			return f.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** End of today: coupons expiring before it are reported once a day. */
	public static Date getExpireDate() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/** Seconds as "1天2小时3分4秒", leading zero parts left out. */
	public static String formatDuration(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		long d = seconds / 86400, h = seconds % 86400 / 3600, m = seconds % 3600 / 60, s = seconds % 60;
		StringBuilder sb = new StringBuilder();
		if (d > 0) sb.append(d).append("天");
		if (d > 0 || h > 0) sb.append(h).append("小时");
		if (sb.length() > 0 || m > 0) sb.append(m).append("分");
		return sb.append(s).append("秒").toString();
	}

	/** Time left from now until the given epoch milliseconds. */
	public static String formatRemainingTime(long endMillis) {
		return formatDuration((endMillis - System.currentTimeMillis()) / 1000);
	}

	/** Two decimals, rounded half up, as plain numeric text (e.g. "0.99"). */
	public static String formatMoney(double money) {
		return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	// ---- ids, passwords, signing ----

	public static String md5(String text) {
		return UpyunClient.md5(text);
	}

	/** Passwords leave the device and are stored only as md5 hex. */
	public static String encodePassword(String password) {
		return password == null ? null : md5(password);
	}

	/** The accredit code part of a purchase: md5 hex of the code the server issued. */
	public static RequestBody encrypt(String code) {
		return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), md5(code));
	}

	public static String generateNonce() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Settings.Secure.ANDROID_ID, or a random id kept in the preferences when there is none. */
	public static String getDeviceId() {
		Context context = DMShopApp.getAppContext();
		if (context == null) {
			return null;
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (blank(id)) {
			android.content.SharedPreferences prefs = context.getSharedPreferences("dmshop_device", Context.MODE_PRIVATE);
			id = prefs.getString("device_id", null);
			if (id == null) {
				id = generateNonce();
				prefs.edit().putString("device_id", id).apply();
			}
		}
		return id;
	}

	/**
	 * Multipart fields of a purchase: every non-null value, plus "timestamp" (epoch ms) and "sign" =
	 * md5 of "k1=v1&k2=v2..." over all of them sorted by key.
	 */
	public static Map<String, RequestBody> sign(Map<String, String> params) {
		TreeMap<String, String> sorted = new TreeMap<>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() != null) {
				sorted.put(e.getKey(), e.getValue());
			}
		}
		sorted.put("timestamp", String.valueOf(System.currentTimeMillis()));
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		sorted.put("sign", md5(sb.toString()));
		Map<String, RequestBody> result = new TreeMap<>();
		MediaType text = MediaType.parse("text/plain; charset=utf-8");
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			result.put(e.getKey(), RequestBody.create(text, e.getValue()));
		}
		return result;
	}

	/** WeChat pay request from the server's JSON (appid, partnerid, prepayid, package, noncestr, timestamp, sign). */
	public static PayReq toPayReq(String payInfo) {
		PayReq req = new PayReq();
		JSONObject o = SpeechHelper.isEmpty2(payInfo) ? null : JSON.parseObject(payInfo);
		if (o != null) {
			req.appId = o.getString("appid");
			req.partnerId = o.getString("partnerid");
			req.prepayId = o.getString("prepayid");
			req.packageValue = o.getString("package");
			req.nonceStr = o.getString("noncestr");
			req.timeStamp = o.getString("timestamp");
			req.sign = o.getString("sign");
		}
		return req;
	}

	// ---- validators ----

	public static InputValidator getPhoneValidator() {
		return new LengthValidator(11, 11, false) {
			@Override
			public String validate(String value) {
				String error = super.validate(value);
				return error.length() == 0 && !value.matches("1\\d{10}") ? "请输入正确的11位手机号码" : error;
			}
		};
	}

	// ---- files ----

	public static File getCacheDir() {
		Context context = DMShopApp.getAppContext();
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		dir.mkdirs();
		return dir;
	}

	/** A file of the cache folder; null when the folder cannot be made. */
	public static File getCacheFile(Activity activity, String name) {
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		return dir != null && (dir.exists() || dir.mkdirs()) ? new File(dir, name) : null;
	}

	/** The shared pictures folder (DMShop under Pictures), made when missing. */
	public static String getImageDirectory() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DMShop");
		if (!dir.exists() && !dir.mkdirs()) {
			AppLog.log("cannot make " + dir);
		}
		return dir.getAbsolutePath();
	}

	// ---- JSON ----

	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return JSON.parseObject(json, type);
		} catch (RuntimeException e) {
			AppLog.log("bad json for " + type.getSimpleName() + ": " + e);
			return null;
		}
	}

	public static <T> List<T> parseList(String json, Class<T> type) {
		try {
			return json == null ? new ArrayList<>() : JSON.parseArray(json, type);
		} catch (RuntimeException e) {
			AppLog.log("bad json list for " + type.getSimpleName() + ": " + e);
			return new ArrayList<>();
		}
	}

	public static List<Integer> toList(int[] values) {
		List<Integer> list = new ArrayList<>();
		if (values != null) {
			for (int v : values) {
				list.add(v);
			}
		}
		return list;
	}

	public static int[] toArray(List<Integer> values) {
		int[] array = new int[values == null ? 0 : values.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = values.get(i);
		}
		return array;
	}
}
