package com.elvator.dmshop.sound;

/**
 * Each tone plays one fixed raw resource through the shared SoundPoolManager.
 */
public class SoundEffects {
	public static void playTone1() {
		SoundPoolManager.getInstance().play(2131492864);
	}
	
	public static void playTone2() {
		SoundPoolManager.getInstance().play(2131492866);
	}
	
	public static void playTone3() {
		SoundPoolManager.getInstance().play(2131492867);
	}
}
