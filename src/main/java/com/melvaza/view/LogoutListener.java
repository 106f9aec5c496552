/*
 * Confirms a logout for UserInfoActivity: opens LoginActivity, resets AppConfig to an empty
 * StatusInfo with loginState "0", clears the saved credentials and closes the info screen.
 */
package com.melvaza.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvaza.model.StatusInfo;
import com.melvaza.util.AppConfig;

class LogoutListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;
	LogoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {

		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		AppConfig.lastStatus = new StatusInfo();
		AppConfig.loginState = "0";
		activity.userStore.clearCredentials(activity);
		activity.finish();

	}
}
