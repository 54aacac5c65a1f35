package com.elvator.dmshop;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's driver: starts the shop server replacement and an activity of the app under Robolectric on
 * the {@link Phone}, drives it by steps and prints the screen after each (the steps and options: README).
 * It plays the system's part: an activity the app starts is shown and driven until it finishes, and its
 * result goes back to the activity that asked; another program the app starts stands in front until
 * `back` or `result:`; leaving an activity pauses and stops it, coming back restarts and resumes it.
 */
public class AppDriver {
	private static ShopServer server;
	/** Tasks handed to rx's io, computation and new-thread schedulers that have not ended yet. */
	private static final AtomicInteger WORK = new AtomicInteger();
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	static {
		Scheduler counted = Schedulers.from(task -> {
			WORK.incrementAndGet();
			POOL.execute(() -> {
				try {
					task.run();
				} finally {
					WORK.decrementAndGet();
				}
			});
		});
		RxJavaHooks.setOnIOScheduler(scheduler -> counted);
		RxJavaHooks.setOnComputationScheduler(scheduler -> counted);
		RxJavaHooks.setOnNewThreadScheduler(scheduler -> counted);
	}

	/** An activity of the app on the screen, or (controller null) another program the app started. */
	private static class Shown {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		/** Who started it for a result, or null. */
		final Activity requester;
		boolean ended;

		Shown(ActivityController<? extends Activity> controller, Intent intent, Activity requester) {
			this.controller = controller;
			this.intent = intent;
			this.requester = requester;
		}
	}

	private final Deque<Shown> shown = new ArrayDeque<>();
	/** The first activity, when it is MainActivity. */
	public final MainActivity activity;
	/** The list activity in front (the one the steps drive). */
	public ListTouchFormActivity form;
	/** The intents the app sent to other programs. */
	public final List<Intent> sent = new ArrayList<>();
	private final StringBuilder log = new StringBuilder();
	private final StringBuilder notes = new StringBuilder();
	private long spokenSeen;
	private int toastsSeen;
	private int smsSeen;

	/** The one server of this JVM, with the data file of -Dshop.data; the app is pointed at it. */
	public static synchronized ShopServer server() throws Exception {
		if (server == null) {
			server = new ShopServer();
			int port = server.start(System.getProperty("shop.data", "stubs/server/shop-data.json"));
			System.setProperty("dmshop.server", "http://127.0.0.1:" + port + "/");
		}
		return server;
	}

	/** Starts the app from the launcher. */
	public static AppDriver start() throws Exception {
		return start(null, null, null);
	}

	/**
	 * Starts the app as the system or another program does: the activity "NAME?EXTRAS" (default
	 * MainActivity, see {@link #intent}), with the intent action and the data of a view intent, when given.
	 */
	public static AppDriver start(String activity, String action, String data) throws Exception {
		server();
		Phone.setUp();
		Intent intent = intent(activity == null ? "MainActivity" : activity);
		if (data != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
		if (action != null) intent.setAction(action);
		if (activity == null && action == null && data == null) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return new AppDriver(intent);
	}

	/**
	 * The intent for the app's activity NAME (under com.elvator.dmshop, com.elvator, or in full) with the
	 * extras after "?", as key=value&amp;... with URL-encoded values: true and false are booleans, whole
	 * numbers ints, the rest strings.
	 */
	static Intent intent(String spec) {
		String[] parts = spec.split("\\?", 2);
		Intent intent = new Intent();
		for (String prefix : new String[] {"com.elvator.dmshop.", "com.elvator.", ""}) {
			try {
				intent.setClassName(RuntimeEnvironment.getApplication(), Class.forName(prefix + parts[0]).getName());
				break;
			} catch (ClassNotFoundException e) {
				// the next prefix
			}
		}
		if (intent.getComponent() == null) throw new IllegalArgumentException("no activity " + parts[0]);
		for (String pair : parts.length > 1 ? parts[1].split("&") : new String[0]) {
			String[] kv = pair.split("=", 2);
			String value = URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8);
			if (value.matches("true|false")) intent.putExtra(kv[0], Boolean.parseBoolean(value));
			else if (value.matches("-?\\d{1,9}")) intent.putExtra(kv[0], Integer.parseInt(value));
			else intent.putExtra(kv[0], value);
		}
		return intent;
	}

	private AppDriver(Intent intent) {
		spokenSeen = AppInitializer.getSpokenCount();
		smsSeen = Phone.SMS.size();
		open(intent, intent, null);
		Activity first = shown.peek().controller.get();
		activity = first instanceof MainActivity ? (MainActivity) first : null;
		settle();
		follow();
		print("start");
	}

