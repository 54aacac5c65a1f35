package com.elvator.dmshop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvator.common.AppInitializer;
import com.elvator.common.ListTouchFormActivity;
import com.elvator.dmshop.session.UserSession;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.shopserver.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop server replacement and MainActivity under Robolectric, drives the app by steps
 * (click:TEXT, row:N, back, input:TEXT, ok, cancel, fling, key:N for a key gesture) and prints the screen after each.
 */
public class AppDriver {
	private static ShopServer server;
	/** The app's background (io) work runs here, so settle() can wait for calls not yet at the server. */
	private static final ThreadPoolExecutor IO = (ThreadPoolExecutor) Executors.newCachedThreadPool();

	static {
		RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(IO));
	}

	public final MainActivity activity;
	/** The driven list activity: the MainActivity, or the one start(type, intent) built. */
	public final ListTouchFormActivity form;
	private final StringBuilder log = new StringBuilder();
	private long spokenSeen;
	private int toastsSeen;

	/** The one server of this JVM, with the data file of -Dshop.data; the app is pointed at it. */
	public static synchronized ShopServer server() throws Exception {
		if (server == null) {
			server = new ShopServer();
			int port = server.start(System.getProperty("shop.data", "stubs/server/shop-data.json"));
			System.setProperty("dmshop.server", "http://127.0.0.1:" + port + "/");
		}
		return server;
	}

	public static AppDriver start() throws Exception {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	public static AppDriver start(Intent intent) throws Exception {
		server();
		intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		long spoken = AppInitializer.getSpokenCount();
		return new AppDriver(Robolectric.buildActivity(MainActivity.class, intent).setup().get(), spoken);
	}

	/** Starts another list activity of the app with the intent (same server, same steps). */
	public static AppDriver start(Class<? extends ListTouchFormActivity> type, Intent intent) throws Exception {
		server();
		intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
		long spoken = AppInitializer.getSpokenCount();
		return new AppDriver(Robolectric.buildActivity(type, intent).setup().get(), spoken);
	}

	private AppDriver(ListTouchFormActivity form, long spokenBefore) {
		this.form = form;
		this.activity = form instanceof MainActivity ? (MainActivity) form : null;
		spokenSeen = spokenBefore;
		settle();
		print("start");
	}

	/**
	 * Lets background work finish and runs the main looper, until three rounds in a row find no
	 * request at the server or in the app's io pool, none for 200 ms, and every other looper idle
	 * (the main looper itself never rests: RxBus posts every 100 ms).
	 */
	public void settle() {
		for (int i = 0, quiet = 0; i < 600 && quiet < 3; i++) {
			boolean busy = IO.getActiveCount() > 0 || ShopServer.inFlight.get() > 0
					|| System.currentTimeMillis() - ShopServer.lastActivity <= 200;
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				busy |= looper != Looper.getMainLooper() && !shadowOf(looper).isIdle();
			}
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Runs the ;-separated steps, printing the screen after each; returns this. */
	public AppDriver run(String steps) {
		if (steps == null) return this;
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) continue;
			step(step);
			settle();
			print(step);
		}
		return this;
	}

	private void step(String step) {
		Dialog dialog = openDialog();
		if (step.startsWith("click:")) {
			String text = step.substring(6);
			for (int i = 0; i < rows(); i++) {
				if (rowText(form, i).contains(text)) {
					clickRow(form, i);
					return;
				}
			}
			throw new AssertionError("no row contains " + text + "\n" + screen());
		} else if (step.startsWith("row:")) {
			clickRow(form, Integer.parseInt(step.substring(4)));
		} else if (step.equals("back")) {
			if (dialog != null) dialog.onBackPressed();
			else form.onBackPressed();
		} else if (step.equals("fling")) {
			form.listView.performGesture(4, null);
		} else if (step.startsWith("wait:")) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
		} else if (step.startsWith("key:")) {
			form.listView.performKeyGesture(Integer.parseInt(step.substring(4)), null);
		} else if (step.startsWith("input:") || step.equals("ok") || step.equals("cancel")) {
			if (dialog == null) throw new AssertionError("no open dialog for " + step + "\n" + screen());
			if (step.startsWith("input:")) {
				EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
				if (edit == null) throw new AssertionError("the open dialog has no input\n" + screen());
				edit.setText(step.substring(6));
			}
			if (step.equals("cancel")) dialog.onBackPressed();
			else if (dialog instanceof BaseDialog) ((BaseDialog) dialog).confirm();
			else dialog.dismiss();
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** Logs in from the home page as a user does: personal centre, the login menu's account rows; returns this. */
	public AppDriver login(String account, String password) {
		run("click:个人中心");
		if (!form.getPromptText().startsWith("晓光商城登录界面")) {
			if (account.equals(UserSession.getOrCreateUser().getLoginname())) return run("back");
			run("click:设置;click:退出登录;ok;click:个人中心");
		}
		return run("click:" + (rowText(form, 1).startsWith("账号设置") ? "账号设置" : "账号登录")
				+ ";click:晓光账号;input:" + account + ";click:密码;input:" + password + ";click:登录");
	}

	private int rows() {
		return form instanceof CommonListActivity ? ((CommonListActivity) form).getItemList().size() : form.listView.getAdapter().getCount();
	}

	public Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The current screen: prompt, rows, open dialog, and what was spoken or toasted since the last screen. */
	public String screen() {
		StringBuilder s = new StringBuilder();
		s.append("prompt: ").append(form.getPromptText()).append('\n');
		for (int i = 0; i < rows(); i++) {
			s.append("  ").append(i).append(": ").append(rowText(form, i)).append('\n');
		}
		Dialog dialog = openDialog();
		if (dialog != null) {
			s.append("dialog: ").append(dialog instanceof BaseDialog ? ((BaseDialog) dialog).getTitle() + " " : "")
					.append(texts(dialog.getWindow().getDecorView())).append('\n');
		}
		long count = AppInitializer.getSpokenCount();
		List<String> spoken = AppInitializer.getSpokenTexts();
		for (int i = (int) Math.max(0, spoken.size() - (count - spokenSeen)); i < spoken.size(); i++) {
			s.append("spoken: ").append(spoken.get(i)).append('\n');
		}
		spokenSeen = count;
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (int i = toastsSeen; i < toasts.size(); i++) {
			s.append("toast: ").append((Object) ReflectionHelpers.getField(shadowOf(toasts.get(i)), "text")).append('\n');
		}
		toastsSeen = toasts.size();
		return s.toString();
	}

	private void print(String step) {
		String screen = "== " + step + "\n" + screen();
		log.append(screen);
		System.out.print(screen);
	}

	/** Everything printed since the start. */
	public String log() {
		return log.toString();
	}

	/** Row i of the current page as shown: its visible texts joined by spaces. */
	public String row(int i) {
		return rowText(form, i);
	}

	public static String rowText(ListTouchFormActivity form, int i) {
		ViewGroup row = (ViewGroup) form.listView.getAdapter().getView(i, null, form.listView);
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < row.getChildCount(); k++) {
			View v = row.getChildAt(k);
			if (v.getVisibility() == View.VISIBLE) sb.append(sb.length() > 0 ? " " : "").append(((TextView) v).getText());
		}
		return sb.toString();
	}

	/** Clicks row i as a touch on it does. */
	public static void clickRow(ListTouchFormActivity form, int i) {
		form.listView.performItemClick(form.listView.getAdapter().getView(i, null, form.listView), i, i);
	}

	private static String texts(View view) {
		StringBuilder s = new StringBuilder();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			s.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				s.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return s.toString();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
