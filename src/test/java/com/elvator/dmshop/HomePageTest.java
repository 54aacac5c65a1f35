package com.elvator.dmshop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	@Test
	public void startShowsTheHomeRowsAndTheNoticesRowOpensAndBackReturns() throws Exception {
		AppDriver app = AppDriver.start();
		String home = app.screen();
		assertTrue(home, home.contains("商品分类") && home.contains("个人中心"));
		assertTrue(home, home.contains("dialog: 使用本商城"));
		app.run("back;click:推送活动");
		assertTrue(app.log(), app.activity.getPromptText().contains("公告"));
		app.run("back");
		assertTrue(app.log(), app.activity.getPromptText().contains("主界面"));
	}
}
