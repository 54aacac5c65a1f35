/*
 * Robolectric test of the voice setting screen: it starts at speed 4, is stepped to 7 through the
 * speed selector, must store and show 7, and must finish on back.
 */
package com.elvator.support.tts;

import android.preference.PreferenceManager;

import com.elvator.dmshop.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VoiceSettingsTest {
	@Test
	public void speedIsChosenStoredAndShownThenBackLeaves() throws Exception {
		AppDriver d = AppDriver.start("support.tts.InVoiceSettingActivity", null, null);
		assertTrue(d.log(), d.screen().contains("语速 4"));
		// Three ups from 4 give the 7 asserted below.
		d.run("click:语速;up;up;up;enter");
		// The 0 fallback makes a missing key fail.
		assertEquals(7, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("speed", 0));
		assertTrue(d.log(), d.log().contains("result: SelectorWidget -1") && d.screen().contains("语速 7"));
		d.run("back");
		assertTrue(d.log(), d.form.isFinishing() && d.log().contains("result: InVoiceSettingActivity"));
	}
}
