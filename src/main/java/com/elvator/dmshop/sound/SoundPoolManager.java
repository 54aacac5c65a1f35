/*
 * Plays short raw-resource sounds through one lazily created SoundPool shared by the whole app.
 * The first play of a resource starts loading it, stores the sample id at once and plays it from
 * the load-complete callback. Later plays find the stored id and play it directly. Each play runs
 * in an AsyncTask.
 */
package com.elvator.dmshop.sound;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.SparseIntArray;

import com.elvator.dmshop.application.DMShopApp;

public class SoundPoolManager {

	private final SoundPool soundPool;
	private final SparseIntArray loadedSounds;
	private static SoundPoolManager instance;

	/**
	 * Synchronized so that concurrent first calls cannot create two pools.
	 */
	public static synchronized SoundPoolManager getInstance() {
		if (instance == null) {
			instance = new SoundPoolManager();
		}

		return instance;
	}

	public SoundPoolManager() {
		// Allows up to 10 sounds at once on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		loadedSounds = new SparseIntArray();
	}

	public void play(int rawId) {
		play(rawId, 1.0f, 1.0f);
	}

	public void play(int rawId, float leftVolume, float rightVolume) {
		// A resource id of 0 is ignored.
		if (rawId == 0) {
			return;
		}

		// SparseIntArray.get returns 0 for a missing key, so 0 means this resource has not been
		// loaded yet.
		int id = loadedSounds.get(rawId);
		if (id != 0) {
			new PlaySoundTask(soundPool, id, leftVolume, rightVolume).execute();
		} else {
			// SoundPool keeps one load listener, so each first-time load replaces the previous
			// listener. The volumes captured here are the ones from this call.
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					if (sampleId != 0) {
						new PlaySoundTask(SoundPoolManager.this.soundPool, sampleId, leftVolume, rightVolume).execute();
					}
				}
			});

			// load returns the sample id right away, before loading finishes.
			loadedSounds.put(rawId, soundPool.load(DMShopApp.getAppContext(), rawId, 1));
		}
	}

	private static class PlaySoundTask extends AsyncTask<Void, Integer, Boolean> {
		private SoundPool pool;
		private int soundId;
		private float leftVolume;
		private float rightVolume;

		public PlaySoundTask(SoundPool pool, int soundId, float leftVolume, float rightVolume) {
			this.pool = pool;
			this.soundId = soundId;
			this.leftVolume = leftVolume;
			this.rightVolume = rightVolume;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// leftVolume 和 rightVolume 分别用于左右声道，播放速率为 1.0
			return pool.play(soundId, leftVolume, rightVolume, 0, 0, 1.0f) != 0;
		}
	}
}
