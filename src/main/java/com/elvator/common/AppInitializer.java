package com.elvator.common;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.elvator.accessibility.TaskType;
import com.elvator.dmshop.util.AutoStepTask;
import com.elvator.support.tts.VoicePrefsWriter;

import java.util.ArrayList;
import java.util.List;

import speak.service.remote.ISpeakService;

/**
 * Speech and runtime hub: speaks through the bound speech service when there is one, else through
 * the app's own Speaker, and hands accessibility steps to the service (the command executor).
 */
@SuppressWarnings("deprecation")
public class AppInitializer {
	private static final int SPOKEN_KEPT = 50;
	private static final AppInitializer instance = new AppInitializer();
	/** The latest texts given to speech, oldest first. */
	private static final List<String> spoken = new ArrayList<String>();
	/** How many texts were given to speech in all. */
	private static long spokenCount;
	private ISpeakService service;
	private Context context;

	public static AppInitializer getInstance() {
		return instance;
	}

	/** Re-applies the stored voice settings to the app's own voice. */
	public static void init() {
		if (instance.context != null) {
			VoicePrefsWriter.save(PreferenceManager.getDefaultSharedPreferences(instance.context));
		}
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		Speaker.getInstance().init(this.context);
		init();
	}

	/** The step that ends an automated task flow: touch exploration is given back to the user. */
	public static AutoStepTask finishStep() {
		return new AutoStepTask(TaskType.resumeTouchExplore);
	}

	public static long getSpokenCount() {
		synchronized (spoken) {
			return spokenCount;
		}
	}

	public static List<String> getSpokenTexts() {
		synchronized (spoken) {
			return new ArrayList<String>(spoken);
		}
	}

	public void setSpeakService(ISpeakService service, Context context, ServiceConnection connection) {
		this.service = service;
	}

	public void speak(String text) {
		say(text, false, null);
	}

	public void speakNow(String text) {
		say(text, true, null);
	}

	public void speakWithCallback(String text, Runnable onDone) {
		say(text, false, onDone);
	}

	private void say(String text, boolean flush, Runnable onDone) {
		if (text == null) {
			text = "";
		}
		synchronized (spoken) {
			spoken.add(text);
			spokenCount++;
			if (spoken.size() > SPOKEN_KEPT) {
				spoken.remove(0);
			}
		}
		if (service != null) {
			try {
				service.speak(text, flush);
				if (onDone != null) {
					new Handler(Looper.getMainLooper()).post(onDone);
				}
				return;
			} catch (RemoteException e) {
				service = null;
			}
		}
		Speaker.getInstance().say(text, flush, onDone);
	}

	public boolean isTouchExplorationEnabled() {
		AccessibilityManager am = context == null ? null : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return am != null && am.isTouchExplorationEnabled();
	}

	public void putString(String key, String value) {
		if (context != null) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
		}
	}

	/** Runs a step by command code (1 resume, 2 suspend touch exploration); -1 without the service. */
	public int runStep(int cmd, Object options) {
		return run(cmd, null);
	}

	public int runStep(String json, Object options) {
		return run(0, json);
	}

	private int run(int cmd, String json) {
		try {
			return service != null ? service.runStep(cmd, json) : -1;
		} catch (RemoteException e) {
			return -1;
		}
	}

	public String query(String json, Object options) {
		try {
			return service != null ? service.query(json) : null;
		} catch (RemoteException e) {
			return null;
		}
	}

	public void showMessage(String message) {
		speak(message);
		if (context != null) {
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
		}
	}
}
