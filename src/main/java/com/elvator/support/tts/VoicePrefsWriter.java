package com.elvator.support.tts;

import android.content.SharedPreferences;

import com.elvator.common.Speaker;

/** Hands the stored voice settings (speed, volume, pitch, as VoiceSettingsList keeps them) to the app's own voice. */
public class VoicePrefsWriter {
	public static void save(SharedPreferences prefs) {
		Speaker.getInstance().setVoice(prefs.getInt("speed", 4), prefs.getInt("volume", 8), prefs.getInt("pitch", 5));
	}
}
