package com.elvator.dmshop.request;

import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.log.AppLog;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;

import rx.Subscriber;

/**
 * Subscriber for every shop request. Code 200 with data goes to onSuccessful; code 200 without
 * data (empty items, null object) to onFailure(response, true); any other code to
 * onFailure(response, false), which offers a retry through the RetryCallback.
 */
public abstract class RequestCallback<T> extends Subscriber<T> {

	public static final int SUCCESS = 200;
	/** A failure the user may confirm to go on differently (see onSpecialErrorAction). */
	public static final int SPECIAL_ERROR = 3;

	// Private, so they never shadow the variables of the callers' anonymous subclasses.
	private final CommonListActivity activity;
	private final String loadingText;
	private boolean showLoading;
	private RetryCallback listener;

	public RequestCallback() {
		this(null, null, false);
	}

	public RequestCallback(CommonListActivity activity) {
		this(activity, null, false);
	}

	public RequestCallback(CommonListActivity activity, String loadingText) {
		this(activity, loadingText, loadingText != null);
	}

	public RequestCallback(CommonListActivity activity, String loadingText, RetryCallback listener) {
		this(activity, loadingText, loadingText != null);
		this.listener = listener;
	}

	public RequestCallback(CommonListActivity activity, String loadingText, boolean showLoading) {
		this.activity = activity;
		this.loadingText = loadingText;
		this.showLoading = showLoading;
	}

	public abstract void onSuccessful(T t);

	@Override
	public void onStart() {
		if (showLoading && loadingText != null) {
			CommonUtils.showToast(loadingText);
		}
	}

	@Override
	public void onCompleted() {
		showLoading = false;
	}

	@Override
	public void onError(Throwable e) {
		showLoading = false;
		AppLog.log("request failed: " + e);
		showConfirmDialog(null, "网络连接失败，请检查网络");
	}

	@Override
	public void onNext(T t) {
		if (!(t instanceof ApiResponse)) {
			if (t != null) {
				onSuccessful(t);
			} else {
				onFailure(new ApiResponse(SUCCESS, null), true);
			}
			return;
		}
		ApiResponse response = (ApiResponse) t;
		if (response.getCode() != SUCCESS) {
			onFailure(response, false);
		} else if ((t instanceof QueryResponse && SpeechHelper.isEmpty2(((QueryResponse<?>) t).getItems()))
				|| (t instanceof DataResponse && ((DataResponse<?>) t).getObject() == null)) {
			onFailure(response, true);
		} else {
			onSuccessful(t);
		}
	}

	/**
	 * isEmpty: true when the server answered 200 without data, false when it answered an error
	 * code. Default: "no data" is told and handed back (isPassBack); an error, with the server's
	 * result text, goes to showConfirmDialog.
	 */
	public void onFailure(ApiResponse response, boolean isEmpty) {
		if (isEmpty) {
			CommonUtils.speak("暂无数据！");
			if (listener != null) {
				listener.isPassBack(response);
			}
		} else {
			boolean noText = response == null || CommonUtils.isAllEmpty(response.getResult());
			showConfirmDialog(response, noText ? "请求失败" : response.getResult());
		}
	}

	/** Called when the user confirms a SPECIAL_ERROR answer; by default the request is repeated. */
	public void onSpecialErrorAction() {
		if (listener != null) {
			listener.isPassAgain();
		}
	}

	/**
	 * A SPECIAL_ERROR answer asks to go on (onSpecialErrorAction); other failures offer a retry
	 * when there is a RetryCallback, else the hint is only told.
	 */
	public void showConfirmDialog(final ApiResponse response, String hint) {
		final boolean special = response != null && response.getCode() == SPECIAL_ERROR;
		if (activity == null || (!special && listener == null)) {
			CommonUtils.showToast(hint);
			return;
		}
		ConfirmDialog.showConfirm(activity, special ? hint : hint + "，是否重试？", confirmed -> {
			if (special) {
				if (confirmed) {
					onSpecialErrorAction();
				}
			} else if (confirmed) {
				listener.isPassAgain();
			} else {
				listener.isPassBack(response);
			}
		});
	}
}
