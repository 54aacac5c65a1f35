/*
 * Typed accessors over the app's default SharedPreferences. getInstance lazily creates the
 * singleton and opens the preferences through DMShopApp.getInstance(), so it may only be called
 * after the application's onCreate. Each setter writes with apply(), which updates the in-memory
 * values at once and writes to disk in the background. The address and mail-count keys include
 * data of the current UserSession user, so those values are kept per user.
 */
package com.elvator.dmshop.session;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elvator.dmshop.application.DMShopApp;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;

public class AppPreferences {

	private static AppPreferences instance;
	private static SharedPreferences prefs;
	
	/**
	 * synchronized so that concurrent first calls create a single instance and a single
	 * preferences object.
	 */
	public static synchronized AppPreferences getInstance() {
		if(instance == null) {
			instance = new AppPreferences();
		}
		if(prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(DMShopApp.getInstance());
		}
		return instance;
	}
	
	public String getLoginPassword() {
		// Defaults to the empty string when no password was saved.
		return prefs.getString("loginaccountpwdkey", "");
	}
	
	public void setLoginAccountType(int value) {
		prefs.edit().putInt("loginaccounttype", value).apply();
	}
	
	public void setLoginThemeSetting(Boolean value) {
		prefs.edit().putBoolean("loginaccountthemesettingkey", value).apply();
	}
	
	public void setLoginPassword(String password) {
		prefs.edit().putString("loginaccountpwdkey", password).apply();
	}
	
	public void setUseInfo(boolean useInfo) {
		prefs.edit().putBoolean("loginuseinfokey", useInfo).apply();
	}
	
	public String getLoginTel() {
		return prefs.getString("loginaccounttelkey", "");
	}

	public void setCheckUpdateType(int type) {
		prefs.edit().putInt("loginaccountcheckupdatekey", type).apply();
	}
	
	public void setJdAfterSale(Boolean value) {
		prefs.edit().putBoolean("JDAFTER_SALE_KEY", value).apply();
	}
	
	public void setLoginTel(String tel) {
		prefs.edit().putString("loginaccounttelkey", tel).apply();
	}
	
	public UserAddress getAddress() {
		// Key is the user id followed by a fixed suffix; getOrCreateUser may create an empty user
		// whose id then forms the key. The stored JSON is parsed into a UserAddress; null is
		// returned when nothing is stored or SpeechHelper.isEmpty2 reports the value empty.
		String value = prefs.getString(UserSession.getOrCreateUser().getId() + "_APPORE_ADDRESS", null);
		return !SpeechHelper.isEmpty2(value) ? CommonUtils.fromJson(value, UserAddress.class) : null;
	}
	
	public void setMailCount(int value) {
		// Key is the fixed prefix followed by the current user's login name.
		prefs.edit().putInt("usermailcountkey" + (UserSession.getOrCreateUser() == null ? "" 
				: UserSession.getOrCreateUser().getLoginname()), value).apply();
	}
	
	public void setAddress(String value) {
		// Expects a JSON string in the form getAddress parses.
		prefs.edit().putString(UserSession.getOrCreateUser().getId() + "_APPORE_ADDRESS", value).apply();
	}
	
	public long getLastLoginTime() {
		return prefs.getLong("lastlogintimekey", 0);
	}
	
	public void setLoginToken(String token) {
		prefs.edit().putString("loginaccounttokenkey", token).apply();
	}
	
	public String getLoginToken() {
		return prefs.getString("loginaccounttokenkey", null);
	}
	
	public long getNotifyFastExpire() {
		return prefs.getLong("notifyfastexpirekey", 0);
	}
	
	public String getThemeUmToken() {
		return prefs.getString("loginaccountthemeumtokenkey", null);
	}
	
	public int getCheckUpdateType() {
		return prefs.getInt("loginaccountcheckupdatekey", 0);
	}
	
	public boolean isUseInfo() {
		return prefs.getBoolean("loginuseinfokey", false);
	}
	
	public int getMailCount() {
		return prefs.getInt("usermailcountkey" + (UserSession.getOrCreateUser() == null ? "" 
				: UserSession.getOrCreateUser().getLoginname()), 0);
	}
	
	public boolean isThemeSetting() {
		// Defaults to true when never set, like isJdAfterSale and unlike isUseInfo.
		return prefs.getBoolean("loginaccountthemesettingkey", true);
	}
	
	public boolean isJdAfterSale() {
		return prefs.getBoolean("JDAFTER_SALE_KEY", true);
	}
	
	public void updateLastLoginTime() {
		prefs.edit().putLong("lastlogintimekey", System.currentTimeMillis()).apply();
	}
	
	public void updateNotifyFastExpire() {
		// Stores the expiry from CommonUtils.getExpireDate() as epoch milliseconds.
		prefs.edit().putLong("notifyfastexpirekey", CommonUtils.getExpireDate().getTime()).apply();
	}
}
