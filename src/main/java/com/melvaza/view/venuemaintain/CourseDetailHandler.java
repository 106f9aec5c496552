/*
 * Main-thread receiver for CourseDetailLoader. Code 4 stores data.entity of the response as
 * courseDetail and calls showCourseDetail. Code 5 passes an existing response to ResponseHandler,
 * or shows a failure toast when there is none. The finally block dismisses loadingDialog for every
 * message.
 */
package com.melvaza.view.venuemaintain;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melvaza.util.ResponseHandler;

import org.json.JSONObject;

class CourseDetailHandler extends Handler
{
	final CoursesVebueInformationActivity activity;

	CourseDetailHandler(CoursesVebueInformationActivity activity)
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
				// With no response, code 4 only dismisses the dialog and nothing is shown.
				if (activity.response != null)
				{
					try
					{
						JSONObject data = activity.response
								.getJSONObject("data");
						// courseDetail must be assigned before showCourseDetail, which reads only
						// this field.
						activity.courseDetail = data.getJSONObject("entity");
						activity.showCourseDetail();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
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
					Toast.makeText(activity, "场馆信息获取失败!", Toast.LENGTH_SHORT)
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
