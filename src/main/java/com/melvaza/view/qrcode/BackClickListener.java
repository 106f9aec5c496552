/*
 * Finishes the scanning activity when the back button is clicked.
 */
package com.melvaza.view.qrcode;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MipcaActivityCapture capture;

	BackClickListener(MipcaActivityCapture capture) {
		this.capture = capture;
	}

	@Override
	public void onClick(View v) {
		capture.finish();
	}
}
