/*
 * Wraps one shared TextToSpeech. The engine is created once by init, and say applies the current
 * speed, pitch and volume on every call. Each utterance gets its own id. Its callback, if any, is
 * stored under that id and posted to the main thread once the engine reports it done or failed, or
 * at once when the speak call fails.
 */
package com.elvator.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.elvator.support.SpeechHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own voice (Android TextToSpeech) used when no speech service is bound, with the voice
 * settings speed (0-10), volume (1-10) and pitch (1-10).
 */
public class Speaker {
	private static final Speaker instance = new Speaker();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Maps utterance ids to their callbacks. It is locked because engine progress callbacks arrive
	 * off the main thread.
	 */
	private final Map<String, Runnable> pending = new HashMap<String, Runnable>();
	private TextToSpeech tts;
	private int counter;
	/**
	 * These are the defaults until setVoice is called. SelectorWidget also reads the fields
	 * directly.
	 */
	int speed = 4, volume = 8, pitch = 5;

	public static Speaker getInstance() {
		return instance;
	}

	/**
	 * Goes through AppInitializer, so a bound speech service takes priority over this voice.
	 */
	public void speak(String text) {
		AppInitializer.getInstance().speakNow(text);
	}

	public void speakIfEnabled(String text) {
		SpeechHelper.speakIfEnabled(text);
	}

	public void setVoice(int speed, int volume, int pitch) {
		this.speed = speed;
		this.volume = volume;
		this.pitch = pitch;
	}

	void init(Context context) {
		if (tts == null) {
			// A second call keeps the first engine. Speaking before the engine is ready returns an
			// error, which say handles.
			tts = new TextToSpeech(context.getApplicationContext(), null);
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(String id) {
				}

				@Override
				public void onDone(String id) {
					finish(id);
				}

				@Override
				public void onError(String id) {
					finish(id);
				}
			});
		}
	}

	/** Speaks text without the speech engine's tags such as [n1]; onDone runs on the main thread. */
	void say(String text, boolean flush, Runnable onDone) {
		// Each call gets a fresh id, which links the callback to the engine's reports.
		String id = "u" + (++counter);
		if (onDone != null) {
			synchronized (pending) {
				pending.put(id, onDone);
			}
		}
		int result = TextToSpeech.ERROR;
		if (tts != null) {
			// Speed 4 maps to rate 1.0, speed 0 to 0.2 and speed 10 to 2.2. Pitch 5 maps to 1.0.
			tts.setSpeechRate((speed + 1) / 5f);
			tts.setPitch(pitch / 5f);
			Bundle params = new Bundle();
			// Volume 8 maps to 0.8.
			params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume / 10f);
			// The pattern drops a lowercase letter with optional digits inside brackets.
			result = tts.speak(text.replaceAll("\\[[a-z]\\d*\\]", ""), flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, params, id);
		}
		// If there is no engine or the speak call fails, the callback runs now, so callers waiting
		// on it are not left hanging.
		if (result != TextToSpeech.SUCCESS) {
			finish(id);
		}
	}

	private void finish(String id) {
		final Runnable r;
		synchronized (pending) {
			// Removing the entry lets each callback run at most once, even if both done and error
			// are reported.
			r = pending.remove(id);
		}
		if (r != null) {
			handler.post(r);
		}
	}
}
