package com.elvator.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-thread handler that holds its owner weakly and drops messages once the owner is gone. */
public abstract class WeakHandler<T> extends Handler {
	private final WeakReference<T> owner;

	public WeakHandler(T owner) {
		super(Looper.getMainLooper());
		this.owner = new WeakReference<T>(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		T t = owner.get();
		if (t != null) {
			onHandleMessage(msg, t);
		}
	}

	protected abstract void onHandleMessage(Message msg, T owner);
}
