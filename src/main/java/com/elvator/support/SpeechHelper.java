/*
 * Static helpers that route speech to the AppInitializer singleton, check external storage, and
 * test objects for emptiness.
 */
package com.elvator.support;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.elvator.common.AppInitializer;

import java.io.File;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class SpeechHelper{
	public static Boolean logEnabled = false;
	
	public static void speak(String text){
		AppInitializer.getInstance().speakNow(text);
	}
	
	/**
	 * Starts true, so speakIfEnabled speaks until isStorageAvailable has run and found the storage
	 * file.
	 */
	private static Boolean storageMissing = true;
	
	public static boolean isStorageAvailable() {
		storageMissing = !(new File(Environment.getExternalStorageDirectory(), "").exists());
		return !storageMissing;
	}
	
	/**
	 * Only String, List and Map are measured; any other non-null object, such as an empty array,
	 * counts as non-empty.
	 */
	public static boolean isEmpty2(Object object) {
		if (object == null) {
			return true;
		}
		if (object instanceof String) {
			return ((String) object).length() == 0;
		}
		if (object instanceof List) {
			return ((List<?>) object).isEmpty();
		}
		if (object instanceof Map) {
			return ((Map<?, ?>) object).isEmpty();
		}
		return false;
	}

	public static void speakIfEnabled(String text) {
		if(storageMissing){
			AppInitializer.getInstance().speak(text);
		}
	}
	
}
