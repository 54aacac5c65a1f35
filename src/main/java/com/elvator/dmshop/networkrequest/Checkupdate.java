package com.elvator.dmshop.networkrequest;

import com.elvator.common.PackageUtil;
import com.elvator.dmshop.callback.ConfirmListener;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.UpdateInfo;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;

/**
 * Compares the server's newest version with the installed one and offers the download. The
 * listener hears onInput when the app goes on as it is, onCancel when the user leaves to update.
 */
public class Checkupdate {

	private static Checkupdate instance;

	public static synchronized Checkupdate getInstance() {
		if (instance == null) {
			instance = new Checkupdate();
		}
		return instance;
	}

	/** manual: asked by the user, so "up to date" and failures are told too. */
	public void checkUpdate(final boolean manual, final CommonListActivity activity, final ConfirmListener listener) {
		HttpMethods.getInstance().checkUpdate(new RequestCallback<DataResponse<UpdateInfo>>(activity, manual ? "正在检查更新" : null) {
			@Override
			public void onSuccessful(DataResponse<UpdateInfo> response) {
				final UpdateInfo info = response.getObject();
				if (info.getVc() <= PackageUtil.getVersionCode(activity, activity.getPackageName())) {
					upToDate();
					return;
				}
				String text = "发现新版本：" + (info.getNote() == null ? "" : info.getNote()) + "，现在更新吗？";
				ConfirmDialog.showConfirm(activity, text, confirmed -> {
					if (confirmed) {
						CommonUtils.openUrl(activity, info.getUrl());
						if (listener != null) {
							listener.onCancel();
						}
					} else if (info.isForced()) {
						CommonUtils.showToast("此版本必须更新后才能使用");
						activity.finish();
					} else {
						goOn();
					}
				});
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if (isEmpty) {
					upToDate();
				} else {
					if (manual) {
						CommonUtils.showToast("检查更新失败：" + response.getResult());
					}
					goOn();
				}
			}

			@Override
			public void onError(Throwable e) {
				if (manual) {
					CommonUtils.showToast("检查更新失败，请检查网络");
				}
				goOn();
			}

			private void upToDate() {
				if (manual) {
					CommonUtils.showToast("当前已是最新版本");
				}
				goOn();
			}

			private void goOn() {
				if (listener != null) {
					listener.onInput(null);
				}
			}
		});
	}
}
