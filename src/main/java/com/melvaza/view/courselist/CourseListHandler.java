/*
 * Turns the loaded course table into grid cells on the handler's thread. Status 4 parses one JSON
 * array per day under data.entity keys "0" to "6", finds the day with the most courses, and lays
 * the courses out row by row, seven entries per row. Status 5 reports the failure. The finally
 * block dismisses the activity's loading dialog after every message.
 */
package com.melvaza.view.courselist;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melvaza.adapter.CourseGridAdapter;
import com.melvaza.model.ItemInfo;
import com.melvaza.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CourseListHandler extends Handler {
	final CourseListActivity activity;

	CourseListHandler(CourseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 4:
				JSONObject entity = activity.courseResponse.getJSONObject(
						"data").getJSONObject("entity");

				List<List<ItemInfo>> alllists = new ArrayList<List<ItemInfo>>();

				for (int i = 0; i < 7; i++) {

					JSONArray course = entity
							.getJSONArray(String.valueOf(i));

					List<ItemInfo> items = new ArrayList<ItemInfo>();

					for (int j = 0; j < course.length(); j++) {
						// Each course's start time, end time and color are carried in the address,
						// phone and image-URL fields of ItemInfo.
						JSONObject cc = (JSONObject) course.get(j);

						ItemInfo item = new ItemInfo();
						item.setId(cc.getString("courseId"));
						item.setName(cc.getString("courseName"));
						item.setAddress(cc.getString("startTime"));
						item.setPhone(cc.getString("endTime"));
						item.setImageUrl(cc.getString("color"));

						items.add(item);
					}

					alllists.add(items);
				}

				List<ItemInfo> longestDay = new ArrayList<ItemInfo>();

				// 找出课程最多的一天，决定网格行数
				for (int i = 0; i < alllists.size(); i = i + 2) {

					// Days are compared in pairs (0,1), (2,3) and (4,5), then day 6 alone, since
					// the list always holds seven days. Sizes 2,3,1,0,4,1,2 give 3, then 1 (no
					// change), then 4, then 2 (no change), so the grid gets four rows.
					if (i == 6) {
						if (longestDay.size() < alllists.get(i).size()) {
							longestDay = alllists.get(i);
						}
					} else {
						List<ItemInfo> longer;
						if (alllists.get(i).size() >= alllists.get(i + 1)
								.size()) {

							longer = alllists.get(i);

						} else {
							longer = alllists.get(i+1);
						}
						if (longestDay.size() < longer.size()) {
							longestDay = longer;
						}
					}

				}

				List<ItemInfo> courseList = new ArrayList<ItemInfo>();

				// Row i takes the i-th course of each day in order, with a blank ItemInfo where a
				// day has fewer; four rows give 28 entries.
				for (int i = 0; i < longestDay.size(); i++) {

					for (int j = 0; j < alllists.size(); j++) {

						List<ItemInfo> aItemInfos = alllists.get(j);

						if (aItemInfos.size() > i) {
							courseList.add(aItemInfos.get(i));
						} else {
							ItemInfo itemInfo = new ItemInfo();
							courseList.add(itemInfo);
						}
					}
				}

				CourseGridAdapter adapter = new CourseGridAdapter(activity,
						activity.courseGrid, courseList);
				activity.courseGrid.setAdapter(adapter);
				break;
			case 5:
				if (activity.courseResponse != null) {
					ResponseHandler.handleResponseCode(activity.courseResponse,
							activity);
				} else {
					Toast.makeText(activity, "课表获取失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {

			// A missing key or a wrong type in the reply ends up here and leaves the grid
			// unchanged.
			e.printStackTrace();
		} finally {
			activity.loadingDialog.dismiss();
		}
	}
}
