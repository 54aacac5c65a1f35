package com.elvator.dmshop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Issue 8, jobs 5-8: the cart, placing an order, delivery addresses, subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderJobsTest {
	private static final String USER = "13700000081";

	private static AppDriver login() throws Exception {
		return AppDriver.start().login(USER, "123456");
	}

	@Test
	public void cartAddChangeCountSelectDeleteAndCheckOut() throws Exception {
		AppDriver app = login().run("click:热门推荐;click:语音血压计;click:添加到购物车;click:添加;back;back");
		app.run("click:购物车;click:示例商城自营店;click:语音血压计;click:购买数量;ok;input:2");
		assertTrue(app.log(), app.screen().contains("购买数量 2"));
		app.run("back;key:23;click:语音血压计;key:4;click:购买清单;ok");
		assertTrue(app.log(), app.activity.getPromptText().startsWith("购买商品信息填写界面"));
		app.run("back;key:4;click:全部删除;ok");
		assertTrue(app.log(), app.log().contains("移除成功！"));
	}
}
