/*
 * Sends the sign-in or sign-out request for a reservation off the UI thread. It stores the reply
 * in the activity's signResponse and posts status 6 when rspCode is "0000", or status 7 otherwise.
 */
package com.melvaza.view.qrcode;

import com.melvaza.util.AppConfig;
import com.melvaza.util.HttpRequester;

import org.json.JSONObject;

class SignThread extends Thread {
	final CodeVerificationActivity activity;
	private final String reserveId;
	private final String type;

	SignThread(CodeVerificationActivity activity, String reserveId, String type) {
		this.activity = activity;
		this.reserveId = reserveId;
		this.type = type;
	}

	@Override
	public void run() {
		super.run();

		try {
			activity.apiClient = new HttpRequester();

			JSONObject entity = new JSONObject();

			entity.put("reserveId", reserveId);
			JSONObject pager = new JSONObject();

			// Type "1" calls the sign-in action and "2" the sign-out action. Any other type sends
			// nothing, so the header check runs on whatever signResponse already held, and a null
			// value leads to status 7 through the catch.
			if (type.equals("1")) {
				activity.signResponse = activity.apiClient.postRequest(activity,
						"/inter/merchant_signIn.action",
						AppConfig.deviceId, entity, pager, "MERCHANT0003",
						AppConfig.lastStatus.getToken());
			} else if (type.equals("2")) {
				activity.signResponse = activity.apiClient.postRequest(activity,
						"/inter/merchant_signOut.action",
						AppConfig.deviceId, entity, pager, "MERCHANT0004",
						AppConfig.lastStatus.getToken());
			}

			JSONObject rspHeader = activity.signResponse
					.getJSONObject("rspHeader");
			if (rspHeader == null) {
				activity.sendStatus(7);
			} else if (rspHeader.getString("rspCode").equals("0000")) {// 业务成功
				activity.sendStatus(6);

			} else {
				activity.sendStatus(7);
			}
		} catch (Exception e) {

			// Status 7 is posted whether the request itself, the reply parsing or the header
			// lookup failed.
			activity.sendStatus(7);
			e.printStackTrace();
		}

	}
}
