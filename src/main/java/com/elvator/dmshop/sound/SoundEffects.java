/*
 * Plays each of three bundled tones through the shared SoundPoolManager at full volume.
 */
package com.elvator.dmshop.sound;

import com.elvator.dmshop.R;

public class SoundEffects {
	public static void playTone1() {
		SoundPoolManager.getInstance().play(R.raw.tone1);
	}
	
	public static void playTone2() {
		SoundPoolManager.getInstance().play(R.raw.tone2);
	}
	
	public static void playTone3() {
		SoundPoolManager.getInstance().play(R.raw.tone3);
	}
}
