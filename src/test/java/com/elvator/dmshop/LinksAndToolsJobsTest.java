/*
 * Drives the shop app under Robolectric through the ways it is entered from outside its own menus:
 * deep links, push messages, payment requests from other apps, the web view, sharing, saving a
 * photo, and the contact, file, folder, app and region pickers. Each test starts an AppDriver in
 * one of three ways: from a component name with query extras, from an intent action, or from a
 * data URI. It then runs scripted steps such as clicks, key presses and input. Finally it checks
 * the prompt text, the screen and log text, toasts, the intents sent out, or the result intent the
 * form set before finishing. Tests that need a user log in first with one of two accounts, and the
 * pages they reach follow that login.
 */
package com.elvator.dmshop;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.elvator.dmshop.base.CommonSelectorWidget;
import com.elvator.dmshop.callback.ConfirmListener;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.PayManager;
import com.elvator.dmshop.wxapi.WXPayEntryActivity;
import com.elvator.settings.appsmanager.DMAliasEditActivity;
import com.elvator.settings.contactmanager.ContactSelector;
import com.elvator.support.file.DirectorySelector;
import com.elvator.support.file.FileSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinksAndToolsJobsTest {
	/**
	 * Phone-number login shared by the push, share and region tests; every use pairs it with the
	 * password 123456.
	 */
	private static final String USER = "13700000111";

	/**
	 * Starts with only a data URI and no component or action, as a link opened from another app
	 * would arrive.
	 */
	private static AppDriver link(String uri) throws Exception {
		return AppDriver.start(null, null, uri);
	}

	/**
	 * Content is URL-encoded so text with Chinese characters or punctuation stays one query value,
	 * and a null content leaves the parameter out; push("ROB", 1, false, null) starts
	 * "MainActivity?tag=ROB&aid=1&isdmq=false" with the PUSH action.
	 */
	private static AppDriver push(String tag, int aid, boolean isdmq, String content) throws Exception {
		return AppDriver.start("MainActivity?tag=" + tag + "&aid=" + aid + "&isdmq=" + isdmq
				+ (content == null ? "" : "&content=" + URLEncoder.encode(content, StandardCharsets.UTF_8)), "com.elvator.dmshop.PUSH", null);
	}

	/**
	 * Requires the form to have finished before its result is read, so a form that stays open
	 * fails with the driver log instead of returning an empty result.
	 */
	private static Intent result(AppDriver d) {
		assertTrue(d.log(), d.form.isFinishing());
		return shadowOf(d.form).getResultIntent();
	}

	@Test
	public void deepLinksOpenTheCommodityAndTheZeroPurchase() throws Exception {
		// Type 0 opens commodity 1; types 1 and 2 both land on the zero-purchase detail page, and
		// with id 111 that page names the initiator.
		AppDriver d = link("dmshop://open?type=0&id=1");
		assertTrue(d.screen(), d.form.getPromptText().startsWith("商品主界面") && d.log().contains("语音报时手表"));
		d = link("dmshop://open?type=1&id=1");
		assertTrue(d.log(), d.form.getPromptText().startsWith("零元购活动信息详情界面") && d.screen().contains("零元购规模"));
		d = link("dmshop://open?type=2&id=111");
		assertTrue(d.log(), d.form.getPromptText().startsWith("零元购活动信息详情界面") && d.screen().contains("发起人 小链"));
	}

	@Test
	public void aLinkWithoutTypeOrOfAnotherTypeStaysOnTheHomePage() throws Exception {
		// A link with no type, or with a type other than 0 to 2, leaves the app on the shop home
		// page instead of failing.
		assertTrue(link("dmshop://open?id=1").form.getPromptText().startsWith("示例商城主界面"));
		assertTrue(link("dmshop://open?type=3&id=1").form.getPromptText().startsWith("示例商城主界面"));
	}

	@Test
	public void pushTagsOpenTheirPages() throws Exception {
		// The commodity and activity pushes run as USER; the order pushes further down switch to
		// account 13700000000, whose orders those lists show.
		AppDriver.start().login(USER, "123456");
		assertTrue(push("ROB", 1, false, null).form.getPromptText().startsWith("商品主界面"));
		assertTrue(push("NEW", 2, false, null).log().contains("语音血压计"));
		assertTrue(push("CHOP", 111, true, null).form.getPromptText().startsWith("砍价购界面"));
		assertTrue(push("RAFFLE", 112, false, null).form.getPromptText().startsWith("参与商品的详情界面"));
		// A SYSTEM push shows its decoded content as a dialog, so the text must match the sent
		// content exactly.
		assertTrue(push("SYSTEM", 0, false, "系统维护通知：今晚停机").log().contains("dialog: 系统维护通知：今晚停机"));
		AppDriver.start().login("13700000000", "123456");
		AppDriver d = push("TAKE", 0, false, null);
		assertTrue(d.log(), d.form.getPromptText().startsWith("待收货"));
		d = push("GROUPON", 1, false, null);
		assertTrue(d.log(), d.form.getPromptText().startsWith("京东团购订单列表界面"));
		d = push("ZEROPURCHASE", 0, false, null);
		assertTrue(d.log(), d.form.getPromptText().endsWith("订单列表界面,"));
	}

	@Test
	public void pushRulesUnknownRecordsAndBackFromTheSpeaker() throws Exception {
		AppDriver.start().login(USER, "123456");
		// Unknown records (chop 999, raffle 1111) end in a toast instead of a page.
		AppDriver d = push("CHOP", 999, true, null);
		assertTrue(d.log(), ShadowToast.showedToast("没有找到此砍价商品！"));
		d = push("RAFFLE", 1111, false, null);
		assertTrue(d.log(), ShadowToast.showedToast("没有找到此条消息记录！"));
		// isDmqBack=true sends the push back to the home page even though tag and aid name a
		// commodity.
		d = AppDriver.start("MainActivity?tag=ROB&aid=1&isDmqBack=true", "com.elvator.dmshop.PUSH", null);
		assertTrue(d.form.getPromptText().startsWith("示例商城主界面"));
	}

	@Test
	public void payForAnotherAppEndsUnpaid() throws Exception {
		// The body decodes to "order=1"; with payType 0 the form finishes at once, answering
		// PAY_RESULT 1 and an empty PAY_FAIL.
		AppDriver d = AppDriver.start("IntentPayActivity?body=order%3D1&payType=0", null, null);
		Intent paid = result(d);
		assertEquals(1, paid.getIntExtra("PAY_RESULT", -1));
		assertEquals("", paid.getStringExtra("PAY_FAIL"));
		// The phone set up for the tests has no WeChat program, so the game form finishes with the
		// not-installed message.
		AppDriver game = AppDriver.start("GameIntentPayActivity?WEIXIN_PAY_BODY=%7B%7D", null, null);
		assertEquals("您还没有安装微信或者微信版本过低，请更新之后再试！", result(game).getStringExtra("PAY_FAIL"));
		// Opening the WeChat callback afterwards with errcode -2 replaces the game form's result
		// with the cancel message.
		game.run("open:wxapi.WXPayEntryActivity?_wxapi_command_type=5&_wxapi_baseresp_errcode=-2");
		assertTrue(game.log(), game.log().contains("result: WXPayEntryActivity"));
		assertEquals("支付已取消！", shadowOf(game.form).getResultIntent().getStringExtra("PAY_FAIL"));
	}

	@Test
	public void payRulesOtherPayTypeAndAnswerWithoutListener() throws Exception {
		// With payType 2 the form stays open and shows a waiting prompt instead of finishing.
		AppDriver d = AppDriver.start("IntentPayActivity?body=order%3D1&payType=2", null, null);
		assertFalse(d.form.isFinishing());
		assertTrue(d.form.getPromptText().startsWith("正在进行充值，请稍候！"));
		// Clearing the PayManager listener makes the failure callback (errcode -1) fall back to a
		// retry dialog on the open form.
		PayManager.getInstance().setListener(null);
		d.run("open:wxapi.WXPayEntryActivity?_wxapi_command_type=5&_wxapi_baseresp_errcode=-1");
		assertTrue(d.log(), d.screen().contains("dialog: 支付失败，请重试！"));
	}

	/**
	 * Fetches a page straight from the test server as UTF-8 text, apart from the WebView, so its
	 * HTML can be checked directly.
	 */
	private static String html(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void webViewLoadsThePageOfTheReplacement() throws Exception {
		// Called first so that the dmshop.server property holds the server's base address joined
		// below.
		AppDriver.server();
		String url = System.getProperty("dmshop.server") + "web/commoditydetail.html?type=0&id=1";
		// The page URL is encoded so its own ? and & stay inside the webUrl value.
		AppDriver d = AppDriver.start("WebViewActivity?webUrl=" + URLEncoder.encode(url, StandardCharsets.UTF_8), null, null);
		assertTrue(d.log(), d.log().contains("web: " + url));
		WebView view = d.front().findViewById(R.id.webView);
		String page = html(url);
		assertTrue(page, page.contains("语音报时手表") && page.contains("dmshop://open?type=0&id=1"));
		page = html(url.replace("commoditydetail.html?type=0&id=1", "commodityzeropurchaseinfo.html?type=1&id=111"));
		assertTrue(page, page.contains("零元购：语音血压计") && page.contains("dmshop://open?type=2&id=111"));
		// The view's client returns true for an outside http address, so the view does not load it
		// itself.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.google.com/"));
	}

	@Test
	public void shareACommodityAndAZeroPurchase() throws Exception {
		// Sharing to a WeChat friend fails on this phone; sharing by SMS hands the messages
		// program the commodity name followed by its page link as sms_body; backing out then shows
		// the cancel toast.
		AppDriver d = link("dmshop://open?type=0&id=1").run("click:分享好物;click:分享给微信好友");
		assertTrue(d.log(), ShadowToast.showedToast("微信分享初始化失败！"));
		d.run("click:通过短信分享");
		assertTrue(d.log(), d.screen().contains("outside: android.intent.action.VIEW vnd.android-dir/mms-sms sms_body=语音报时手表http://shop.example/web/commoditydetail.html?type=0&id=1"));
		d.run("back");
		assertTrue(d.log(), ShadowToast.showedToast("已取消分享"));
		AppDriver.start().login(USER, "123456");
		// The zero-purchase share runs after login; the last intent sent must be a text
		// ACTION_SEND whose text holds the zero-purchase page link.
		d = link("dmshop://open?type=2&id=111").run("click:我的零元购;click:通过其它应用分享");
		Intent text = d.sent.get(d.sent.size() - 1);
		assertEquals(Intent.ACTION_SEND, text.getAction());
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT), text.getStringExtra(Intent.EXTRA_TEXT).contains("commodityzeropurchaseinfo.html?type=1&id=111"));
	}

	@Test
	public void saveAndShareACommodityPhoto() throws Exception {
		AppDriver d = link("dmshop://open?type=0&id=1").run("click:商品图片;long;click:保存图片");
		assertTrue(d.log(), ShadowToast.showedToast("图片保存成功！"));
		d.run("click:分享到微信");
		Intent chooser = d.sent.get(d.sent.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		// Only the folder part is compared: replaceFirst drops everything after the last slash,
		// because the saved file name varies.
		assertEquals("content://com.elvator.dmshop.FileProvider/external/Pictures/DMShop/", image.toString().replaceFirst("[^/]*$", ""));
		// The provider must return a row for the shared URI whose second column is above zero.
		try (Cursor file = d.activity.getContentResolver().query(image, null, null, null, null)) {
			assertTrue(file.moveToFirst() && file.getLong(1) > 0);
		}
		// A file already downloaded is handed on at once.
		File saved = File.createTempFile("download", ".jpg");
		// One byte is written so the target already exists with content.
		Files.write(saved.toPath(), new byte[] {1});
		List<String> handed = new ArrayList<>();
		// The callback must fire before downloadFile returns, since the assertion below reads the
		// list straight after the call.
		HttpMethods.getInstance().downloadFile(d.activity, "http://cdn.example/photo.jpg", saved.getPath(), new ConfirmListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onInput(String path) {
				handed.add(path);
			}
		});
		assertEquals(Collections.singletonList(saved.getAbsolutePath()), handed);
	}

	@Test
	public void pickAContactAFileAndAFolder() throws Exception {
		// contact_info joins the SIM slot, number and name with '#': card one gives 0 and card two
		// gives 1, and a typed number has no name part.
		AppDriver d = AppDriver.start("settings.contactmanager.ContactSelector", null, null).run("click:查看联系人;click:李四;click:卡二");
		assertEquals("1#13900000000#李四", result(d).getStringExtra("contact_info"));
		d = AppDriver.start("settings.contactmanager.ContactSelector", null, null).run("click:查询联系人;input:张;click:张三;click:卡一");
		assertEquals("0#13800000000#张三", result(d).getStringExtra("contact_info"));
		d = AppDriver.start("settings.contactmanager.ContactSelector", null, null).run("click:输入号码;input:10086;click:卡一");
		assertEquals("0#10086", result(d).getStringExtra("contact_info"));

		// The folder holds a subfolder, a .txt file and an .mp3 file, so the suffix filter, folder
		// ordering and the returned path can all be checked.
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs");
		new File(dir, "sub").mkdirs();
		assertTrue(new File(dir, "a.txt").createNewFile() && new File(dir, "b.mp3").createNewFile());
		d = AppDriver.start("support.file.FileSelector?suffix=.txt&dir=" + dir.getPath(), null, null);
		assertEquals("sub", d.row(0));
		assertFalse(d.screen(), d.screen().contains("b.mp3"));
		assertEquals(new File(dir, "a.txt").getAbsolutePath(), result(d.run("click:a.txt")).getStringExtra("file"));

		// mkdirs returns false when the folder already exists, so isDirectory accepts that case
		// too.
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		assertTrue(music.mkdirs() || music.isDirectory());
		d = AppDriver.start("support.file.DirectorySelector", null, null).run("click:存储卡1;click:Music;click:选择此目录");
		assertEquals(music.getAbsolutePath(), result(d).getStringExtra("FilePathName"));
	}

	@Test
	public void contactAndFileRulesNoMatchAndNoDirectory() throws Exception {
		AppDriver d = AppDriver.start("settings.contactmanager.ContactSelector", null, null).run("click:查询联系人;input:王");
		assertTrue(d.log(), d.log().contains("找不到相关联系人"));
		// A missing folder ends the form at once with a result message that starts with the path
		// it could not open; an empty folder gives the no-matching-file message.
		d = AppDriver.start("support.file.FileSelector?dir=/no/such/dir", null, null);
		assertTrue(result(d).getStringExtra("result").startsWith("无法访问/no/such/dir"));
		File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty");
		assertTrue(empty.mkdirs());
		assertEquals("目录下没有符合要求的文件", result(AppDriver.start("support.file.FileSelector?dir=" + empty.getPath(), null, null)).getStringExtra("result"));
	}

	@Test
	public void appsManagerListsTheInstalledAppsAndReturnsTheChosenOne() throws Exception {
		// Phone.setUp reads this property to add installed programs; it is cleared in finally so
		// later starts see only the default programs.
		System.setProperty("apps", "com.elvator.phonepackage/.Main=电话包,com.example.radio/.Main=收音机");
		AppDriver d;
		try {
			d = AppDriver.start("settings.appsmanager.DMAliasEditActivity?is_dm=true&func_id=7&key_short_cut_save=k1", null, null);
		} finally {
			System.clearProperty("apps");
		}
		String apps = d.screen();
		// With is_dm=true the list shows the app's own functions and none of the installed
		// programs; without extras, the list includes installed and default programs such as the
		// browser.
		assertTrue(apps, apps.contains("星辰电话") && apps.contains("星辰通话记录") && apps.contains("应用管理"));
		assertFalse(apps, apps.contains("电话包") || apps.contains("收音机"));
		String all = AppDriver.start("settings.appsmanager.DMAliasEditActivity", null, null).screen();
		assertTrue(all, all.contains("收音机") && all.contains("浏览器"));
		// The result echoes func_id and key_short_cut_save from the start intent, and the log
		// shows the chosen app's label, package and class.
		Intent chosen = result(d.run("click:应用管理"));
		assertEquals(7, chosen.getIntExtra("func_id", 0));
		assertEquals("k1", chosen.getStringExtra("key_short_cut_save"));
		assertTrue(d.log(), d.log().contains("val_app_info={label=应用管理, packageName=com.elvator.desktop, className=com.elvator.desktop.AppList}"));
	}

	@Test
	public void regionPickerReturnsItsChoiceToTheAddressForm() throws Exception {
		// The region picker is worked by keys, enter, enter, down, enter, and answers -1,
		// Activity.RESULT_OK, to the address form; saving is then refused until a detailed address
		// is typed.
		AppDriver d = AppDriver.start().login(USER, "123456").run("click:个人中心;click:收货地址管理;click:世纪大道1号;click:修改;click:所在地区;enter;enter;down;enter");
		assertTrue(d.log(), d.log().contains("result: CommonSelectorWidget -1"));
		d.run("click:保存");
		assertTrue(d.log(), ShadowToast.showedToast("请填写好详细地址！"));
		d.run("click:详细地址;input:中关村大街1号;click:保存");
		assertTrue(d.log(), ShadowToast.showedToast("修改成功！") && d.screen().contains("北京市北京市海淀区中关村大街1号"));
	}
}
