/*
 * Checks browsing against the shared stub server: the home page, search, category and area lists,
 * sorting and filters, the commodity detail and its sub-pages, flash sale and stock states. Each
 * test starts the app through AppDriver, runs text steps, and asserts on the log, the current
 * screen and the form's prompt text. The prompt text is how the tests tell which screen is
 * showing. The last test writes its own JSON data file and starts a separate ShopServer on it. It
 * points the app at that server through the dmshop.server system property and restores the
 * property in finally, so later tests reach the shared server again.
 */
package com.elvator.dmshop;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvator.dmshop.session.AppPreferences;
import com.elvator.shopserver.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home page, search, browsing the lists and the commodity detail. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	/**
	 * The prompt text names the showing screen, e.g. it starts with "商品主界面" on a commodity detail.
	 */
	private static String prompt(AppDriver d) {
		return d.form.getPromptText();
	}

	@Test
	public void homeShowsTheServerRowsAndTheAgreementOnceAndFlingOpensTheHotList() throws Exception {
		// Clearing the use-info flag makes this start a first start, so the agreement shows; the
		// start then sets the flag, as asserted below.
		AppPreferences.getInstance().setUseInfo(false);
		AppDriver d = AppDriver.start();
		String home = d.log();
		// The flash sale row depends on the clock, so the regex accepts any of its three texts.
		assertTrue(home, d.log().contains("商品分类 共2个") && d.log().contains("新品上市 共5个") && home.matches("(?s).*限时秒杀 (秒杀进行中|距离开始|共1个).*"));
		assertTrue(home, home.contains("我的订单") && home.contains("个人中心") && home.contains("售后帮助") && home.contains("售后电话 010-5550-0199"));
		assertTrue(home, home.contains("dialog: 使用本商城即表示您同意") && AppPreferences.getInstance().isUseInfo());
		// "back" closes the agreement, and a fling on the home page opens the hot list.
		d.run("back;fling");
		assertTrue(d.log(), prompt(d).startsWith("热门推荐商品列表界面"));
		assertTrue(d.log(), d.log().contains("语音血压计") && d.log().contains("1: 【手表特惠】语音报时手表") && !d.log().contains("折叠盲杖"));
		// The flag set by the first start stays set, so a second start prints no dialog line.
		assertFalse("the agreement shows on the first start only", AppDriver.start().log().contains("dialog:"));
	}

	@Test
	public void searchByTitleFromTheHomeRowAndFromTheListsSearchCommand() throws Exception {
		AppDriver d = AppDriver.start().run("back;click:商品搜索");
		// The search row opens an InputDialog, and the "input:" step types into it and submits.
		assertTrue(d.log(), d.openDialog() instanceof com.elvator.support.c.InputDialog);
		d.run("input:音");
		// The first search's screen is kept to check later that it reported no miss.
		String found = d.screen();
		assertTrue(d.log(), prompt(d).startsWith("搜索商品列表界面"));
		assertTrue(d.log(), d.log().contains("2: 【手表特惠】语音报时手表") && d.log().contains("京东 蓝牙音箱") && !d.log().contains("折叠盲杖"));
		d.run("click:搜索;input:血压");
		// Only the rows printed after the second search are checked, so the first search's results
		// can't satisfy the assertion.
		String rows = d.log().substring(d.log().lastIndexOf("== input:血压"));
		assertTrue(rows, rows.contains("0: 搜索 血压") && rows.contains("语音血压计") && !rows.contains("语音报时手表"));
		assertFalse(found, found.contains("没有找到"));
	}

	@Test
	public void aSearchWithoutMatchSpeaksAndLeavesTheList() throws Exception {
		// A search with no match speaks its message and leaves the form on the main page.
		AppDriver d = AppDriver.start().run("back;click:商品搜索;input:不存在的东西");
		assertTrue(d.log(), d.log().contains("没有找到任何搜索商品！") && prompt(d).startsWith("示例商城主界面"));
	}

	@Test
	public void categoriesListTheirCommoditiesAndACommodityShowsTitlePriceAndStock() throws Exception {
		AppDriver d = AppDriver.start().run("back;click:商品分类");
		assertTrue(d.log(), d.log().contains("生活辅具 共3件") && d.log().contains("健康护理 共2件") && d.log().contains("全部商品 共5件"));
		d.run("click:生活辅具");
		assertTrue(d.log(), prompt(d).startsWith("生活辅具商品列表界面"));
		assertTrue(d.log(), d.log().contains("折叠盲杖") && !d.log().contains("盲文点字板"));
		// After sorting by price ascending, the cheaper commodity must be printed before the
		// dearer one, which the index comparison checks.
		d.run("click:排序;click:按价格排序;click:升序");
		String sorted = d.log().substring(d.log().lastIndexOf("== click:升序"));
		assertTrue(sorted, sorted.contains("1: 排序 按价格排序升序") && sorted.indexOf("折叠盲杖") < sorted.indexOf("语音报时手表"));
		d.run("click:语音报时手表");
		// The detail is checked against the current screen plus everything printed since the
		// click, so a row printed anywhere after opening counts.
		String detail = d.screen() + d.log().substring(d.log().lastIndexOf("== click:语音报时手表"));
		assertTrue(detail, prompt(d).startsWith("商品主界面") && detail.contains("价格说明 299.0元至309.0元") && detail.contains("库存数量 15件"));
		assertTrue(detail, detail.contains("分类 生活辅具") && detail.contains("七天无理由退货 是") && detail.contains("店铺信息"));
	}

	@Test
	public void theJdAreaPicksASubCategoryAndTogglesTheOnSaleFilter() throws Exception {
		// The area list is opened with its first sub-category, and its on-sale filter starts out
		// showing all commodities.
		AppDriver d = AppDriver.start().run("back;click:京东专区;click:京东数码");
		assertTrue(d.log(), prompt(d).startsWith("京东专区商品列表界面") && d.log().contains("优惠筛选 展示全部销售中的商品"));
		d.run("click:分类筛选;click:京东音箱");
		assertTrue(d.log(), d.log().contains("二级分类选择列表") && d.log().contains("分类筛选 京东数码，京东音箱") && d.log().contains("京东 蓝牙音箱"));
		// One click toggles the filter, and its row text flips to the on-sale-only wording.
		d.run("click:优惠筛选");
		assertTrue(d.log(), d.screen().contains("优惠筛选 只展示优惠中的商品"));
	}

	@Test
	public void theNewAndSectionListsOpenFromTheHomePage() throws Exception {
		AppDriver d = AppDriver.start().run("back;click:新品上市");
		assertTrue(d.log(), d.log().contains("语音血压计") && !d.log().contains("折叠盲杖"));
		d.run("back;click:特惠专区;click:视障辅具专区");
		String part = d.log().substring(d.log().lastIndexOf("== click:视障辅具专区"));
		assertTrue(part, part.contains("语音报时手表") && part.contains("语音血压计") && !part.contains("折叠盲杖"));
		d.run("back;back;click:京东专区;click:全部商品");
		assertTrue(d.log(), prompt(d).startsWith("京东专区商品列表界面") && d.screen().contains("京东 蓝牙音箱"));
	}

	@Test
	public void aCommoditysPagesOpenFromItsDetail() throws Exception {
		AppDriver d = AppDriver.start().run("back;click:热门推荐;click:语音报时手表;click:规格;click:银色");
		assertTrue(d.log(), d.log().contains("商品规格选择界面") && d.screen().contains("规格 银色"));
		d.run("click:价格说明");
		assertTrue(d.log(), prompt(d).startsWith("价格详情界面") && d.screen().contains("原价 399.0元"));
		d.run("back;click:手表特惠");
		assertTrue(d.log(), prompt(d).contains("活动") && d.log().contains("九折特惠"));
		d.run("back;click:店铺信息");
		assertTrue(d.log(), d.screen().contains("建国路88号"));
		d.run("back;click:赠品;back;click:商品图片");
		// The picture dialog's content view holds the ImageView as its first child; a non-null
		// drawable shows the image was loaded.
		ImageView photo = (ImageView) ((ViewGroup) d.openDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(d.log(), d.log().contains("备用表带") && d.log().contains("第1张图片，共1张") && photo.getDrawable() != null);
		d.run("back;click:语音介绍");
		assertTrue(d.log(), prompt(d).startsWith("语音描述界面") && d.screen().contains("暂停"));
		// Pausing the voice description flips the button text to resume.
		d.run("click:暂停");
		assertTrue(d.log(), d.screen().contains("继续播放"));
		d.run("back;click:交易评价");
		assertTrue(d.log(), prompt(d).startsWith("交易评价记录列表界面") && d.screen().contains("声音洪亮"));
		d.run("back;click:分享好物");
		assertTrue(d.log(), prompt(d).startsWith("分享好物界面") && d.screen().contains("通过短信分享"));
	}

	@Test
	public void theFlashSaleCommodityShowsItsSaleAndAnOffShelfOneSpeaksItsMessage() throws Exception {
		AppDriver d = AppDriver.start().run("back;click:新品上市;click:语音血压计");
		assertTrue(d.log(), d.screen().contains("该秒杀商品暂不支持使用优惠券"));
		d.run("click:语音血压计");
		assertTrue(d.log(), prompt(d).startsWith("秒杀活动说明界面") && d.screen().contains("秒杀剩余数量 17"));
		// The deep link opens commodity 7 directly. That commodity is off the shelf, so the app
		// speaks its message and does not show the detail.
		d = AppDriver.start(null, null, "dmshop://open?type=0&id=7");
		assertTrue(d.log(), d.log().contains("spoken: 此商品已下架！") && !prompt(d).startsWith("商品主界面"));
	}

	@Test
	public void aCommodityOutOfStockShowsItsStatusAndRefusesItsSpec() throws Exception {
		// A commodity with no stock shows its status and offers no add-to-cart row.
		AppDriver d = AppDriver.start().run("back;click:商品分类;click:生活辅具;click:折叠盲杖");
		assertTrue(d.log(), d.screen().contains("商品状态 库存不足") && d.log().contains("库存数量 0件") && !d.log().contains("添加到购物车"));
		d.run("click:规格;click:120厘米");
		// Picking a sold-out spec is refused, and the form stays on spec selection.
		assertTrue(d.log(), d.log().contains("已售罄") && d.log().contains("该规格已售罄，请选择其他规格！") && prompt(d).startsWith("商品规格选择界面"));
	}

	@Test
	public void anOwnDataFileIsBrowsedPageByPage() throws Exception {
		AppDriver.server();
		StringBuilder goods = new StringBuilder();
		// Twelve commodities with ids 1 to 12 in category 1, each priced 10 + i with stock i; item
		// 12 thus costs 22.0 and has 12 in stock, as checked at the end.
		for (int i = 1; i <= 12; i++) {
			goods.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"cid\":1,\"title\":\"茶叶").append(i)
					.append("号\",\"money\":").append(10 + i).append(",\"type\":\"COMMON\",\"status\":\"MARKET\",\"cdate\":\"now-90d\",")
					.append("\"etalonAName\":\"规格\",\"etalonA\":\"[{\\\"eid\\\":1,\\\"index\\\":1,\\\"name\\\":\\\"一斤\\\"}]\",")
					.append("\"commodityEtalonRepertories\":[{\"aid\":1,\"money\":").append(10 + i).append(",\"rawmoney\":30,\"count\":").append(i).append("}]}");
		}
		// The data file is a temp file, removed when the JVM exits.
		File data = File.createTempFile("shop", ".json");
		data.deleteOnExit();
		Files.write(data.toPath(), ("{\"categories\":[{\"id\":1,\"name\":\"茶叶\",\"lv\":1}],\"commodities\":[" + goods + "]}")
				.getBytes(StandardCharsets.UTF_8));
		ShopServer own = new ShopServer();
		String before = System.getProperty("dmshop.server");
		// start returns the port the own server listens on, which becomes the app's server
		// address.
		System.setProperty("dmshop.server", "http://127.0.0.1:" + own.start(data.getPath()) + "/");
		try {
			AppDriver d = AppDriver.start().run("click:商品分类");
			assertTrue(d.log(), d.log().contains("商品分类 共1个") && d.screen().contains("茶叶 共12件"));
			d.run("click:茶叶");
			String first = d.screen();
			// The first page holds items up to 10 but not 11, plus a next-page row.
			assertTrue(first, d.log().contains("茶叶10号") && !d.log().contains("茶叶11号") && d.log().contains("下一页"));
			d.run("click:下一页");
			String second = d.log().substring(d.log().lastIndexOf("== click:下一页"));
			// Page two has a previous-page row and item 12 but none of the first page's items such
			// as 3.
			assertTrue(second, second.contains("上一页") && second.contains("茶叶12号") && !second.contains("茶叶3号"));
			d.run("click:茶叶12号");
			String detail = d.log().substring(d.log().lastIndexOf("== click:茶叶12号"));
			assertTrue(detail, detail.contains("现价：22.0元") && detail.contains("库存数量 12件"));
		} finally {
			// The property is restored even when an assertion fails, so the other tests don't
			// reach the temporary server.
			System.setProperty("dmshop.server", before);
			own.stop();
		}
		assertEquals(before, System.getProperty("dmshop.server"));
	}
}
