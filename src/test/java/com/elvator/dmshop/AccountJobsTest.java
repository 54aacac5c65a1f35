/*
 * Drives the app with AppDriver scripts of semicolon-separated steps (click:, input:, wait:, ok,
 * cancel, back, result:). It checks the spoken log, the screen text, AppPreferences and the test
 * server's store. Tests that register use distinct phone numbers, so their stored users do not
 * collide. loginMenu first returns to a logged-out state, so a test does not depend on the login
 * left behind by another.
 */
package com.elvator.dmshop;

import com.alibaba.fastjson.JSONObject;
import com.elvator.common.CommandItem;
import com.elvator.common.ListTouchFormActivity;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.AutoStepTask;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.shopserver.Store;
import com.elvator.support.c.LengthValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login, register, passwords, phone, logout, the personal centre and the settings page. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Reads the user straight from the server's store rather than through the app;
	 * registerRefusesAKnownPhoneAndAWrongCode relies on it returning null for an unknown login
	 * name.
	 */
	private static JSONObject storedUser(String tel) throws Exception {
		return AppDriver.server().store().userByLoginname(tel);
	}

	/** The app at the login menu: logged out through the settings page when someone is logged in. */
	private static AppDriver loginMenu() throws Exception {
		// The personal centre opens the login menu only when no one is logged in; otherwise the
		// settings page logs out first and the centre is opened again.
		AppDriver app = AppDriver.start().run("click:个人中心");
		if (!app.activity.getPromptText().startsWith("晓光商城登录界面")) {
			app.run("click:设置;click:退出登录;ok;click:个人中心");
		}
		return app;
	}

	/** Registers tel with password through the login menu's register row (the SMS code read by the app); the new user is logged in. */
	private static AppDriver register(String tel, String password) throws Exception {
		// Steps: the phone number, a 2000 ms wait for the SMS code to be filled in, then the
		// password and its confirmation.
		return loginMenu().run("click:注册新账号;input:" + tel + ";wait:2000;input:" + password + ";input:" + password);
	}

	@Test
	public void loginWithAccountStoresTheTokenAndRefreshesHome() throws Exception {
		AppDriver app = loginMenu().run("back").login("13800000000", "123456");
		assertTrue(app.log(), app.log().contains("登录成功"));
		// The saved token must equal the store's lastToken, and the saved password is the md5 of
		// the typed one, the same form the server keeps.
		assertEquals(storedUser("13800000000").getString("lastToken"), AppPreferences.getInstance().getLoginToken());
		assertEquals("13800000000", AppPreferences.getInstance().getLoginTel());
		assertEquals(Store.md5("123456"), AppPreferences.getInstance().getLoginPassword());
		assertTrue(app.screen(), app.activity.getPromptText().startsWith("示例商城主界面"));
		assertTrue(app.screen(), app.screen().contains("购物车"));
	}

	@Test
	public void loginChecksTheInputsAndSpeaksTheServersMessage() throws Exception {
		AppDriver app = loginMenu().run("click:账号登录;click:登录");
		assertTrue(app.log(), app.log().contains("账号不可为空"));
		app.run("click:晓光账号;input:13800000000;click:登录");
		assertTrue(app.log(), app.log().contains("密码不可为空"));
		app.run("click:密码;input:654321;click:登录");
		// The retry suffix comes from RequestCallback.showConfirmDialog, so the login request
		// carries a RetryCallback; the following cancel dismisses that dialog.
		assertTrue(app.log(), app.log().contains("账号或密码错误！，是否重试？"));
		app.run("cancel;click:晓光账号;input:13600000000;click:密码;input:123456;click:登录");
		assertTrue(app.log(), app.log().contains("账号不存在，请先注册！"));
		assertTrue(app.screen(), app.activity.getPromptText().startsWith("登陆界面"));
	}

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		AppDriver app = register("13700000072", "111111");
		assertTrue(app.log(), app.log().contains("注册成功"));
		assertEquals(Store.md5("111111"), storedUser("13700000072").getString("password"));
		assertEquals("13700000072", UserSession.getOrCreateUser().getLoginname());
		app = loginMenu().run("back").login("13700000072", "111111");
		assertTrue(app.log(), app.log().contains("登录成功"));
	}

	@Test
	public void registerRefusesAKnownPhoneAndAWrongCode() throws Exception {
		AppDriver app = loginMenu().run("click:注册新账号;input:13800000000");
		assertTrue(app.log(), app.log().contains("该手机号已注册！"));
		// "0000" is a code the server does not accept, so registration stops here.
		app.run("cancel;click:注册新账号;input:13700000079;input:0000");
		assertTrue(app.log(), app.log().contains("验证码错误！"));
		// A rejected code must leave no user behind in the store.
		assertNull(storedUser("13700000079"));
		// The length check that the code input uses takes an absent optional input as empty.
		assertEquals("", new LengthValidator(0, 4, false).validate(null));
	}

	@Test
	public void askingForACodeAgainAfterTheCountdownRestartsIt() throws Exception {
		// The 61000 ms wait outlasts the countdown, so the first request goes through; the second,
		// made at once, hits the restarted countdown.
		AppDriver app = loginMenu().run("click:注册新账号;input:13600000123;cancel;wait:61000;click:获取验证码;cancel;click:获取验证码");
		assertTrue(app.log(), app.log().contains("秒后才能重新获取验证码"));
	}

	@Test
	public void resetForgottenPasswordThenLogInWithIt() throws Exception {
		register("13700000073", "111111");
		// The confirmation 223344 differs from 222222, so the first attempt is refused; ok then
		// closes the message and 222222 is typed again.
		AppDriver app = loginMenu().run("click:找回密码;input:13700000073;wait:2000;input:222222;input:223344");
		assertTrue(app.log(), app.log().contains("两次输入的密码不一致"));
		app.run("ok;input:222222");
		assertTrue(app.log(), app.log().contains("密码重置成功"));
		assertEquals(Store.md5("222222"), storedUser("13700000073").getString("password"));
		app.run("back").login("13700000073", "222222");
		assertTrue(app.log(), app.log().contains("登录成功"));
	}

	@Test
	public void changePasswordFromSettingsChecksTheCurrentOne() throws Exception {
		// 000000 is not the current password, so the change is refused before the new password is
		// asked for.
		AppDriver app = register("13700000074", "111111").run("click:个人中心;click:设置;click:修改密码;input:000000");
		assertTrue(app.log(), app.log().contains("密码输入错误，请重新输入！"));
		app.run("input:111111;input:333333;input:333333");
		assertTrue(app.log(), app.log().contains("修改密码成功"));
		assertEquals(Store.md5("333333"), storedUser("13700000074").getString("password"));
		// A successful change also replaces the saved login password, so automatic login keeps
		// working.
		assertEquals(Store.md5("333333"), AppPreferences.getInstance().getLoginPassword());
	}

	@Test
	public void changePhoneNumberFromSettings() throws Exception {
		AppDriver app = register("13700000075", "111111").run("click:个人中心;click:设置;click:更换手机号;ok;input:13700000076;wait:2000");
		assertTrue(app.log(), app.log().contains("换绑手机成功"));
		assertTrue(app.screen(), app.screen().contains("当前手机号：13700000076") && app.form.getPromptText().startsWith("设置主界面") && app.openDialog() == null);
		// The old number must be gone from the store, not only copied.
		assertNull(storedUser("13700000075"));
		assertEquals("13700000076", AppPreferences.getInstance().getLoginTel());
	}

	@Test
	public void weixinUserWithoutPhoneBindsOne() throws Exception {
		// Set only around opening the WeChat login and cleared in finally, so the other tests,
		// such as the one expecting install hints, run without it.
		System.setProperty("apps", "com.dmrjkj.group/.modules.login.activity.LoginActivity");
		AppDriver app;
		try {
			app = loginMenu().run("click:微信登录");
		} finally {
			System.clearProperty("apps");
		}
		// The last sent intent must target the companion app's package.
		assertEquals("com.dmrjkj.group", app.sent.get(app.sent.size() - 1).getComponent().getPackageName());
		// The companion app answers with its WeChat token.
		app.run("result:-1?token=wx-j7;ok;input:13700000077;wait:2000;input:444444;input:444444");
		assertTrue(app.log(), app.log().contains("绑定手机成功"));
		JSONObject user = storedUser("13700000077");
		assertEquals("wx-j7", user.getString("weixin"));
		assertEquals(Store.md5("444444"), user.getString("password"));
	}

	@Test
	public void logoutClearsTheSessionAndReturnsHome() throws Exception {
		AppDriver app = AppDriver.start().login("13800000000", "123456").run("click:个人中心;click:设置;click:退出登录;ok");
		assertTrue(app.screen(), app.activity.getPromptText().startsWith("示例商城主界面"));
		assertNull(AppPreferences.getInstance().getLoginToken());
		// After logout the token is null but the saved password is an empty string, so the two are
		// checked differently.
		assertEquals("", AppPreferences.getInstance().getLoginPassword());
		assertNull(UserSession.getOrCreateUser().getLoginname());
		app.run("click:个人中心");
		assertTrue(app.screen(), app.activity.getPromptText().startsWith("晓光商城登录界面"));
	}

	@Test
	public void cloudAndWeixinLoginWithoutTheirAppsSayWhatToInstall() throws Exception {
		// Without the two apps installed, both login rows only speak what to install and open
		// nothing.
		AppDriver app = loginMenu().run("click:晓光云服务登录;click:微信登录");
		assertTrue(app.log(), app.log().contains("请安装晓光云服务后再试！"));
		assertTrue(app.log(), app.log().contains("您还没有安装最新版晓光圈"));
	}

	@Test
	public void personalCentrePages() throws Exception {
		AppDriver app = AppDriver.start().login("13800000000", "123456").run("click:个人中心;click:个人信息");
		assertTrue(app.screen(), app.screen().contains("昵称 小光"));
		app.run("click:支付宝账号;input:xg@example.com");
		assertEquals("xg@example.com", storedUser("13800000000").getString("alipayAccount"));
		assertTrue(app.screen(), app.screen().contains("支付宝账号 xg@example.com"));
		app.run("back;click:我的团队");
		assertTrue(app.screen(), app.screen().contains("小明"));
		app.run("back;click:我的收藏");
		assertTrue(app.screen(), app.screen().contains("语音报时手表"));
		// A commodity that is not among the favourites must not be listed.
		assertFalse(app.screen(), app.screen().contains("折叠盲杖"));
		app.run("back;click:账号安全");
		assertTrue(app.screen(), app.screen().contains("当前手机号：13800000000"));
		app.run("back");
		// The centre's cases that have no row of their own.
		app.activity.getItemList().add(new CommandItem(2131558717, "我的包裹"));
		app.run("click:我的包裹");
		assertTrue(app.screen(), app.screen().contains("顺丰速运"));
		app.run("back");
		app.activity.getItemList().add(new CommandItem(2131558736, "我的评价"));
		app.run("click:我的评价");
		assertTrue(app.screen(), app.activity.getPromptText().startsWith("商品评价列表界面"));
	}

	@Test
	public void agentCentreEmptyTeamAndNoHotspotRow() throws Exception {
		AppDriver app = AppDriver.start().login("13900000000", "123456").run("click:个人中心");
		// Added by hand like the rows above, since this user's centre has no agent row of its own.
		app.activity.getItemList().add(new CommandItem(2131558738, "代理中心"));
		app.run("click:代理中心");
		assertTrue(app.screen(), app.screen().contains("可结算佣金"));
		app.run("click:我的团队");
		// An empty team is reported by voice and the page stays on the agent centre.
		assertTrue(app.log(), app.log().contains("您的团队暂时还没有成员！"));
		assertTrue(app.screen(), app.activity.getPromptText().startsWith("代理中心界面"));
		// checkUserExist.do knows no speaker host for this user, so the settings show no hotspot row.
		app.run("back;click:设置");
		assertTrue(app.screen(), app.screen().contains("主题设置"));
		assertFalse(app.screen(), app.screen().contains("无线热点"));
		// A hotspot step that types into a node keeps its text when it names the node's index.
		assertTrue(AutoStepTask.setText("{}", "DMShop", 0).getParameter().contains("DMShop"));
	}

	@Test
	public void settingsPageRows() throws Exception {
		AppDriver app = AppDriver.start().login("13800000000", "123456").run("click:个人中心;click:设置");
		// The current value is read first, because the click flips it; themeMode is 2 when theming
		// was on before the click, 1 otherwise.
		boolean theme = AppPreferences.getInstance().isThemeSetting();
		app.run("click:主题设置");
		assertEquals(!theme, AppPreferences.getInstance().isThemeSetting());
		assertEquals(theme ? 2 : 1, ListTouchFormActivity.themeMode);
		// The second click restores the original theme setting for later tests.
		app.run("click:主题设置");
		File cached = new File(CommonUtils.getCacheDir(), "j7.img");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 2048 bytes, so the cleared size reads 2048 / 1024 = 2.00KB.
			out.write(new byte[2048]);
		}
		app.run("click:清除缓存");
		assertTrue(app.log(), app.log().contains("已清理缓存数据2.00KB"));
		assertFalse(cached.exists());
		// A second clear finds nothing left and says so.
		app.run("click:清除缓存");
		assertTrue(app.log(), app.log().contains("暂时还没有需要清理的缓存数据！"));
		app.run("click:检查更新");
		assertTrue(app.log(), app.log().contains("当前已是最新版本"));
		app.run("click:用户协议");
		assertTrue(app.log(), app.screen().contains("使用本商城即表示您同意遵守商城的用户协议与隐私政策。"));
		// This user has a speaker host, so the hotspot row appears here, unlike in
		// agentCentreEmptyTeamAndNoHotspotRow.
		app.run("back;click:无线热点;ok");
		assertTrue(app.log(), app.log().contains("正在为您开启无线网络热点"));
	}
}
