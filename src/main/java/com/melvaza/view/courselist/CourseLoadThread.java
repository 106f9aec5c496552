/*
 * Fetches the current week's course table off the UI thread for CourseListActivity. It stores the
 * reply in courseResponse before posting status 4 when rspCode is "0000", or status 5 for any
 * other code or any exception.
 */
package com.melvaza.view.courselist;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.melvaza.util.AppConfig;

import org.json.JSONObject;

class CourseLoadThread extends Thread {
	final CourseListActivity activity;

	CourseLoadThread(CourseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();

		try {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The device id from TelephonyManager is sent along with the gym id and the token from
			// the last saved status.
			String deviceId = tm.getDeviceId();

			JSONObject entity = new JSONObject();
			entity.put("gymnasiumId", AppConfig.lastStatus.getId());

			JSONObject pager = new JSONObject();
			activity.courseResponse = activity.apiClient.postRequest(activity,
					"/inter/merchant_getCurrentWeekCourseTable.action",
					deviceId, entity, pager, "MERCHANT0007",
					AppConfig.lastStatus.getToken());

			JSONObject rspHeader = activity.courseResponse
					.getJSONObject("rspHeader");
			if (rspHeader == null) {
				activity.sendStatus(5);
				activity.loadingDialog.dismiss();
			}else if (rspHeader.getString("rspCode").equals("0000")) {// 业务成功
				activity.sendStatus(4);
			} else {
				activity.sendStatus(5);
				activity.loadingDialog.dismiss();
			}
		} catch (Exception e) {
			// The handler dismisses the dialog again when it processes status 5.
			activity.sendStatus(5);
			activity.loadingDialog.dismiss();
			e.printStackTrace();
		}

	}
}
