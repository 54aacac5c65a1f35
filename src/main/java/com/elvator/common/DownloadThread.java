/*
 * Runs one HTTP GET on its own thread and streams the body into a file. Each outcome is posted to
 * the handler as a message code, so the receiver's thread handles the result.
 */
package com.elvator.common;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads url to dir/fileName and reports to the handler: 1 done, 2 progress (arg1 percent), 3 failed. */
public class DownloadThread extends Thread {
	private final String url;
	private final String dir;
	private final String fileName;
	private final Handler handler;

	public DownloadThread(String url, String dir, String fileName, Handler handler) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.handler = handler;
	}

	@Override
	public void run() {
		File file = new File(dir, fileName);
		try {
			// Creates the missing folders of dir before the file is opened for writing.
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
			// Any status outside 200-299 throws. The catch below then deletes the file and sends
			// 3.
			if (conn.getResponseCode() / 100 != 2) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength gives -1 when the length is unknown, and then no progress messages
			// are sent.
			long total = conn.getContentLength(), done = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				// done is raised only after the body runs, so the body adds n itself.
				for (int n; (n = in.read(buf)) > 0; done += n) {
					out.write(buf, 0, n);
					if (total > 0) {
						// For example, total 1000, done 0 and n 500 send 50.
						handler.obtainMessage(2, (int) ((done + n) * 100 / total), 0).sendToTarget();
					}
				}
			}
			} finally {
				conn.disconnect();
			}
			// Sent only after the streams are closed and the connection is dropped.
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			// Removes a partial or empty file, so a failed download leaves nothing behind.
			file.delete();
			handler.sendEmptyMessage(3);
		}
	}
}
