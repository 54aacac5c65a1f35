/*
 * Builds the shop's spoken login menu and drives its sign-in routes: a saved or typed account and
 * password, a WeChat token returned by another app, and an account-manager token from a cloud
 * service app, plus registration and password-reset flows. Account logins call HttpMethods.login
 * directly. WeChat and cloud logins share the callback built by createLoginCallback, which stores
 * the user, login type and token, refreshes the home page and exits. The cloud route reads its
 * token on a worker thread and hands it to loginHandler on the main looper. When no token exists,
 * it opens the cloud app's login screen and sets pendingCloudLaunch so that resumeLogin retries
 * once the page is shown again.
 */
package com.elvator.dmshop.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.application.DMShopApp;
import com.elvator.dmshop.base.UseInstructionsList;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.LocationParameter;
import com.elvator.dmshop.entity.User;
import com.elvator.dmshop.entity.VerifyCodeType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.mainui.ShopHomeListPage;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.LoginMethodsUtil;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.RxBus;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

public class LoginMenu extends ListPage {

    /**
     * Set when the cloud app's login screen is launched; resumeLogin clears it on its next call,
     * so the token fetch is retried only once per launch.
     */
    private boolean pendingCloudLaunch = false;
    /**
     * Read only by resumeLogin, which tries a WeChat login when this is non-null and lastTokenTime
     * is less than 2000 ms old.
     */
    private String weixinToken = null;
    private long lastTokenTime = 0;
    /**
     * Shared by the WeChat and cloud logins; createLoginCallback replaces it before each such
     * request, so the login type saved on success is that of the latest request.
     */
    private RequestCallback<DataResponse<User>> loginCallback;

