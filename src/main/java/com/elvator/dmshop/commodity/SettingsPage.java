/*
 * Settings menu covering logout, binding or changing the phone number, password change, cache
 * clearing, update check, user agreement, display theme and a phone Wi-Fi hotspot switch.
 * fillListView builds the fixed rows and keeps the list so loadHotspotState can append the hotspot
 * row later, only after its request succeeds. onCmdItemClicked dispatches on the item id; logout,
 * password change and binding first call LoginMethodsUtil and stop if it returns true. The phone
 * change and bind flows run in VerifyCodeFlow with this page as listener, so onRefreshRequest
 * rebuilds the list when they finish.
 */
package com.elvator.dmshop.commodity;

import android.net.wifi.WifiManager;
import android.text.InputType;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.login.VerifyCodeFlow;
import com.elvator.dmshop.mainui.ShopHomeListPage;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.Info;
import com.elvator.dmshop.entity.InfoType;
import com.elvator.dmshop.entity.VerifyCodeType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.Checkupdate;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.LoginMethodsUtil;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.HotspotController;
import com.elvator.dmshop.util.RxBus;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.io.File;
import java.util.List;
import rx.functions.Action0;

public class SettingsPage extends ListPage implements ListPage.RefreshListener {

	/**
	 * The list last filled by fillListView, kept so the hotspot row can be added when the
	 * asynchronous request returns.
	 */
	private List<ListItem> listItems;

	/**
	 * Seeded in the constructor from the system state, then changed only by toggleWifiHotspot.
	 */
	private boolean wifiHotspotOn = false;
	/**
	 * Bytes counted by clearDirectory during one clearCache call; reset to zero afterwards so the
	 * next clearing starts from nothing.
	 */
	private long cacheSize = 0;
	private WifiManager wifiManager;

	public SettingsPage(CommonListActivity activity) {
		super(activity);
		wifiManager = (WifiManager) (mActivity.getSystemService(mActivity.WIFI_SERVICE));
		// The state is read before loadHotspotState runs, so the row it adds shows the current
		// state.
		wifiHotspotOn = HotspotController.isHotspotEnabled(mActivity, wifiManager);
		loadHotspotState();
	}

	/**
	 * Tries the direct switch first. If that returns false, it uses the asynchronous close or
	 * setup helper, whose callback sets the final state, updates the row text, toasts and
	 * refreshes. It returns without touching the row in the meantime.
	 */
	private void toggleWifiHotspot(final CommandItem cmdItem) {
		if (wifiHotspotOn) {
			boolean succ = HotspotController.disableHotspot(wifiManager);
			if (!succ) {
				CommonUtils.showToast("正在为您关闭无线网络热点,请稍候~");
				HotspotController.closeHotspot(wifiManager, mActivity,
						new Action0() {
							@Override
							public void call() {
								wifiHotspotOn = false;
								cmdItem.description = wifiHotspotOn ? "已开启" : "已关闭";
								CommonUtils.showToast(wifiHotspotOn ? "无线网络热点已开启" : "无线网络热点已关闭");
								refreshModel();
							}
						});
				return;
			}
			// Reached only when the direct disable succeeded, so succ is true and the hotspot is
			// recorded as off.
			wifiHotspotOn = !succ;
		} else {
			boolean succ = HotspotController.enableHotspot(mActivity, wifiManager);
			if (!succ) {
				CommonUtils.showToast("正在为您开启无线网络热点,请稍候~");
				HotspotController.setupHotspot(wifiManager, mActivity,
						new Action0() {
							@Override
							public void call() {
								wifiHotspotOn = true;
								cmdItem.description = wifiHotspotOn ? "已开启" : "已关闭";
								CommonUtils.showToast(wifiHotspotOn ? "无线网络热点已开启" : "无线网络热点已关闭");
								refreshModel();
							}
						});
				return;
			}

			// Reached only when the direct enable succeeded, so the hotspot is recorded as on.
			wifiHotspotOn = succ;
		}

		cmdItem.description = wifiHotspotOn ? "已开启" : "已关闭";
		CommonUtils.showToast(wifiHotspotOn ? "无线网络热点已开启" : "无线网络热点已关闭");
		refreshModel();
	}

	/**
	 * Walks dir recursively, adding each file's length to cacheSize before deleting it;
	 * directories themselves are not deleted. A plain file passed in is counted and deleted, and a
	 * path that does not exist is ignored.
	 */
	private synchronized void clearDirectory(File dir) {

		if (dir.isDirectory()) {

			File[] files = dir.listFiles();  
			for (File file : files) {  

				if (file.isDirectory()) {  
					clearDirectory(file); // 递归  
				} else {
					cacheSize += file.length();
					file.delete();
				}  
			}

		} else if (dir.exists()) {
			cacheSize += dir.length();
			dir.delete();
		}
	}