	/**
	 * Lets background work finish and runs the main looper, until three rounds in a row find no rx task,
	 * no request at the server (nor one in its last 200 ms), no thread running the app's code, no task due
	 * on the main looper and every other looper idle.
	 */
	public void settle() {
		for (int i = 0, quiet = 0; i < 1500 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = WORK.get() > 0 || ShopServer.inFlight.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()
					|| System.currentTimeMillis() - ShopServer.lastActivity <= 200 || appThreadRunning();
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				busy |= looper != Looper.getMainLooper() && !shadowOf(looper).isIdle();
			}
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Runs action, lets the app settle and returns what the shop server logged meanwhile (each request with its field names). */
	public String serverLog(Callable<?> action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			action.call();
			settle();
		} finally {
			System.setOut(out);
		}
		return log.toString("UTF-8");
	}

	/** A thread of the app or of its outside code (a pay, location or sound task) is running. */
	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread() || e.getKey().getState() != Thread.State.RUNNABLE) continue;
			for (StackTraceElement frame : e.getValue()) {
				if (frame.getClassName().matches("(com\\.elvator|com\\.alipay|com\\.baidu|com\\.tencent)\\..*")) return true;
			}
		}
		return false;
	}

	/** Runs the ;-separated steps, printing the screen after each; returns this. */
	public AppDriver run(String steps) {
		if (steps == null) return this;
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) continue;
			step(step);
			settle();
			follow();
			print(step);
		}
		return this;
	}

	private void step(String step) {
		Dialog dialog = openDialog();
		Shown front = shown.peek();
		if (front.controller == null && !step.matches("back|result:.*|wait:.*|open:.*")) {
			throw new AssertionError("another program is in front for " + step + "\n" + screen());
		}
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
			if (front.controller == null) answer(Activity.RESULT_CANCELED, null);
			else if (dialog != null) dialog.onBackPressed();
			else front.controller.get().onBackPressed();
		} else if (step.startsWith("result:")) {
			String[] parts = step.substring(7).split("\\?", 2);
			Intent data = parts.length > 1 ? intent("MainActivity?" + parts[1]).setComponent(null) : null;
			answer(Integer.parseInt(parts[0]), data);
		} else if (step.startsWith("open:")) {
			Intent intent = intent(step.substring(5));
			open(intent, intent, null);
		} else if (step.equals("recreate")) {
			front.controller.recreate();
			showForm();
		} else if (step.equals("pause")) {
			front.controller.pause().stop();
			front.controller.restart().resume();
		} else if (step.matches("enter|down|up")) {
			int code = step.equals("enter") ? KeyEvent.KEYCODE_ENTER : step.equals("down") ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
			Activity top = front.controller.get();
			top.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			top.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		} else if (step.equals("long")) {
			if (dialog == null) throw new AssertionError("no open dialog for long\n" + screen());
			((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performLongClick();
		} else if (step.startsWith("long:")) {
			int i = Integer.parseInt(step.substring(5));
			if (form.listView.isLongClickable()) form.listView.getOnItemLongClickListener().onItemLongClick(form.listView, null, i, i);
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

	/** Shows the app's activity for intent in front of the current one; requester (or null) waits for its result to request. */
	private void open(Intent intent, Intent request, Activity requester) {
		leaveFront();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			shown.push(new Shown(Robolectric.buildActivity(type, intent).setup(), request, requester));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		showForm();
	}

	/** The user leaves the app's activity in front (if one is): it is paused and stopped. */
	private void leaveFront() {
		Shown front = shown.peek();
		if (front != null && front.controller != null) front.controller.pause().stop();
	}

	/**
	 * Follows what the app did: shows each activity it started (another program's stands in front), and
	 * closes each finished one, handing its result back; until nothing more happens.
	 */
	private void follow() {
		for (boolean changed = true; changed; ) {
			changed = false;
			Activity top = front();
			List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
			for (ShadowActivity.IntentForResult r; (r = shadowOf(top).getNextStartedActivityForResult()) != null; ) forResult.add(r);
			List<Intent> started = new ArrayList<>();
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(0, i);
			for (Intent intent : started) {
				// the system's permission dialog is left unanswered: the app goes on without the permission
				if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) continue;
				boolean result = forResult.stream().anyMatch(r -> r.intent == intent);
				ComponentName own = own(intent);
				if (own != null) {
					open(new Intent(intent).setComponent(own), intent, result ? top : null);
				} else {
					sent.add(intent);
					leaveFront();
					shown.push(new Shown(null, intent, result ? top : null));
					notes.append("intent: ").append(describe(intent)).append('\n');
				}
				changed = true;
			}
			while (shown.size() > 1 && shown.peek().controller != null && shown.peek().controller.get().isFinishing()) {
				Shown closed = shown.peek();
				Activity done = closed.controller.get();
				closed.controller.pause();
				answer(shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				closed.controller.stop().destroy();
				changed = true;
			}
			Shown first = shown.peekLast();
			Activity only = first.controller.get();
			if (shown.size() == 1 && only.isFinishing() && !first.ended) {
				first.ended = true;
				note(only, shadowOf(only).getResultCode(), shadowOf(only).getResultIntent());
			}
			if (changed) settle();
		}
	}

	/** Closes what is in front with the result (code, data) and comes back to the activity beneath. */
	private void answer(int code, Intent data) {
		Shown closed = shown.pop();
		if (closed.controller != null) note(closed.controller.get(), code, data);
		Shown under = shown.peek();
		if (under.controller != null) under.controller.restart();
		if (closed.requester != null) shadowOf(closed.requester).receiveResult(closed.intent, code, data);
		if (under.controller != null) under.controller.resume();
		showForm();
	}

	private void note(Activity done, int code, Intent data) {
		notes.append("result: ").append(done.getClass().getSimpleName()).append(' ').append(code)
				.append(data == null ? "" : " " + describe(data)).append('\n');
	}

	private void showForm() {
		for (Shown s : shown) {
			if (s.controller != null && s.controller.get() instanceof ListTouchFormActivity) {
				form = (ListTouchFormActivity) s.controller.get();
				return;
			}
		}
	}

	/** The app's activity nearest the front. */
	public Activity front() {
		for (Shown s : shown) {
			if (s.controller != null) return s.controller.get();
		}
		throw new IllegalStateException("no activity");
	}

	/** The app's own activity that the intent starts, or null when another program handles it. */
	private static ComponentName own(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName name = intent.getComponent();
		if (name == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			name = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		return name != null && name.getPackageName().equals(app.getPackageName()) ? name : null;
	}

	/**
	 * The intent as printed: action, component, data, type and extras (a nested intent in brackets, an array
	 * item by item, an object without a toString of its own by its fields, e.g. {label=.., packageName=..}).
	 */
	static String describe(Intent intent) {
		StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getComponent() != null) s.append(' ').append(intent.getComponent().flattenToShortString());
		if (intent.getData() != null) s.append(' ').append(intent.getData());
		if (intent.getType() != null) s.append(' ').append(intent.getType());
		Bundle extras = intent.getExtras();
		for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
			s.append(' ').append(key).append('=').append(value(extras.get(key)));
		}
		return s.toString();
	}

	private static String value(Object value) {
		if (value instanceof Intent) return "[" + describe((Intent) value) + "]";
		if (value instanceof Object[]) return Arrays.stream((Object[]) value).map(AppDriver::value).collect(Collectors.joining(", ", "[", "]"));
		try {
			if (value == null || value.getClass().getMethod("toString").getDeclaringClass() != Object.class) return String.valueOf(value);
			StringJoiner fields = new StringJoiner(", ", "{", "}");
			for (Field field : value.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) continue;
				field.setAccessible(true);
				fields.add(field.getName() + "=" + value(field.get(value)));
			}
			return fields.toString();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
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

	/**
	 * The current screen: prompt and rows of the list activity in front (another activity's texts and web
	 * address, or the other program in front), the open dialog, and what was spoken, toasted, received by
	 * SMS, sent to other programs or returned by an activity since the last screen.
	 */
	public String screen() {
		StringBuilder s = new StringBuilder();
		Shown front = shown.peek();
		if (front.controller == null) {
			s.append("outside: ").append(describe(front.intent)).append('\n');
		} else if (front.controller.get() != form) {
			View decor = front.controller.get().getWindow().getDecorView();
			s.append("screen: ").append(front.controller.get().getClass().getSimpleName()).append(' ').append(texts(decor)).append('\n');
			WebView web = find(decor, WebView.class);
			if (web != null) s.append("web: ").append(shadowOf(web).getLastLoadedUrl()).append('\n');
		} else {
			s.append("prompt: ").append(form.getPromptText()).append('\n');
			for (int i = 0; i < rows(); i++) {
				s.append("  ").append(i).append(": ").append(rowText(form, i)).append('\n');
			}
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
		synchronized (Phone.SMS) {
			for (; smsSeen < Phone.SMS.size(); smsSeen++) s.append("sms: ").append(Phone.SMS.get(smsSeen)).append('\n');
		}
		s.append(notes);
		notes.setLength(0);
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
