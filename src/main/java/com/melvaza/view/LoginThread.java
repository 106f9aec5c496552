/*
 * Sends the merchant login request on a background thread with the device id, the entered name and
 * password, and the token held in AppConfig.lastStatus. The reply is stored in the activity's
 * response field before any message goes out. A rspCode of "0000" in rspHeader sends 1; anything
 * else, including an exception, sends 2.
 */
package com.melvaza.view;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.melvaza.util.AppConfig;

import org.json.JSONObject;

class LoginThread extends Thread {

	private final String password;
	private final String loginName;

	final LoginActivity activity;

	LoginThread(LoginActivity activity, String loginName, String password) {
		this.activity = activity;
		this.loginName = loginName;
		this.password = password;
	}

	@Override
	public void run() {
		super.run();
		try {
			String deviceId = ((TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			JSONObject data = new JSONObject();
			data.put("loginName", loginName);
			data.put("password", password);
			JSONObject pager = new JSONObject();
			activity.response = activity.apiClient.postRequest(activity,
					"/inter/merchant_login.action", deviceId, data, pager,
					"MERCHANT0001", AppConfig.lastStatus.getToken());

			// org.json's getJSONObject throws when the key is missing rather than returning null,
			// so that case reaches the catch block, which also sends 2.
			JSONObject head = activity.response.getJSONObject("rspHeader");
			if (head == null) {
				activity.sendWhat(2);
				activity.progressDialog.dismiss();
			} else {
				String rspCode = head.getString("rspCode");
				if (rspCode.equals("0000")) {
					activity.sendWhat(1);

				} else {
					activity.sendWhat(2);
					activity.progressDialog.dismiss();

				}
			}
		} catch (Exception e) {
			activity.sendWhat(2);
			activity.progressDialog.dismiss();
			e.printStackTrace();
		}

	}
}
