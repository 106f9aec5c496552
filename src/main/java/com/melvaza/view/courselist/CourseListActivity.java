/*
 * Shows the current week's course table in a grid. initData opens a progress dialog and starts
 * CourseLoadThread, which stores the server reply in courseResponse and reports status 4 or 5
 * through sendStatus. CourseListHandler then builds the grid adapter and dismisses the dialog. The
 * return button finishes the screen.
 */
package com.melvaza.view.courselist;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.common.android.base.ui.BaseActivity;
import com.melvaza.R;
import com.melvaza.util.HttpRequester;

import org.json.JSONObject;

public class CourseListActivity extends BaseActivity {

	/**
	 * Constructed with the activity, so it binds to the looper of the thread that creates the
	 * activity; the load thread reaches the views only through it.
	 */
	private CourseListHandler handler = new CourseListHandler(this);
	HttpRequester apiClient = new HttpRequester();
	ProgressDialog loadingDialog;
	GridView courseGrid;

	/**
	 * Written by CourseLoadThread before it sends a status, then read by CourseListHandler.
	 */
	JSONObject courseResponse;

	private Button returnButton;

	private void loadCourses() {
		loadingDialog = ProgressDialog.show(this, "请等待...", "正在为您获取课表...");
		// Cancelling only closes the dialog; the load thread keeps running.
		loadingDialog.setCancelable(true);

		new CourseLoadThread(this).start();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_course_list);
	}

	protected void sendStatus(int statusCode) {
		Message msg = new Message();
		msg.what = statusCode;
		handler.sendMessage(msg);

	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_current_list_return:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void initViews() {
		courseGrid = (GridView) this.findViewById(R.id.gv_course);
		returnButton = (Button) findViewById(R.id.bt_current_list_return);

	}

	@Override
	protected void initListeners() {
		// 设置按钮监听
		returnButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		loadingDialog = new ProgressDialog(context);

		loadCourses();
	}

}
