package com.elvator.support.tts;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.elvator.common.SelectorWidget;
import com.elvator.dmshop.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceSettingsTest {
	@Test
	public void speedIsChosenStoredAndShownThenBackLeaves() {
		InVoiceSettingActivity activity = Robolectric.buildActivity(InVoiceSettingActivity.class).setup().get();
		assertEquals(8, activity.getItemList().size());
		int speedRow = -1;
		for (int i = 0; i < 8; i++) {
			if (AppDriver.rowText(activity, i).startsWith("语速")) speedRow = i;
		}
		assertEquals("语速 4", AppDriver.rowText(activity, speedRow));

		AppDriver.clickRow(activity, speedRow);
		ShadowActivity.IntentForResult selector = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SelectorWidget.class.getName(), selector.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra("SelectResult1", 7));

		assertEquals(7, PreferenceManager.getDefaultSharedPreferences(activity).getInt("speed", 0));
		assertEquals("语速 7", AppDriver.rowText(activity, speedRow));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
