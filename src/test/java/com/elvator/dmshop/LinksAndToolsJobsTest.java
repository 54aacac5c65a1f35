package com.elvator.dmshop;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvator.dmshop.base.CommonSelectorWidget;
import com.elvator.dmshop.util.PayManager;
import com.elvator.dmshop.wxapi.WXPayEntryActivity;
import com.elvator.settings.appsmanager.AppInfo;
import com.elvator.settings.appsmanager.DMAliasEditActivity;
import com.elvator.settings.contactmanager.ContactSelector;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.file.DirectorySelector;
import com.elvator.support.file.FileSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinksAndToolsJobsTest {
	private static final String USER = "13700000111";

	private static AppDriver link(String uri) throws Exception {
		return AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	private static AppDriver push(String tag, int aid, boolean isdmq, String content) throws Exception {
		return AppDriver.start(new Intent("com.elvator.dmshop.PUSH").putExtra("tag", tag).putExtra("aid", aid)
				.putExtra("isdmq", isdmq).putExtra("content", content));
	}

	private static Intent result(AppDriver d) {
		assertTrue(d.log(), d.form.isFinishing());
		return shadowOf(d.form).getResultIntent();
	}

	@Test
	public void deepLinksOpenTheCommodityAndTheZeroPurchase() throws Exception {
		AppDriver d = link("dmshop://open?type=0&id=1");
		assertTrue(d.screen(), d.form.getPromptText().startsWith("商品主界面") && d.log().contains("语音报时手表"));
		d = link("dmshop://open?type=1&id=1");
		assertTrue(d.log(), d.form.getPromptText().startsWith("零元购活动信息详情界面") && d.screen().contains("零元购规模"));
		d = link("dmshop://open?type=2&id=111");
		assertTrue(d.log(), d.form.getPromptText().startsWith("零元购活动信息详情界面") && d.screen().contains("发起人 小链"));
	}

	@Test
	public void aLinkWithoutTypeOrOfAnotherTypeStaysOnTheHomePage() throws Exception {
		assertTrue(link("dmshop://open?id=1").form.getPromptText().startsWith("示例商城主界面"));
		assertTrue(link("dmshop://open?type=3&id=1").form.getPromptText().startsWith("示例商城主界面"));
	}

	@Test
	public void pushTagsOpenTheirPages() throws Exception {
		AppDriver.start().login(USER, "123456");
		assertTrue(push("ROB", 1, false, null).form.getPromptText().startsWith("商品主界面"));
		assertTrue(push("NEW", 2, false, null).log().contains("语音血压计"));
		assertTrue(push("CHOP", 111, true, null).form.getPromptText().startsWith("砍价购界面"));
		assertTrue(push("RAFFLE", 112, false, null).form.getPromptText().startsWith("参与商品的详情界面"));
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
		AppDriver d = push("CHOP", 999, true, null);
		assertTrue(d.log(), ShadowToast.showedToast("没有找到此砍价商品！"));
		d = push("RAFFLE", 1111, false, null);
		assertTrue(d.log(), ShadowToast.showedToast("没有找到此条消息记录！"));
		d = AppDriver.start(new Intent("com.elvator.dmshop.PUSH").putExtra("tag", "ROB").putExtra("aid", 1).putExtra("isDmqBack", true));
		assertTrue(d.form.getPromptText().startsWith("示例商城主界面"));
	}

	@Test
	public void payForAnotherAppEndsUnpaid() throws Exception {
		AppDriver d = AppDriver.start(IntentPayActivity.class, new Intent().putExtra("body", "order=1").putExtra("payType", 0));
		Intent paid = result(d);
		assertEquals(1, paid.getIntExtra("PAY_RESULT", -1));
		assertEquals("", paid.getStringExtra("PAY_FAIL"));
		AppDriver game = AppDriver.start(GameIntentPayActivity.class, new Intent().putExtra("WEIXIN_PAY_BODY", "{}"));
		assertEquals("您还没有安装微信或者微信版本过低，请更新之后再试！", result(game).getStringExtra("PAY_FAIL"));
		Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
				.putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -2)).setup().get();
		assertTrue(entry.isFinishing());
		assertEquals("支付已取消！", shadowOf(game.form).getResultIntent().getStringExtra("PAY_FAIL"));
	}

	@Test
	public void payRulesOtherPayTypeAndAnswerWithoutListener() throws Exception {
		AppDriver d = AppDriver.start(IntentPayActivity.class, new Intent().putExtra("body", "order=1").putExtra("payType", 2));
		assertFalse(d.form.isFinishing());
		assertTrue(d.form.getPromptText().startsWith("正在进行充值，请稍候！"));
		PayManager.getInstance().setListener(null);
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
				.putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -1)).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("支付失败，请重试！", ((BaseDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	private static String html(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void webViewLoadsThePageOfTheReplacement() throws Exception {
		AppDriver.server();
		String url = System.getProperty("dmshop.server") + "web/commoditydetail.html?type=0&id=1";
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("webUrl", url)).setup().get();
		WebView view = web.findViewById(R.id.webView);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		String page = html(url);
		assertTrue(page, page.contains("语音报时手表") && page.contains("dmshop://open?type=0&id=1"));
		page = html(url.replace("commoditydetail.html?type=0&id=1", "commodityzeropurchaseinfo.html?type=1&id=111"));
		assertTrue(page, page.contains("零元购：语音血压计") && page.contains("dmshop://open?type=2&id=111"));
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.google.com/"));
	}

	@Test
	public void shareACommodityAndAZeroPurchase() throws Exception {
		AppDriver d = link("dmshop://open?type=0&id=1").run("click:分享好物;click:分享给微信好友");
		assertTrue(d.log(), ShadowToast.showedToast("微信分享初始化失败！"));
		d.run("click:通过短信分享");
		ShadowActivity.IntentForResult sms = shadowOf(d.activity).getNextStartedActivityForResult();
		assertEquals(300, sms.requestCode);
		assertTrue(sms.intent.getStringExtra("sms_body").startsWith("语音报时手表http://shop.example/web/commoditydetail.html?type=0&id=1"));
		shadowOf(d.activity).receiveResult(sms.intent, Activity.RESULT_CANCELED, null);
		d.settle();
		assertTrue(d.log(), ShadowToast.showedToast("已取消分享"));
		AppDriver.start().login(USER, "123456");
		d = link("dmshop://open?type=2&id=111").run("click:我的零元购;click:通过其它应用分享");
		Intent text = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, text.getAction());
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT), text.getStringExtra(Intent.EXTRA_TEXT).contains("commodityzeropurchaseinfo.html?type=1&id=111"));
	}

	@Test
	public void saveAndShareACommodityPhoto() throws Exception {
		// As on a device: one external volume, the public folders under it.
		ShadowEnvironment.addExternalDir("sdcard");
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		AppDriver d = link("dmshop://open?type=0&id=1").run("click:商品图片");
		ViewGroup content = d.openDialog().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0).performLongClick());
		d.run("click:保存图片");
		assertTrue(d.log(), ShadowToast.showedToast("图片保存成功！"));
		d.run("click:分享到微信");
		Intent chooser;
		do {
			chooser = shadowOf(d.activity).getNextStartedActivity();
		} while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
		Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.elvator.dmshop.FileProvider/external/Pictures/DMShop/", image.toString().replaceFirst("[^/]*$", ""));
		try (Cursor file = d.activity.getContentResolver().query(image, null, null, null, null)) {
			assertTrue(file.moveToFirst() && file.getLong(1) > 0);
		}
	}

	/** The contacts Android holds, as the contacts provider answers the phone queries. */
	public static class Contacts extends ContentProvider {
		static final String[][] ROWS = {{"张三", "13800000000"}, {"李四", "13900000000"}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String key = uri.getPathSegments().contains("filter") ? uri.getLastPathSegment() : null;
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : ROWS) {
				if (key == null || row[0].contains(key) || row[1].contains(key)) cursor.addRow(row);
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void pickAContactAFileAndAFolder() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		AppDriver d = AppDriver.start(ContactSelector.class, new Intent()).run("click:查看联系人;click:李四;click:卡二");
		assertEquals("1#13900000000#李四", result(d).getStringExtra("contact_info"));
		d = AppDriver.start(ContactSelector.class, new Intent()).run("click:查询联系人;input:张;click:张三;click:卡一");
		assertEquals("0#13800000000#张三", result(d).getStringExtra("contact_info"));
		d = AppDriver.start(ContactSelector.class, new Intent()).run("click:输入号码;input:10086;click:卡一");
		assertEquals("0#10086", result(d).getStringExtra("contact_info"));

		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs");
		new File(dir, "sub").mkdirs();
		assertTrue(new File(dir, "a.txt").createNewFile() && new File(dir, "b.mp3").createNewFile());
		d = AppDriver.start(FileSelector.class, new Intent().putExtra("dir", dir.getPath()).putExtra("suffix", ".txt"));
		assertEquals("sub", d.row(0));
		assertFalse(d.screen(), d.screen().contains("b.mp3"));
		assertEquals(new File(dir, "a.txt").getAbsolutePath(), result(d.run("click:a.txt")).getStringExtra("file"));

		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		assertTrue(music.mkdirs() || music.isDirectory());
		d = AppDriver.start(DirectorySelector.class, new Intent()).run("click:存储卡1;click:Music;click:选择此目录");
		assertEquals(music.getAbsolutePath(), result(d).getStringExtra("FilePathName"));
	}

	@Test
	public void contactAndFileRulesNoMatchAndNoDirectory() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		AppDriver d = AppDriver.start(ContactSelector.class, new Intent()).run("click:查询联系人;input:王");
		assertTrue(d.log(), d.log().contains("找不到相关联系人"));
		d = AppDriver.start(FileSelector.class, new Intent().putExtra("dir", "/no/such/dir"));
		assertTrue(result(d).getStringExtra("result").startsWith("无法访问/no/such/dir"));
		File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty");
		assertTrue(empty.mkdirs());
		assertEquals("目录下没有符合要求的文件", result(AppDriver.start(FileSelector.class,
				new Intent().putExtra("dir", empty.getPath()))).getStringExtra("result"));
	}

	@Test
	public void appsManagerListsTheInstalledAppsAndReturnsTheChosenOne() throws Exception {
		for (String app : new String[] {"com.elvator.phonepackage", "com.example.radio"}) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = app;
			info.activityInfo.name = app + ".Main";
			info.activityInfo.nonLocalizedLabel = app.endsWith("radio") ? "收音机" : "电话包";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
		}
		AppDriver d = AppDriver.start(DMAliasEditActivity.class, new Intent().putExtra("is_dm", true)
				.putExtra("func_id", 7).putExtra("key_short_cut_save", "k1"));
		String apps = d.screen();
		assertTrue(apps, apps.contains("星辰电话") && apps.contains("星辰通话记录") && apps.contains("应用管理"));
		assertFalse(apps, apps.contains("电话包") || apps.contains("收音机"));
		assertTrue(AppDriver.start(DMAliasEditActivity.class, new Intent()).screen().contains("收音机"));
		Intent chosen = result(d.run("click:应用管理"));
		assertEquals(7, chosen.getIntExtra("func_id", 0));
		assertEquals("k1", chosen.getStringExtra("key_short_cut_save"));
		assertEquals("com.elvator.desktop", ((AppInfo) chosen.getSerializableExtra("val_app_info")).packageName);
	}

	@Test
	public void regionPickerReturnsItsChoiceToTheAddressForm() throws Exception {
		AppDriver d = AppDriver.start().login(USER, "123456").run("click:个人中心;click:收货地址管理;click:世纪大道1号;click:修改;click:所在地区");
		ShadowActivity.IntentForResult pick = shadowOf(d.activity).getNextStartedActivityForResult();
		assertEquals(633, pick.requestCode);
		CommonSelectorWidget picker = Robolectric.buildActivity(CommonSelectorWidget.class, pick.intent).setup().get();
		d.settle();
		picker.onKeyUp(KeyEvent.KEYCODE_ENTER, null);
		d.settle();
		picker.onKeyUp(KeyEvent.KEYCODE_ENTER, null);
		d.settle();
		picker.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, null);
		picker.onKeyUp(KeyEvent.KEYCODE_ENTER, null);
		Intent chosen = shadowOf(picker).getResultIntent();
		assertTrue(picker.isFinishing());
		shadowOf(d.activity).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
		d.run("click:保存");
		assertTrue(d.log(), ShadowToast.showedToast("请填写好详细地址！"));
		d.run("click:详细地址;input:中关村大街1号;click:保存");
		assertTrue(d.log(), ShadowToast.showedToast("修改成功！") && d.screen().contains("北京市北京市海淀区中关村大街1号"));
	}
}
