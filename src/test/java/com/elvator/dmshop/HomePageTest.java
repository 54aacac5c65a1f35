/*
 * Checks startup: the home rows, the one-time agreement and the notices page. It checks that the
 * two home queries in HttpMethods deliver the notices without a token and the user with one. It
 * checks that after a recreate only one home page still reloads on a bus event. A second test
 * serves a copy of the stub data with a newer forced release added and checks the update offer and
 * what cancelling it does.
 */
package com.elvator.dmshop;

import com.elvator.dmshop.entity.location.LoginInfo;
import com.elvator.dmshop.mainui.ShopHomeListPage;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.RxBus;
import com.elvator.shopserver.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	@Test
	public void startShowsTheHomeRowsAndTheNoticesAndARecreateKeepsOneHomePageListening() throws Exception {
		AppDriver app = AppDriver.start();
		String home = app.screen();
		assertTrue(home, home.contains("商品分类") && home.contains("个人中心"));
		assertTrue(home, home.contains("dialog: 使用本商城"));
		app.run("back;click:推送活动");
		assertTrue(app.log(), app.activity.getPromptText().contains("公告"));
		app.run("back");
		assertTrue(app.log(), app.activity.getPromptText().contains("主界面"));

		// With the agreement read, the home queries still deliver the notices and the user.
		app.login("13700000000", "123456");
		// Each query's answers go into one list. settle() after each call lets it complete first,
		// so the tokenless answer is at index 0 and the token answer at index 1.
		List<LoginInfo> answers = new ArrayList<>();
		HttpMethods.getInstance().queryMainMethod(collect(answers));
		app.settle();
		HttpMethods.getInstance().queryMainMethodToken(collect(answers));
		app.settle();
		assertEquals(2, answers.size());
		assertTrue(answers.get(0).getInfoResponse() == null && !answers.get(0).getPriclamaQueryResponse().getItems().isEmpty());
		assertEquals("13700000000", answers.get(1).getUserDateResponse().getObject().getLoginname());

		// The reloads caused by one bus event are counted before and after the recreate. Equal
		// counts show the old home page no longer answers the event.
		int before = indexRequestsOnAnEvent(app);
		app.run("recreate");
		assertEquals("the old home page is released", before, indexRequestsOnAnEvent(app));
	}

	private static Subscriber<LoginInfo> collect(List<LoginInfo> answers) {
		return new Subscriber<LoginInfo>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onNext(LoginInfo info) {
				answers.add(info);
			}
		};
	}

	/** How many index requests (home page reloads) one bus event to the home pages causes. */
	private static int indexRequestsOnAnEvent(AppDriver app) throws Exception {
		// serverLog records what the server logs while the lambda runs.
		String serverLog = app.serverLog(() -> {
			RxBus.getInstance().post(ShopHomeListPage.class, null);
			Thread.sleep(200); // the bus hands on what it gathered every 100 ms
			return null;
		});
		// With limit -1, split keeps trailing empty parts, so n occurrences always give n + 1
		// parts, even at the end of the log.
		return serverLog.split("POST api/shop/index.do", -1).length - 1;
	}

	@Test
	public void aNewerReleaseIsOfferedAtTheStartAndAForcedOneMustBeTaken() throws Exception {
		// A forced release is put first in the releases array of the stub data file copy.
		String data = new String(Files.readAllBytes(Paths.get("stubs/server/shop-data.json")), StandardCharsets.UTF_8)
				.replace("\"releases\":[", "\"releases\":[{\"id\":2,\"vc\":2,\"cdate\":\"now-1d\",\"note\":\"语音更清楚\","
						+ "\"url\":\"http://shop.example/download/dmshop2.apk\",\"forced\":true},");
		File file = File.createTempFile("shop-release", ".json");
		Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		AppDriver.server();
		String before = System.getProperty("dmshop.server");
		ShopServer own = new ShopServer();
		System.setProperty("dmshop.server", "http://127.0.0.1:" + own.start(file.getPath()) + "/");
		try {
			AppDriver app = AppDriver.start();
			assertTrue(app.log(), app.screen().contains("发现新版本：语音更清楚，现在更新吗？"));
			// Accepting the offer opens a VIEW intent on the release's download URL.
			app.run("ok");
			assertTrue(app.log(), app.log().contains("intent: android.intent.action.VIEW http://shop.example/download/dmshop2.apk"));

			app = AppDriver.start();
			// A forced release can't be declined: cancelling shows a toast and finishes the
			// activity.
			app.run("cancel");
			assertTrue(app.log(), app.log().contains("toast: 此版本必须更新后才能使用") && app.activity.isFinishing());
		} finally {
			System.setProperty("dmshop.server", before);
			own.stop();
		}
	}
}