	/**
	 * false starts the change-phone verify flow. true asks for the current password and, if its
	 * encoded form equals the stored login password, starts the UPDATE flow for a new one. A
	 * mismatch shows a toast and asks again.
	 */
	private void changePhoneVerify(boolean verify){
		if(!verify){
			VerifyCodeFlow flow = new VerifyCodeFlow(mActivity,VerifyCodeType.CHANGEPHONE);
			flow.setRefreshListener(this);
			flow.phoneNumberInput();
		}else{
			InputDialog.showInputWithOptions(this, "请输入当前账号密码",
					null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, 1,
					InputDialog.defaultValidator, new InputDialog.OnInputListener() {
						
						@Override
						public void onInput(String content) {
							if (CommonUtils.encodePassword(content)
									.equals(AppPreferences.getInstance().getLoginPassword())) {
								VerifyCodeFlow flow = new VerifyCodeFlow(mActivity,VerifyCodeType.UPDATE);
								flow.newPasswordInput();
							}else{
								CommonUtils.showToast("密码输入错误，请重新输入！");
								changePhoneVerify(verify);
							}
						}
					});
			
		}
	}
	
	private void startBindPhone(){
		VerifyCodeFlow flow = new VerifyCodeFlow(mActivity, VerifyCodeType.BIND);
		flow.setRefreshListener(this);
		flow.phoneNumberInput();
	}
	
	private void clearCache(){
		clearDirectory(CommonUtils.getCacheDir());
		// The division by 1048576 is integer, so MB is used only from 2 MB up: 1,572,864 bytes
		// gives 1 and shows 1536.00KB, while 3,145,728 gives 3 and shows 3.00MB.
		String info = cacheSize == 0 ? "暂时还没有需要清理的缓存数据！" :
				cacheSize / 1048576L > 1 ?
						"已清理缓存数据" + String.format("%.2fMB", (float) cacheSize / 1048576L) :
						"已清理缓存数据" + String.format("%.2fKB", (float) cacheSize / 1024L);
		cacheSize = 0l;
		CommonUtils.showToast(info);
	}
	
	private void showUserAgreement(){
		HttpMethods.getInstance().queryInfo(
				new RequestCallback<DataResponse<Info>>(mActivity,"正在获取用户文本协议") {
					@Override
					public void onSuccessful(DataResponse<Info> response) {
						Info info = response.getObject();
						CommonUtils.showText(mActivity, info.getContent());
					}

				}, InfoType.USEINFO.name());
	}
	
	// 退出登录,清除登录信息
	private void logout() {
		// On a retryable failure the whole logout request is sent again; isPassBack does nothing.
		RetryCallback callback = new RetryCallback() {
			@Override
			public void isPassBack(ApiResponse response) {
				
			}

			@Override
			public void isPassAgain() {
				logout();
			}

		};

		HttpMethods.getInstance().logoutyun(
				new RequestCallback<ApiResponse>(mActivity, "正在退出账号！", callback) {
					@Override
					public void onSuccessful(ApiResponse response) {
						// On success, posts to the home page's bus channel and pops every page
						// above the first. It then clears the stored token, the password and the
						// current user.
						RxBus.getInstance().post(ShopHomeListPage.class, null);
						for (int i = mActivity.pageCount; i > 1; i--) {
							mActivity.exitPage();
						}
						AppPreferences.getInstance().setLoginToken(null);
						AppPreferences.getInstance().setLoginPassword((String) null);
						UserSession.setCurrentUser(null);
					}
				});
	}
	/**
	 * The hotspot row is added only when this request succeeds; the failure and error callbacks
	 * are empty, so otherwise the row never appears. It writes into the saved listItems, then
	 * refreshModel redraws.
	 */
	private void loadHotspotState(){
		HttpMethods.getInstance().buyDingdongCommodity(
				new RequestCallback<ApiResponse>(){
					@Override
					public void onSuccessful(ApiResponse response) {
						listItems.add(new SpeakableListItem(R.string.hotspot, mActivity.getString(R.string.hotspot), wifiHotspotOn ? "已开启" : "已关闭", mActivity.getString(R.string.describe_hotspot)));
						refreshModel();
					}
					@Override
					public void onFailure(ApiResponse apiResp,boolean errorServer) {
					}
					
					@Override
					public void onError(Throwable e) {
					}
				}, UserSession.getOrCreateUser().getLoginname());
	}
	
