/*
 * Main-thread receiver for CourseListLoader. On 4 it turns each element of data.entity into an
 * AccountInfo, appends it to activity.courses and sets a new CourseListAdapter on courseList. On 5
 * it passes the response to ResponseHandler, or shows a toast when there is none. The finally
 * block dismisses the progress dialog for every message.
 */
package com.melvaza.view.venuemaintain;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melvaza.adapter.CourseListAdapter;
import com.melvaza.model.AccountInfo;
import com.melvaza.util.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
class CourseListHandler extends Handler
{
	final VenueMaintainActivity activity;

	CourseListHandler(VenueMaintainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			switch (msg.what)
			{
			case 4:
			{
				try
				{
					JSONObject data = activity.response.getJSONObject("data");
					JSONArray ja = data.getJSONArray("entity");

					// Each AccountInfo holds the course name in username and the course id in
					// phone. CourseListAdapter receives the list with those fields.
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject obj = (JSONObject) ja.get(i);
						AccountInfo course = new AccountInfo();
						course.setUsername(obj.getString("courseName"));
						course.setPhone(obj.getString("courseId"));
						// Entries are appended to the existing list, so each successful load adds
						// to what is already there.
						activity.courses.add(course);
					}
					// A new adapter is created over the same courses list on every successful
					// reply.
					CourseListAdapter adapter = new CourseListAdapter(
							activity, activity.courses);
					activity.courseList.setAdapter(adapter);
				}
				catch (Exception e)
				{
					// A malformed reply is printed and leaves courseList with its previous
					// adapter, if any.
					e.printStackTrace();
				}
				break;
			}
			case 5:
			{
				if (activity.response != null)
				{
					ResponseHandler.handleResponseCode(activity.response,
							activity);
				}
				else
				{
					Toast.makeText(activity, "课程信息获取失败!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			default:
				activity.loadingDialog.dismiss();
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			activity.loadingDialog.dismiss();
		}
	}

}