    /**
     * Moves fetchAuthToken's worker-thread results onto the main looper, where activities are
     * started and requests with UI callbacks are made; what 0 means no token was found, and what 1
     * carries the token string in obj.
     */
    private Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // 打开云服务的登录界面
                    ComponentName cn = new ComponentName("com.elvator.cloud", "com.elvator.cloud.authenticator.AuthenticatorActivity");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(cn);
                    // The activity is started without asking for a result, so login continues only
                    // when resumeLogin is called as this page comes back.
                    mActivity.startActivity(intent);
                    pendingCloudLaunch = true; // 标记需要延迟操作
                    break;
                case 1:
                    LocationParameter p = DMShopApp.getInstance().getLocationParameter();
                    // The value 3 is saved as the login account type on success, which separates
                    // cloud logins from WeChat (1) and account-and-password (0) logins.
                    createLoginCallback(3);
                    HttpMethods.getInstance().dmcloudLogin(LoginMenu.this.loginCallback, (String) msg.obj, p);
                    break;
            }
        }

    };

    /**
     * Must run off the main thread: future.getResult() blocks until the account service answers,
     * and the result is sent back through loginHandler on the main looper. If the request is
     * cancelled, no message is sent and the login quietly does nothing; an IO or authenticator
     * error shows a failure toast on the main looper.
     */
    private void fetchAuthToken(Account account) {
        AccountManager am = AccountManager.get(mActivity);
        Bundle options = new Bundle();
        options.putString("applicant", mActivity.getPackageName());
        // The options bundle names the calling package under "applicant". AuthCallback does
        // nothing, so the result is read by blocking on the future below. Passing mActivity lets
        // the account manager show its own prompt if it needs one.
        AccountManagerFuture<Bundle> future = am.getAuthToken(account, "com.elvator.account", options, mActivity, new AuthCallback(), null);
        try {
            Bundle result = future.getResult();
            String authToken = result.getString("authtoken");
            // A missing or empty token falls back to message 0, which opens the cloud app's login
            // screen instead.
            if (!TextUtils.isEmpty(authToken)) {
                android.os.Message msgMain = new android.os.Message();
                msgMain.obj = authToken;
                msgMain.what = 1;
                loginHandler.sendMessage(msgMain);
            } else {
                loginHandler.sendEmptyMessage(0);
            }

        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (IOException | AuthenticatorException e) {
            e.printStackTrace();
            // The toast is posted to the main looper because this code runs on a worker thread.
            loginHandler.post(() -> CommonUtils.showToast("云服务登录失败，请稍后再试！"));
        }
    }

    /**
     * This callback does nothing; fetchAuthToken reads the result synchronously from the future
     * instead.
     */
    private static class AuthCallback implements
            AccountManagerCallback<Bundle> {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {}
    }

    // 需要安装版本号大于1090的云服务
    private static boolean isCloudAppInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo("com.elvator.cloud", 0);
            // A missing package throws NameNotFoundException and counts as not installed; for
            // example, versionCode 1090 is rejected and 1091 is accepted.
            return info.versionCode > 1090;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * loginMetho is stored through setLoginAccountType; callers pass 1 for WeChat and 3 for the
     * cloud service.
     */
    private void createLoginCallback(final int loginMetho) {
        loginCallback = new RequestCallback<DataResponse<User>>(mActivity, "正在登录，请稍候！") {
            @Override
            public void onSuccessful(DataResponse<User> result) {
                User user = result.getObject();
                UserSession.setCurrentUser(user);
                AppPreferences.getInstance().setLoginAccountType(loginMetho);
                AppPreferences.getInstance().setLoginToken(user.getLastToken());
                CommonUtils.showToast("登录成功！");
                final String mobile = result.getObject().getLoginname();
                // With more than one page on the stack only the ShopHomeListPage flag is set;
                // otherwise an RxBus event addressed to ShopHomeListPage is posted at once.
                if (mActivity.pageCount > 1) {
                    ShopHomeListPage.flashSaleRefreshPending = true;
                } else {
                    RxBus.getInstance().post(ShopHomeListPage.class, null);
                }
                // A null login name is taken to mean no phone number is bound. The login page is
                // exited in both answers before the bind flow starts or the spoken hint plays.
                if (mobile == null) {
                    ConfirmDialog.showConfirm(mActivity, "您还没有绑定手机号，是否去绑定手机号？", (boolean result1) -> {
                            mActivity.exitPage();
                            if(result1) {
                                new VerifyCodeFlow(mActivity, VerifyCodeType.BIND).phoneNumberInput();
                            } else {
                                CommonUtils.speak("如需绑定手机，请到个人中心－设置－绑定手机号中绑定！");
                            }
                    });
                } else {
                    mActivity.exitPage();
                    MobclickAgent.onProfileSignIn(mobile);
                    LoginMethodsUtil.getInstance().getFastExpireCoupon(mActivity);
                }
            }

            @Override
            public void onFailure(ApiResponse errResponse, boolean retry) {
                // All failure handling, including any retry, is left to RequestCallback.
                super.onFailure(errResponse, retry);
            }
        };
    }

    /**
     * Pushes an anonymous page that keeps the typed account and password in its own fields;
     * nothing is saved until the complete item passes both empty checks.
     */
    private void showLoginSettings() {
        mActivity.setPage(new ListPage(mActivity) {
            private String account, password;
            @Override
            public void fillListView(List<ListItem> list) {
                list.add(new SpeakableListItem(R.id.loginName, mActivity.getString(R.id.loginName), account));
                // Only whether a password was entered is shown or spoken, never its value.
                list.add(new SpeakableListItem(R.id.password, "密码", TextUtils.isEmpty(password) ? "未输入" : "已输入"));
                list.add(new SpeakableListItem(R.id.completeHit, mActivity.getString(R.id.completeHit)));
            }

            @Override
            public String getPromptText() {
                return "登陆界面";
            }

            @Override
            public void onCmdItemClicked(CommandItem item) {
                switch (item.id) {
                    case R.id.loginName:
                        InputDialog.showInput(this, "请输入晓光账号(原晓光圈账号已升级为晓光账号)", account, EditorInfo.TYPE_CLASS_PHONE,
                                com.elvator.support.c.InputDialog.defaultValidator, new com.elvator.support.c.InputDialog.OnInputListener() {
                                    @Override
                                    public void onInput(String input) {
                                        account = input;
                                        // Updating the item's description and calling refreshModel
                                        // redraws the list before the new line is spoken.
                                        item.description = input;
                                        refreshModel();
                                        CommonUtils.speak(item.getCommonSpeakString(mActivity));
                                    }
                                });
                        break;
                    case R.id.password:
                        // A null initial value is passed, so an earlier entry is never prefilled
                        // and the password must be typed again each time.
                        InputDialog.showInputWithOptions(this, "请输入密码", null, EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD, true, 1,
                                com.elvator.support.c.InputDialog.defaultValidator, new com.elvator.support.c.InputDialog.OnInputListener() {
                                    @Override
                                    public void onInput(String input) {
                                        password = input;
                                        item.description = "已输入";
                                        refreshModel();
                                        CommonUtils.speak(item.getCommonSpeakString(mActivity));
                                    }
                                });
                        break;
                    case R.id.completeHit:
                        String info;
                        // Each failed check speaks a prompt and returns without sending any
                        // request.
                        if (CommonUtils.isAllEmpty(account)) {
                            info = "账号不可为空，请输入晓光账号";
                            CommonUtils.speak(info);
                            return;
                        } else if (CommonUtils.isAllEmpty(password)) {
                            info = "密码不可为空，请输入密码";
                            CommonUtils.speak(info);
                            return;
                        } else {
                            // Only the encoded password is passed on, and loginWithAccount saves
                            // it on success. The account is saved before the request, so it is
                            // kept even if the login fails.
                            String pwdEncoder = CommonUtils.encodePassword(password);
                            AppPreferences.getInstance().setLoginTel(account);
                            // Passing fromPage as false makes a successful login exit two pages:
                            // this settings page and the login menu below it.
                            loginWithAccount(account, pwdEncoder, false);
                        }
                        break;
                }
            }
        });
    }

    private void loginWithCloudAccount() {
        if (!isCloudAppInstalled(mActivity)) {
            CommonUtils.speak("请安装晓光云服务后再试！");
            return;
        }

        AccountManager am =
                AccountManager.get(mActivity);

        try {
            // Only the first account of this type is used.
            Account[] accounts = am.getAccountsByType("com.elvator.account");
            if (accounts.length > 0) {
                // A new thread is started because fetchAuthToken blocks until the account service
                // answers.
                new Thread(new Runnable() {
                    public void run() {
                        fetchAuthToken(accounts[0]);
                    }
                }).start();
            } else {
                // With no account on the device, message 0 opens the cloud app's login screen.
                loginHandler.sendEmptyMessage(0);
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void loginWithWeixin() {
        try {
            Intent intent = new Intent();
            // Another app performs the WeChat sign-in; its result returns through onActivityResult
            // with request code 788 and a "token" or "error" extra.
            intent.setComponent(new ComponentName("com.dmrjkj.group", "com.dmrjkj.group.modules.login.activity.LoginActivity"));
            intent.putExtra("weixinlogin", true);
            mActivity.startActivityForResult(intent, 788);
        } catch (Exception e) {
            CommonUtils.showToast("您还没有安装最新版晓光圈，使用微信登录请先安装最新版晓光圈再试！");
        }
    }

    public void loginWithAccount(final String account, final String pwdEncode, final boolean fromPage) {
        // A retry repeats the whole call with the same arguments and creates a new
        // RequestCallback; isPassBack ignores the response.
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                loginWithAccount(account, pwdEncode, fromPage);
            }

            @Override
            public void isPassBack(ApiResponse response) {
            }
        };
        LocationParameter p = DMShopApp.getInstance().getLocationParameter();
        // The stored push token is sent with the credentials and the location.
        String token = AppPreferences.getInstance().getThemeUmToken();
        HttpMethods.getInstance().login(new RequestCallback<DataResponse<User>>(
                mActivity, "正在登录中！", retryCallback) {
            @Override
            public void onSuccessful(DataResponse<User> result) {
                MobclickAgent.onProfileSignIn(account);
                CommonUtils.showToast("登录成功！");
                User user = result.getObject();
                // Type 0 marks an account-and-password login; the encoded password is saved so the
                // normal login item can sign in later without typing.
                AppPreferences.getInstance().setLoginAccountType(0);
                AppPreferences.getInstance().setLoginToken(user.getLastToken());
                AppPreferences.getInstance().setLoginPassword(pwdEncode);
                UserSession.setCurrentUser(user);
                if (mActivity.pageCount > 1) {
                    ShopHomeListPage.flashSaleRefreshPending = true;
                } else {
                    RxBus.getInstance().post(ShopHomeListPage.class, null);
                }
                LoginMethodsUtil.getInstance().getFastExpireCoupon(mActivity);
                // fromPage true (called from the menu) exits one page; false (called from the
                // settings page) exits two.
                if (!fromPage) {
                    mActivity.exitPage();
                }
                mActivity.exitPage();
            }

            @Override
            public void onFailure(ApiResponse errResponse, boolean retry) {
                super.onFailure(errResponse, retry);
            }
        }, account, pwdEncode, p, token);
    }

    public LoginMenu(CommonListActivity activity) {
        super(activity);
    }

    // 从云服务登录界面返回后继续登录
    public void resumeLogin() {
        // The flag is cleared before any check, so a missing app or account ends the retry without
        // any message.
        if (pendingCloudLaunch) {
            pendingCloudLaunch = false;
            if (!isCloudAppInstalled(mActivity)) {
            	return;
            }
            AccountManager am = AccountManager.get(mActivity);
            try {
                final Account[] accounts = am.getAccountsByType("com.elvator.account");
                // Unlike loginWithCloudAccount, finding no account here does not reopen the cloud
                // login screen.
                if (accounts.length > 0) {
                    new Thread() {
                        public void run() {
                            fetchAuthToken(accounts[0]);
                        }
                    }.start();
                }
            } catch (SecurityException e) {}
        } else if (weixinToken != null && System.currentTimeMillis() - lastTokenTime < 2000) {
            LocationParameter p = DMShopApp.getInstance().getLocationParameter();
            createLoginCallback(1);
            HttpMethods.getInstance().weixinLogin(loginCallback, weixinToken, p);
        }
    }

    @Override
    public void fillListView(List<ListItem> list) {
        CommandItem item;
        String account = AppPreferences.getInstance().getLoginTel();
        String password = AppPreferences.getInstance().getLoginPassword();
        // With a saved phone and password, the normal item's label is followed by the nickname in
        // parentheses, or by the phone when the nickname is empty, and a settings item is added.
        if (!CommonUtils.isAllEmpty(account, password)) {
            String nickname = UserSession.getOrCreateUser().getNickname();
            String name = !SpeechHelper.isEmpty2(nickname) ? nickname : account;
            list.add(new CommandItem(R.id.normalHit, MessageFormat.format("{0}({1})", mActivity.getString(R.id.normalHit), name)));
            list.add(new CommandItem(R.id.loginSettings, mActivity.getString(R.id.loginSettings)));
        } else {
            list.add(new CommandItem(R.id.normalHit, mActivity.getString(R.id.normalHit)));
        }

        list.add(new CommandItem(R.id.weixinHit, mActivity.getString(R.id.weixinHit)));
        list.add(new CommandItem(R.id.cloudHit, mActivity.getString(R.id.cloudHit)));
        list.add(new CommandItem(R.id.registHit, mActivity.getString(R.id.registHit)));
        list.add(new CommandItem(R.id.getBack, mActivity.getString(R.id.getBack)));
        // Help items are added after all login items.
        UseInstructionsList.getInstance(mActivity).addHelpItem(list);
    }

    @Override
    public String getPromptText() {
        return "晓光商城登录界面";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests and cancelled WeChat logins are ignored.
        if (requestCode != 788 || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }

        final String token = data.getStringExtra("token");
        // A non-empty token always wins; the error extra is shown only when there is no token.
        if (!SpeechHelper.isEmpty2(token)) {
            LocationParameter p = DMShopApp.getInstance().getLocationParameter();
            // Type 1 marks a WeChat login.
            createLoginCallback(1);
            HttpMethods.getInstance().weixinLogin(loginCallback, token, p);
        } else {
            final String error = data.getStringExtra("error");
            if (!SpeechHelper.isEmpty2(error)) {
                CommonUtils.showToast(error);
            }
        }
    }

    @Override
    public void onCmdItemClicked(final CommandItem item) {
        VerifyCodeFlow flow;
        switch (item.id) {
            case R.id.normalHit:
                String account = AppPreferences.getInstance().getLoginTel();
                String password = AppPreferences.getInstance().getLoginPassword();
                // Saved credentials log in directly with fromPage true, so only this menu is
                // exited on success.
                if (!CommonUtils.isAllEmpty(account, password)) {
                    loginWithAccount(account, password, true);
                } else {
                    // 没有保存的账号密码时进入账号登录界面
                    showLoginSettings();
                }
                break;
            case R.id.loginSettings:
                showLoginSettings();
                break;
            case R.id.cloudHit:
                loginWithCloudAccount();
                break;
            case R.id.weixinHit:
                loginWithWeixin();
                break;
            case R.id.entLoginHit:
                break;
            case R.id.registHit:
                flow = new VerifyCodeFlow(mActivity, VerifyCodeType.REGISTER);
                flow.phoneNumberInput();
                break;
            case R.id.getBack:
                // The getBack item runs the verification-code flow with type REST.
                flow = new VerifyCodeFlow(mActivity, VerifyCodeType.REST);
                flow.phoneNumberInput();
                break;
            // Any unmatched id opens the "H_LOGIN" help detail.
            default:
                UseInstructionsList.getInstance(mActivity).startDetail(mActivity, "H_LOGIN");
        }
    }

}
