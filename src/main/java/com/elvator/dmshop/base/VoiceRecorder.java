package com.elvator.dmshop.base;

import android.media.MediaRecorder;

import com.elvator.dmshop.callback.ConfirmListener;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;

import java.io.File;

/**
 * Records a voice remark with MediaRecorder into the cache folder. Recording runs while a confirm
 * dialog is open: confirming stops it and hands the file path on, backing out discards it.
 */
public class VoiceRecorder {

	private VoiceRecorder() {
	}

	/** fileName may be null, then a name is made from the current time. */
	public static void startRecord(CommonListActivity activity, String fileName, final ConfirmListener listener) {
		final File file = new File(activity.getCacheDir(), fileName != null ? fileName : "remark_" + System.currentTimeMillis() + ".amr");
		final MediaRecorder recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			file.delete();
			listener.onCancel();
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog(activity, "正在录音，说完后请确认保存，返回则放弃本次录音");
		dialog.setResultListener(ok -> {
			boolean saved = ok;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				saved = false; // stop() fails when nothing was recorded
			}
			recorder.release();
			if (saved && file.exists()) {
				listener.onInput(file.getAbsolutePath());
			} else {
				file.delete();
				listener.onCancel();
			}
		});
		dialog.show();
	}
}
