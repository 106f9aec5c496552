/*
 * Background thread that sends the merchant id from AppConfig.lastStatus, the device id and the
 * session token to the merchant message endpoint. It stores the reply in activity.response and
 * posts code 8 when rspHeader.rspCode equals "0000", or code 9 for any other code or any
 * exception.
 */
package com.melvaza.view.venueinfor;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.melvaza.util.AppConfig;

import org.json.JSONObject;

class VenueInfoLoader extends Thread {
	final VebueInformationActivity activity;

	VenueInfoLoader(VebueInformationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		super.run();
		try
		{
			// getDeviceId needs phone-state permission. A SecurityException falls into the catch
			// and sends code 9.
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();// 获取智能设备唯一编号
			JSONObject body = new JSONObject();
			body.put("merchantId", AppConfig.lastStatus.getMerchantId());// 商家ID
			JSONObject pager = new JSONObject();
			// Assigned on this worker thread. The handler reads it only after sendMessage has
			// posted a message.
			activity.response = activity.requestSender.postRequest(activity, "/inter/merchant_getMerchantMsg.action",
					deviceId, body, pager, "MERCHANT0006",
					AppConfig.lastStatus.getToken());
			// A null response throws NullPointerException here, which the catch turns into code 9.
			JSONObject rspHeader = activity.response.getJSONObject("rspHeader");
			String statusString = rspHeader.getString("rspCode");
			if (statusString.equals("0000"))
			{
				activity.sendMessage(8);
			}
			else
			{
				activity.sendMessage(9);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.sendMessage(9);
		}
	}

}
