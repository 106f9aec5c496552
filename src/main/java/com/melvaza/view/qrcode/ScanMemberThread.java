/*
 * Looks up the scanned member for CodeVerificationActivity off the UI thread. It sends the scanned
 * text as memberId, together with the merchant id, device id and token from AppConfig. It stores
 * the reply in scanResponse and posts status 4 when rspCode is "0000", or status 5 for any other
 * code or any exception.
 */
package com.melvaza.view.qrcode;

import com.melvaza.util.AppConfig;
import com.melvaza.util.HttpRequester;

import org.json.JSONObject;

class ScanMemberThread extends Thread {
	final CodeVerificationActivity activity;
	private final String memberId;

	ScanMemberThread(CodeVerificationActivity activity, String memberId) {
		this.activity = activity;
		this.memberId = memberId;
	}

	@Override
	public void run() {
		super.run();

		try {
			// Each lookup replaces the activity's shared apiClient with a new one.
			activity.apiClient = new HttpRequester();

			JSONObject entity = new JSONObject();
			entity.put("memberId", this.memberId);
			entity.put("merchantId",AppConfig.lastStatus.getId());
			
			JSONObject pager = new JSONObject();

			activity.scanResponse = activity.apiClient.postRequest(activity,
					"/inter/merchant_scanMember.action", AppConfig.deviceId,
					entity, pager, "MERCHANT0002",AppConfig.lastStatus.getToken());
			JSONObject rspHeader = activity.scanResponse
					.getJSONObject("rspHeader");
			if (rspHeader == null) {
				activity.sendStatus(5);
			} else if (rspHeader.getString("rspCode").equals("0000")) {// 业务成功
				activity.sendStatus(4);

			} else {
				activity.sendStatus(5);
			}
		} catch (Exception e) {

			activity.sendStatus(5);
			e.printStackTrace();
		}

	}
}
