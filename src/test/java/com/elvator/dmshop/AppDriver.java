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
import com.elvator.support.c.BaseDialog;
import com.elvator.shopserver.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop server replacement and MainActivity under Robolectric, drives the app by steps
 * (click:TEXT, back, input:TEXT, ok, cancel, fling) and prints the screen after each.
 */
public class AppDriver {
	private static ShopServer server;

	public final MainActivity activity;
	private final StringBuilder log = new StringBuilder();
	private int spokenSeen;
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
		return new AppDriver(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
	}

	private AppDriver(MainActivity activity) {
		this.activity = activity;
		spokenSeen = AppInitializer.getSpokenTexts().size();
		settle();
		print("start");
	}

	/** Lets background calls finish and runs the main looper until it has been quiet for a while. */
	public void settle() {
		int quiet = 0;
		for (int i = 0; i < 400 && quiet < 8; i++) {
			boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = idle ? quiet + 1 : 0;
			try {
				Thread.sleep(25);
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
			for (int i = 0; i < activity.getItemList().size(); i++) {
				if (activity.getRowText(i).contains(text)) {
					activity.clickRow(i);
					return;
				}
			}
			throw new AssertionError("no row contains " + text + "\n" + screen());
		} else if (step.equals("back")) {
			if (dialog != null) dialog.onBackPressed();
			else activity.onBackPressed();
		} else if (step.equals("fling")) {
			activity.listView.performGesture(4, null);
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

	public Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The current screen: prompt, rows, open dialog, and what was spoken or toasted since the last screen. */
	public String screen() {
		StringBuilder s = new StringBuilder();
		s.append("prompt: ").append(activity.getPromptText()).append('\n');
		for (int i = 0; i < activity.getItemList().size(); i++) {
			s.append("  ").append(i).append(": ").append(activity.getRowText(i)).append('\n');
		}
		Dialog dialog = openDialog();
		if (dialog != null) {
			s.append("dialog: ").append(dialog instanceof BaseDialog ? ((BaseDialog) dialog).getTitle() + " " : "")
					.append(texts(dialog.getWindow().getDecorView())).append('\n');
		}
		List<String> spoken = AppInitializer.getSpokenTexts();
		for (int i = Math.min(spokenSeen, spoken.size()); i < spoken.size(); i++) {
			s.append("spoken: ").append(spoken.get(i)).append('\n');
		}
		spokenSeen = spoken.size();
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (int i = toastsSeen; i < toasts.size(); i++) {
			s.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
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
