/*
 * Static holder for the logged-in user plus helpers that read from it; the readers return null or
 * false when no user is set, while getOrCreateUser installs an empty User.
 */
package com.elvator.dmshop.session;

import android.annotation.SuppressLint;

import com.elvator.dmshop.afterSale.AfterSaleFlags;
import com.elvator.dmshop.commodity.CommodityFlags;
import com.elvator.dmshop.entity.User;
import com.elvator.dmshop.entity.UserType;

import java.text.SimpleDateFormat;

public class UserSession {

	private static User currentUser;
	
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	
	public static String getFormattedCdate() {
		return currentUser != null && currentUser.getCdate() != null ? dateFormat.format(currentUser.getCdate()) : null;
	}
	
	public static void setCurrentUser(User user) {
		currentUser = user;
	}
	
	/**
	 * true clears the commodity pending flag, false the after-sale one.
	 */
	public static void clearPendingFlag(boolean commodity) {
		if(commodity) {
			CommodityFlags.pending = false;
		} else {
			AfterSaleFlags.pending = false;
		}
	}
	
	/**
	 * Returns null only when neither the current user nor the preferences hold a token.
	 */
	public static String getLastToken() {
		if (currentUser != null && currentUser.getLastToken() != null) {
			return currentUser.getLastToken();
		}
		// 内存中没有时取已保存的令牌并缓存到当前用户
		String token = AppPreferences.getInstance().getLoginToken();
		if (token != null) {
			getOrCreateUser().setLastToken(token);
		}
		return token;
	}
	
	/**
	 * Never returns null; the first call without a user creates and keeps an empty User.
	 */
	public static User getOrCreateUser() {
		if(currentUser == null) {
			currentUser = new User();
		}
		return currentUser;
	}
	
	public static UserType getUserType() {
		return currentUser != null ? currentUser.getUt() : null;
	}
	
	public static boolean isAgency() {
		return currentUser == null ? false : currentUser.getUt() == UserType.AGENCY;
	}
}
