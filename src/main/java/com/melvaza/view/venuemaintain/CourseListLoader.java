/*
 * Worker thread that requests page activity.pageNo of the course list for the gym whose id is the
 * current merchant id. It stores the reply in activity.response and posts 4 when rspCode equals
 * "0000", or 5 otherwise and on any exception.
 */
package com.melvaza.view.venuemaintain;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.melvaza.util.AppConfig;

import org.json.JSONObject;

class CourseListLoader extends Thread
{
	final VenueMaintainActivity activity;

	CourseListLoader(VenueMaintainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		super.run();
		try
		{
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs phone-state permission. A SecurityException ends in the catch and
			// posts 5.
			String deviceId = tm.getDeviceId();// 获取智能设备唯一编号
			JSONObject body = new JSONObject();
			body.put("gymnasiumId", AppConfig.lastStatus.getMerchantId());// 商家ID
			JSONObject pager = new JSONObject();
			// The page number is read from the activity, where it starts at 1.
			pager.put("pageno", activity.pageNo);
			activity.response = activity.requestSender.postRequest(activity, "/inter/course_viewCourseList.action",
					deviceId, body, pager, "MERCHANT0008",
					AppConfig.lastStatus.getToken());
			// A null response throws here, and the catch posts 5.
			JSONObject rspHeader = activity.response.getJSONObject("rspHeader");
			String statusString = rspHeader.getString("rspCode");
			if (statusString.equals("0000"))
			{
				activity.sendMessage(4);
			}
			else
			{
				activity.sendMessage(5);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.sendMessage(5);
		}
	}

}
