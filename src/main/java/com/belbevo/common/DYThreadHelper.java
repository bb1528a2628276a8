package com.belbevo.common;

import android.os.Handler;
import android.os.Looper;

public class DYThreadHelper {
	/**
	 * Runs target's public method of that name, taking one String, on the UI thread.
	 */
	public static void runOnUIThread(final Object target, final String method,
			final String param) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					target.getClass().getMethod(method, String.class)
							.invoke(target, param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
