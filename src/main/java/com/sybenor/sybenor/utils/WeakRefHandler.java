/*
 * Handler base that holds its target only weakly, so pending messages do not keep the target
 * alive. Subclasses receive each message together with a live target.
 */
package com.sybenor.sybenor.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakRefHandler<T> extends Handler {

	protected final WeakReference<T> targetRef;

	public WeakRefHandler(T target) {
		this.targetRef = new WeakReference<T>(target);
	}

	public WeakRefHandler(Looper looper, T target) {
		super(looper);
		this.targetRef = new WeakReference<T>(target);
	}

	@Override
	public void handleMessage(Message msg) {
		T target = targetRef.get();
		// Once the target has been collected, messages are dropped silently.
		if (target == null) {
			return;
		}
		onMessage(msg, target);
	}

	public abstract void onMessage(Message msg, T target);
}
