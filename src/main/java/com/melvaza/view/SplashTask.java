/*
 * Waits 2000 ms in doInBackground, then calls goToNextActivity from that background thread; an
 * interrupt only cuts the wait short.
 */
package com.melvaza.view;

import android.os.AsyncTask;

  class SplashTask extends AsyncTask<Void, Void, Void>{
	 final  SplashActivity activity;
	SplashTask(SplashActivity activity) {
	this.activity = activity;
}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.goToNextActivity();
		return null;
	}

}
