/*
 * Applies the results of the scan and sign requests to CodeVerificationActivity on the handler's
 * thread. Status 4 reads data.entity from scanResponse and first shows the head image and
 * nickname. Key "0" then shows the no-reservation prompt, and key "1" shows the reservation and
 * picks the sign action. Statuses 5 and 7 pass a failed reply to ResponseHandler, or show a toast
 * when no reply was stored, and status 6 shows a success toast. All three then finish the
 * activity.
 */
package com.melvaza.view.qrcode;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvaza.R;
import com.melvaza.util.ResponseHandler;

import org.json.JSONObject;

class CodeVerificationHandler extends Handler {
	final CodeVerificationActivity activity;

	CodeVerificationHandler(CodeVerificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 4:
				JSONObject jsonObject = activity.scanResponse
						.getJSONObject("data");

				JSONObject data = jsonObject.getJSONObject("entity");

				// getString throws for a missing key, so any absent field stops the update in the
				// catch below, possibly after some views have already changed.
				String key = data.getString("key");
				String headPath = data.getString("headerPath");
				String nick = data.getString("nickName");
				String msg1 = data.getString("msg");

				ImageLoader.getInstance().displayImage(headPath,
						activity.userHeadImage, activity.displayOptions);
				
				activity.usernameText.setText(nick);
				// Keys other than "0" and "1" leave only the name and head image on screen.
				if (key.equals("0")) {

					activity.startTimeVisibleLabel.setVisibility(View.GONE);
					activity.longVisibleLabel.setVisibility(View.GONE);

					activity.promptLayout.setVisibility(View.VISIBLE);
					activity.promptText.setText("该用户无预约");
					activity.stateText.setVisibility(View.VISIBLE);

				}
				if (key.equals("1")) {

					data = data.getJSONObject("reserve");

					String discardTime = data.getString("discardTime");
					String discardDesc = data.getString("discardDesc");
					String gymName = data.getString("gymName");
					String endTime = data.getString("endTime");
					String startTime = data.getString("startTime");
					// Stored for SignThread. It is set for every reservation state, but only
					// states 01 and 02 also set signType.
					activity.reserveId = data.getString("id");
					String reserveStatus = data.getString("reserveListStatus");// 预约状态：01 签到，02 签退，03 迟到
					String times = data.getString("times");
					String actualStartTime = data.getString("actualStartTime");
					String signInTime = data.getString("signInTime");
					String actualEndTime = data.getString("actualEndTime");
					String signIn = data.getString("signIn");
					String reserveType = data.getString("reserveType");
					String courseName = data.getString("courseName");

					activity.startTimeVisibleLabel.setVisibility(View.VISIBLE);
					activity.startTimeText.setText(startTime);
					// Other reservation types leave the second label and its value as the layout
					// had them.
					if (reserveType.equals("01")) {
						activity.longVisibleLabel.setText("健身时长：");
						activity.longText.setText(times);
					} else if (reserveType.equals("02")) {
						activity.longVisibleLabel.setText("健身课程：");
						activity.longText.setText(courseName);
					}

					// State 01 offers sign in (signType "1") and 02 offers sign out ("2"). State
					// 03 hides the button, and any other state shows the prompt with both labels.
					if (reserveStatus.equals("01")) {
						activity.signButton.setVisibility(View.VISIBLE);
						activity.signButton
								.setBackgroundResource(R.drawable.ib_sign);
						activity.signType = "1";
						activity.stateText.setVisibility(View.GONE);
					} else if (reserveStatus.equals("02")) {
						activity.signButton.setVisibility(View.VISIBLE);
						activity.signButton
								.setBackgroundResource(R.drawable.ib_sign_out);
						activity.signType = "2";
						activity.stateText.setVisibility(View.GONE);
					} else if (reserveStatus.equals("03")) {
						activity.signButton.setVisibility(View.GONE);

						activity.promptLayout.setVisibility(View.VISIBLE);
						activity.stateText.setVisibility(View.VISIBLE);
						activity.promptText.setText("用户已迟到");
					} else {
						activity.startTimeVisibleLabel.setVisibility(View.VISIBLE);
						activity.longVisibleLabel.setVisibility(View.VISIBLE);
						
						activity.promptLayout.setVisibility(View.VISIBLE);
						activity.promptText.setText("该用户当前无预约");
						activity.stateText.setVisibility(View.VISIBLE);
					}

				}
				break;
			case 5:
				// A null scanResponse means no reply was stored before the failure.
				if (activity.scanResponse != null) {
					ResponseHandler.handleResponseCode(activity.scanResponse,
							activity);
				} else {
					Toast.makeText(activity, "扫码失败!", Toast.LENGTH_SHORT).show();
				}
				activity.finish();
				break;
			case 6:
				// signType is the value that started SignThread; "0" would show no toast, but the
				// activity still finishes.
				if (!activity.signType.equals("0")) {
					if (activity.signType.equals("1")) {
						Toast.makeText(activity, "签到成功!", Toast.LENGTH_SHORT)
								.show();
					} else if (activity.signType.equals("2")) {
						Toast.makeText(activity, "签退成功!", Toast.LENGTH_SHORT)
								.show();
					}

				}
				activity.finish();
				break;
			case 7:
				if (activity.signResponse != null) {
					ResponseHandler.handleResponseCode(activity.signResponse,
							activity);
				} else {
					Toast.makeText(activity, "操作失败!", Toast.LENGTH_SHORT).show();
				}
				activity.finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