	@Override
	public void fillListView(List<ListItem> listItems) {

		listItems.add(new CommandItem(R.string.exit, mActivity.getString(R.string.exit)));

		String mobile = UserSession.getOrCreateUser().getLoginname();
		// With no login name the row offers binding. With one it offers changing the number, and
		// its spoken text puts the [n1] tag before the number.
		listItems.add(SpeechHelper.isEmpty2(mobile) ? new CommandItem(R.string.bangding, mActivity.getString(R.string.bangding)) :
				new SpeakableListItem(R.string.updatePhone, mActivity.getString(R.string.updatePhone),"当前手机号：" + mobile) {
					@Override
					protected String getSpeakString() {
						return mActivity.getString(R.string.updatePhone) + "，当前绑定手机号为：[n1]" + mobile;
					}
				});
		listItems.add(new CommandItem(R.string.password_change, mActivity.getString(R.string.password_change)));
		listItems.add(new CommandItem(R.string.clearcache, mActivity.getString(R.string.clearcache)));
		listItems.add(new CommandItem(R.string.update_check, mActivity.getString(R.string.update_check)));
		listItems.add(new CommandItem(R.string.user_agreement, mActivity.getString(R.string.user_agreement)));
		listItems.add(new CommandItem(R.string.dmq_theme_setting, mActivity.getString(R.string.dmq_theme_setting), AppPreferences.getInstance().isThemeSetting() ? "黑字白底模式" : "白字黑底模式"));
		// Saved so loadHotspotState and its callback can append to the list shown.
		this.listItems = listItems;
	}

	@Override
	public String getPromptText() {
		return "设置主界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem cmdItem) {

		switch (cmdItem.id) {
		case R.string.hotspot:
			// Turning the hotspot off needs no confirmation; turning it on first asks the user to
			// confirm a warning that the phone will no longer join wireless networks.
			if (wifiHotspotOn) {
				toggleWifiHotspot(cmdItem);
			} else {
				ConfirmDialog.showConfirmForPrompt(this, "此功能将打开叮咚音箱专用的手机热点，打开后，手机将不能再连接无线网络，如您尚未购买叮咚音箱且叮咚音箱不需要绑定手机热点，请勿使用此功能。", new BaseDialog.ResultListener() {
					@Override
					public void onResult(boolean isConfirmed) {
						if (isConfirmed) {
							toggleWifiHotspot(cmdItem);
						}
					}
				});
			}
			break;
		case R.string.exit:
			// When intentLoginFragment returns true the action ends here; password change and
			// binding use the same check.
			if (LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
				return;
			}
			ConfirmDialog.showConfirm(mActivity, "确定要退出账号吗？", new BaseDialog.ResultListener() {
				@Override
				public void onResult(boolean isConfirmed) {
					if (isConfirmed) {
						logout();
					}
				}
			});
			break;
		case R.string.clearcache:
			clearCache();
			break;
		case R.string.update_check:
			Checkupdate.getInstance().checkUpdate(true, mActivity, null);
			break;
		case R.string.password_change:
			if (LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
				return;
			}
			changePhoneVerify(true);
			break;
		case R.string.updatePhone:
			ConfirmDialog.showConfirm(mActivity, "您当前的手机号为："+ UserSession.getOrCreateUser().getLoginname() +",确定要换绑手机号吗？", new BaseDialog.ResultListener() {
				@Override
				public void onResult(boolean isConfirmed) {
					if (isConfirmed) {
						changePhoneVerify(false);
					}
				}
			});
			break;
		case R.string.bangding:
			if(LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)){
				return;
			}
			startBindPhone();
			break;
		case R.string.user_agreement:
			showUserAgreement();
			break;
		case R.string.dmq_theme_setting:
			// The new theme is the opposite of the stored one; the row and toast are updated
			// first, then the value is saved and applyTheme is called.
			boolean themeSetting = !AppPreferences.getInstance().isThemeSetting();
			cmdItem.description = themeSetting ? "黑字白底模式" : "白字黑底模式";
			CommonUtils.showToast(themeSetting ? "切换为黑字白底模式" : "切换为白字黑底模式");
			refreshModel();
			AppPreferences.getInstance().setLoginThemeSetting(themeSetting);
			mActivity.applyTheme();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefreshRequest(Object obj) {
		refreshListView();
	}

}
