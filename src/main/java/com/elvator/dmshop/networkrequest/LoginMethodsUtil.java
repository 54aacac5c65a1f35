/*
 * A lazily created singleton. Most of its methods first check the stored token, and an empty token
 * counts as logged out. intentLoginFragment is a gate: it opens the login menu and returns true so
 * callers stop. The sync methods each send one request and report through toasts, speech, text
 * dialogs or a listener. Several callbacks override onFailure and onError with empty bodies,
 * replacing the base handling with nothing. The coupon warning is throttled by a time kept in
 * AppPreferences.
 */
package com.elvator.dmshop.networkrequest;

import com.elvator.dmshop.callback.StringResultListener;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.Info;
import com.elvator.dmshop.entity.InfoType;
import com.elvator.dmshop.entity.Proclamation;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.User;
import com.elvator.dmshop.entity.UserDiscountCoupon;
import com.elvator.dmshop.login.LoginMenu;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;

import java.util.Date;

/**
 * The login gate of the pages and the syncing done after a start or a login: user, unread
 * proclamations, shop texts and soon-expiring coupons.
 */
public class LoginMethodsUtil {

	/**
	 * The warning window in days. Because it is a long, the millisecond product is computed in
	 * long: 3 days is 259,200,000 ms.
	 */
	private static final long COUPON_WARN_DAYS = 3;
	private static LoginMethodsUtil instance;

	public static synchronized LoginMethodsUtil getInstance() {
		if (instance == null) {
			instance = new LoginMethodsUtil();
		}
		return instance;
	}

	private static boolean loggedIn() {
		// Login is judged by the locally stored token only, without asking the server.
		return !CommonUtils.isAllEmpty(UserSession.getLastToken());
	}

	/** True (and the login menu opened) when nobody is logged in, so the caller stops. */
	public boolean intentLoginFragment(CommonListActivity activity) {
		if (loggedIn()) {
			return false;
		}
		CommonUtils.speak("您还没有登录，请先登录");
		activity.setPage(new LoginMenu(activity));
		return true;
	}

	/** Fetches the shop text of this type and shows it. */
	public void syncInfo(final CommonListActivity activity, InfoType type) {
		HttpMethods.getInstance().queryInfo(new RequestCallback<DataResponse<Info>>(activity, "正在获取" + type.getDescription()) {
			@Override
			public void onSuccessful(DataResponse<Info> response) {
				CommonUtils.showText(activity, response.getObject().getContent());
			}
		}, type.name());
	}

	/** The user agreement, shown once on the first start. */
	public void enterLoginUseInfo(final CommonListActivity activity) {
		// The flag is set only after a successful fetch, so a failed first attempt is tried again
		// on the next call.
		if (AppPreferences.getInstance().isUseInfo()) {
			return;
		}
		HttpMethods.getInstance().queryInfo(new RequestCallback<DataResponse<Info>>(activity) {
			@Override
			public void onSuccessful(DataResponse<Info> response) {
				AppPreferences.getInstance().setUseInfo(true);
				CommonUtils.showText(activity, response.getObject().getContent());
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
			}

			@Override
			public void onError(Throwable e) {
			}
		}, InfoType.USEINFO.name());
	}

	/** Refreshes the logged-in user from the server; listener learns the outcome. */
	public void syncUserInfo(CommonListActivity activity, final StringResultListener listener) {
		if (!loggedIn()) {
			// A logged-out caller gets onFailure at once, with no request sent. listener must be
			// non-null here and in every callback.
			listener.onFailure("未登录");
			return;
		}
		HttpMethods.getInstance().queryuser(new RequestCallback<DataResponse<User>>(activity) {
			@Override
			public void onSuccessful(DataResponse<User> response) {
				// The session user is replaced and the last login time updated before the listener
				// hears the login name.
				UserSession.setCurrentUser(response.getObject());
				AppPreferences.getInstance().updateLastLoginTime();
				listener.onSuccess(response.getObject().getLoginname());
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				listener.onFailure(response.getResult());
			}

			@Override
			public void onError(Throwable e) {
				listener.onFailure("网络连接失败");
			}
		});
	}

	/** Unread proclamations: a compelling one is shown whole, else their number is told. */
	public void queryproclamationlist(final CommonListActivity activity) {
		if (!loggedIn()) {
			return;
		}
		HttpMethods.getInstance().queryunreadproclamations(new RequestCallback<QueryResponse<Proclamation>>(activity) {
			@Override
			public void onSuccessful(QueryResponse<Proclamation> response) {
				// The first compelling proclamation is shown and the loop returns, so the count
				// below is not spoken. With none compelling, the count covers every unread item.
				for (Proclamation p : response.getItems()) {
					if (p.isCompel()) {
						CommonUtils.showText(activity, p.getTitle() + "。\n" + p.getContent());
						return;
					}
				}
				CommonUtils.speak("您有" + response.getItems().size() + "条未读公告，可在公告中查看");
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
			}

			@Override
			public void onError(Throwable e) {
			}
		});
	}

	/** Once a day: tells how many valid coupons expire within three days. */
	public void getFastExpireCoupon(CommonListActivity activity) {
		// The stored notify time is the next allowed moment. Until the clock passes it, no request
		// is sent.
		if (!loggedIn() || System.currentTimeMillis() < AppPreferences.getInstance().getNotifyFastExpire()) {
			return;
		}
		// limit is now plus 3 × 86,400,000 ms. The criteria join vs 1, an edate parameter of now,
		// and an edate filterTo of the limit's date.
		Date limit = new Date(System.currentTimeMillis() + COUPON_WARN_DAYS * 24 * 60 * 60 * 1000);
		String criteria = JsonUtil.join(JsonUtil.object("vs", 1), JsonUtil.dateParam("edate", new Date()),
				JsonUtil.filterTo("edate", CommonUtils.formatDate(limit, CommonUtils.DATE_FORMAT)));
		HttpMethods.getInstance().queryuserdiscountcouponlist(new RequestCallback<QueryResponse<UserDiscountCoupon>>(activity) {
			@Override
			public void onSuccessful(QueryResponse<UserDiscountCoupon> response) {
				// The notify time is advanced only on success or an empty answer. After an error,
				// the next call asks again.
				AppPreferences.getInstance().updateNotifyFastExpire();
				CommonUtils.speak("您有" + response.getItems().size() + "张优惠券将在" + COUPON_WARN_DAYS + "天内过期，请尽快使用");
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if (isEmpty) {
					AppPreferences.getInstance().updateNotifyFastExpire();
				}
			}

			@Override
			public void onError(Throwable e) {
			}
		}, -1, null, criteria, null);
	}
}
