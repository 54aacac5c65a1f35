/*
 * Full-screen number picker started with intent extras. Gestures and keys both go to change,
 * confirm or onBackPressed. When a voice setting is picked, each step is set on Speaker right away
 * so it can be heard, and the original setting is put back on both confirm and cancel. The value
 * chosen is passed back only in the result.
 */
package com.elvator.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elvator.common.gesture.GestureDetector;
import com.elvator.common.gesture.event.GestureEvent;
import com.elvator.common.gesture.listener.GestureListener;

/**
 * Picks a number between StartValue1 and EndValue1, starting at CurrentValue1, and returns it as
 * SelectResult1. Up (fling or key) raises it, down lowers it, a right fling or the centre key
 * confirms, back cancels. With NextValueWithLimit the value stops at the ends, else it wraps.
 * SpecialForVoiceSpeed/Volume/Pitch let the app's voice say each value with that setting.
 */
public class SelectorWidget extends Activity implements GestureListener {
	/**
	 * original is the voice setting's value before the picker opened.
	 */
	private int start, end, value, original;
	private boolean withLimit;
	private String prompt;
	private String voiceSetting;
	private TextView valueView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		start = intent.getIntExtra("StartValue1", 0);
		end = intent.getIntExtra("EndValue1", 10);
		// Clamps the start value into range. With 0..10, a current value of 15 becomes 10.
		value = Math.max(start, Math.min(end, intent.getIntExtra("CurrentValue1", start)));
		prompt = intent.getStringExtra("CounterPrompt1");
		withLimit = intent.getBooleanExtra("NextValueWithLimit", false);
		// If more than one flag is set, the later one wins, so Pitch beats Volume and Speed.
		for (String s : new String[] { "Speed", "Volume", "Pitch" }) {
			if (intent.getBooleanExtra("SpecialForVoice" + s, false)) {
				voiceSetting = s;
			}
		}
		// Reads the value only. With no voice setting this reads the pitch, but nothing is ever
		// written back in that case.
		original = voiceValue(value, false);
		valueView = new TextView(this);
		valueView.setTextSize(64);
		valueView.setGravity(Gravity.CENTER);
		setContentView(valueView);
		GestureDetector detector = new GestureDetector(this, valueView);
		for (int id : new int[] { GestureEvent.FLING_UP, GestureEvent.FLING_DOWN, GestureEvent.FLING_LEFT,
				GestureEvent.FLING_RIGHT, GestureEvent.TAP }) {
			detector.addListener(id, this);
		}
		valueView.setText(String.valueOf(value));
		AppInitializer.getInstance().speakNow(value + (prompt != null ? prompt : ""));
	}

	/** Gives the voice setting being picked the value (or the original one back); returns its old value. */
	private int voiceValue(int v, boolean set) {
		Speaker s = Speaker.getInstance();
		// Picks the field named by voiceSetting, with pitch as the fallback.
		int old = "Speed".equals(voiceSetting) ? s.speed : "Volume".equals(voiceSetting) ? s.volume : s.pitch;
		// Writes only when a voice setting is being picked. The other two settings keep their
		// values.
		if (set && voiceSetting != null) {
			s.setVoice("Speed".equals(voiceSetting) ? v : s.speed, "Volume".equals(voiceSetting) ? v : s.volume,
					"Pitch".equals(voiceSetting) ? v : s.pitch);
		}
		return old;
	}

	public void change(int step) {
		int next = value + step;
		// The step leaves the range. For example, with 0..10 and value 10, a step of 1 gives 11.
		// With the limit on, the maximum is spoken and the value stays. Without it, the value
		// wraps to 0, and a step below 0 wraps to 10.
		if (next > end || next < start) {
			if (withLimit) {
				AppInitializer.getInstance().speakNow(next > end ? "已是最大值" + end : "已是最小值" + start);
				return;
			}
			next = next > end ? start : end;
		}
		value = next;
		valueView.setText(String.valueOf(value));
		// Applies the new value before speaking, so the number is said with that setting when the
		// app's own voice speaks.
		voiceValue(value, true);
		AppInitializer.getInstance().speakNow(String.valueOf(value));
	}

	public void confirm() {
		// Restores the old setting. The caller gets the chosen value in SelectResult1 and applies
		// it itself.
		voiceValue(original, true);
		setResult(RESULT_OK, new Intent().putExtra("SelectResult1", value));
		finish();
	}

	@Override
	public void onBackPressed() {
		// Cancel also undoes every previewed step.
		voiceValue(original, true);
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onGesture(MotionEvent e, GestureEvent event) {
		switch (event.id) {
		case GestureEvent.FLING_UP:
			change(1);
			break;
		case GestureEvent.FLING_DOWN:
			change(-1);
			break;
		case GestureEvent.FLING_RIGHT:
			confirm();
			break;
		case GestureEvent.FLING_LEFT:
			onBackPressed();
			break;
		// Only TAP reaches here, and it repeats the value and the prompt.
		default:
			AppInitializer.getInstance().speakNow(value + (prompt != null ? prompt : ""));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		// The volume keys are used to step the value, so they do not change the system volume
		// while the picker is open.
		case KeyEvent.KEYCODE_VOLUME_UP:
			change(1);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			change(-1);
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			confirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
