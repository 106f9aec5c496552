package com.mining.app.zxing.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Inactivity timer: finishes the capture screen after five minutes without a scan. */
public final class g {
	private static final long IDLE_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public g(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		a();
	}

	/** Starts the five minutes again. */
	public void a() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, IDLE_MS);
	}

	/** Shuts the timer down. */
	public void b() {
		handler.removeCallbacks(finisher);
	}
}
