/*
 * Handles only result code 2 from MerchantLoginThread: ResponseHandler processes the failed reply,
 * then the menu is replaced by LoginActivity; exceptions are logged.
 */
package com.melvaza.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melvaza.util.ResponseHandler;

class MainHandler extends Handler {
	final MainActivity activity;
	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 2:
				ResponseHandler.handleResponseCode(activity.response, activity);
				Intent intent = new Intent(activity,LoginActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
