/*
 * Worker thread that fetches one course's detail by courseId, using AppConfig.deviceId and the
 * session token. It stores the reply in activity.response and posts 4 when rspCode equals "0000",
 * or 5 otherwise and on any exception.
 */
package com.melvaza.view.venuemaintain;

import com.melvaza.util.AppConfig;

import org.json.JSONObject;

class CourseDetailLoader extends
		Thread
{
	final CoursesVebueInformationActivity activity;
	/**
	 * Taken from the intent extra. If it is null, JSONObject.put drops the key, so the body
	 * carries no courseId.
	 */
	private final String courseId;
	CourseDetailLoader(
			CoursesVebueInformationActivity activity, String courseId) {
		this.activity = activity;
		this.courseId = courseId;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject body = new JSONObject();
			body.put("courseId", courseId);
			JSONObject pager = new JSONObject();
			activity.response = activity.requestSender.postRequest(activity, "/inter/course_viewCourseDetail.action",
					AppConfig.deviceId, body, pager, "MERCHANT0009",
					AppConfig.lastStatus.getToken());
			// A null response or a missing rspHeader throws here, and the catch posts 5.
			JSONObject rspHeader = activity.response
					.getJSONObject("rspHeader");
			if (rspHeader == null)
			{
				activity.sendMessage(5);
			}
			else
			{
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

		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.sendMessage(5);
		}
	}

}
