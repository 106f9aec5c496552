/*
 * Turns the loader's message codes into UI on the main thread. Code 8 parses data.entity of
 * activity.response into a new ScheduleInfo and calls showVenueInfo. Code 9 passes an existing
 * response to ResponseHandler, or shows a toast when there is none. The finally block dismisses
 * the progress dialog for every code.
 */
package com.melvaza.view.venueinfor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melvaza.model.ScheduleInfo;
import com.melvaza.util.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
class VenueInfoHandler extends Handler {
	final VebueInformationActivity activity;

	VenueInfoHandler(VebueInformationActivity activity)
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
			case 8:
			{
				try
				{
					// A missing key or a coordinate that cannot be parsed throws here. The
					// exception is printed, showVenueInfo is skipped, and the screen keeps its
					// layout defaults.
					JSONObject data = activity.response.getJSONObject("data");
					JSONObject entity = data.getJSONObject("entity");
					activity.venueInfo = new ScheduleInfo();
					activity.venueInfo.setVenueName(entity.getString("gymName"));
					activity.venueInfo.setAddress(entity.getString("address"));
					activity.venueInfo.setPhone(entity.getString("phone"));
					JSONArray ja = entity.getJSONArray("titles");
					// Copies the JSON array into a String array. An empty array gives a
					// zero-length array, so no project titles are shown.
					String[] project = new String[ja.length()];
					for (int j = 0; j < ja.length(); j++)
					{
						project[j] = ja.getString(j);
					}
					activity.venueInfo.setTitles(project);
					activity.venueInfo.setDescription(entity.getString("gymDesc"));
					
					JSONArray ja1 = entity.getJSONArray("gymPhotos");
					String[] imgs = new String[ja1.length()];
					for (int j = 0; j < ja1.length(); j++)
					{
						imgs[j] = ja1.getString(j);
					}
					activity.venueInfo.setPhotos(imgs);
					
					// Coordinates arrive as strings, for example "30.5" becomes 30.5. Text that is
					// not a number throws NumberFormatException, which the catch below handles.
					Double latitude = Double.parseDouble(entity.getString("latitude"));
					activity.venueInfo.setLatitude(latitude);
					Double longitude = Double.parseDouble(entity.getString("loggitude"));
					activity.venueInfo.setLongitude(longitude);
					activity.venueInfo.setEstablishTime(entity.getString("establishTime"));
					activity.venueInfo.setContactPerson(entity.getString("contacePerson"));
					activity.venueInfo.setContactPhone(entity.getString("phone"));
					activity.venueInfo.setBackPhoto(entity.getString("backPhoto"));
					activity.showVenueInfo();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
			case 9:
			{
				// response is still null when the request threw before returning, for example
				// because of a network failure on the first load.
				if (activity.response != null)
				{
					ResponseHandler.handleResponseCode(activity.response,
							activity);
				}
				else
				{
					Toast.makeText(activity, "场馆信息失败!", Toast.LENGTH_SHORT).show();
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
			// Runs after every case, including a parse exception, so the dialog never stays on
			// screen after a reply.
			activity.loadingDialog.dismiss();
		}
	}

}
