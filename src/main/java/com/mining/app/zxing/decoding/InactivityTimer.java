package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Inactivity timer: finishes the capture screen after five minutes without a scan. */
public final class InactivityTimer {
	private static final long IDLE_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	/** Starts the five minutes again. */
	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, IDLE_MS);
	}

	/** Shuts the timer down. */
	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
