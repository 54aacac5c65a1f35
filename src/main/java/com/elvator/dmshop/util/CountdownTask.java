package com.elvator.dmshop.util;

import com.elvator.support.ui.ListPage;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTask extends TimerTask {

	private long remaining = -1;
	private int index = 0;
	private static Timer sharedTimer;
	private CountdownListener listener;
	private ListPage page;

	public interface CountdownListener {
		void onTick(int index);
		void onFinish(int index);
	}

	public CountdownTask(ListPage page, int index, CountdownListener listener) {
		this.listener = listener;
		this.page = page;
		this.index = index;
		this.remaining = -1;

		if (sharedTimer != null) {
			sharedTimer.cancel();
		}
		sharedTimer = new Timer();
	}

	@Override
	public void run() {
		page.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (remaining <= 0) {
					listener.onFinish(index);
				} else {
					--remaining;
					listener.onTick(index);
				}
			} 
		});
	}

	public static Timer getSharedTimer() {
		if (sharedTimer == null) {
			sharedTimer = new Timer();
		}
		return sharedTimer;
	}

	public long getRemaining() {
		return remaining;
	}

	public void setRemaining(long remaining) {
		this.remaining = remaining;
	}
}
