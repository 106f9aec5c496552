/*
 * Turns the result code from LoginThread into UI work on the handler's thread. On 1 it hides the
 * keyboard, builds a StatusInfo from response's data.entity with gymId as id and sessionId as
 * token, publishes it in AppConfig, saves the entered credentials and opens MainActivity. On 2 it
 * passes any reply to ResponseHandler and shows a failure prompt.
 */
package com.melvaza.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.melvaza.model.StatusInfo;
import com.melvaza.util.AppConfig;
import com.melvaza.util.ResponseHandler;

import org.json.JSONObject;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				Toast.makeText(this.activity, "登陆成功", Toast.LENGTH_SHORT)
						.show();
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// 获取数据

				JSONObject entity = activity.response.getJSONObject("data")
						.getJSONObject("entity");
				StatusInfo si = new StatusInfo();
				si.setId(entity.getString("gymId"));
				si.setToken(entity.getString("sessionId"));
				AppConfig.lastStatus = si;

				// 保存至sp
				AppConfig.loginState = "1";
				activity.userStore.saveCredentials(activity, activity.loginName, activity.password);
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();

				break;
			case 2:
				if (activity.response != null) {
					ResponseHandler.handleResponseCode(activity.response,
							activity);
				}
				activity.promptText.setText("登陆失败");
				activity.promptText.setBackgroundColor(Color.parseColor("#F270A5"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs for every message, including unknown codes, so the progress dialog is dismissed
			// whatever the outcome.
			activity.progressDialog.dismiss();
		}
	}
}
