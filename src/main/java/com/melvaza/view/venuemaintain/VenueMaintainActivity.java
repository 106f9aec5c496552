/*
 * Lists the merchant's courses. Through the BaseActivity hooks it sets the layout, binds the
 * return button and the list, and registers the click listener. initData starts a CourseListLoader
 * behind a progress dialog. CourseListHandler later fills courses and sets the list adapter on the
 * main thread.
 */
package com.melvaza.view.venuemaintain;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.common.android.base.ui.BaseActivity;
import com.melvaza.R;
import com.melvaza.util.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 场馆维护
 */
public class VenueMaintainActivity extends BaseActivity
{
	private Button returnButton;
	/**
	 * Package-visible so CourseListHandler can set its adapter.
	 */
	ListView courseList;

	@Override
	protected void initLayout()
	{
		setContentView(R.layout.activity_venue_maintain);/** 引入自己写的R文件 */
	}

	ProgressDialog loadingDialog;
	/**
	 * Created during field initialization on the main thread, so messages posted from the loader
	 * thread are handled there.
	 */
	private CourseListHandler handler = new CourseListHandler(this);
	JSONObject response;
	HttpRequester requestSender = new HttpRequester();

	/**
	 * Called from CourseListLoader's worker thread with code 4 or 5.
	 */
	protected void sendMessage(int what)
	{
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Only the return button is handled, and a click on it closes the screen.
	 */
	@Override
	protected void onViewClick(View v)
	{
		// 事件监听
		switch (v.getId())
		{
		case R.id.bt_venue_maintain_return:
		{
			finish();
			break;
		}
		default:
		{
			break;
		}
		}
	}

	@Override
	protected void initViews()
	{
		// 绑定控件ID
		returnButton = (Button) findViewById(R.id.bt_venue_maintain_return);
		courseList = (ListView) this.findViewById(R.id.lv_venue_maintain);
	}

	@Override
	protected void initListeners()
	{
		// 注册监听器
		returnButton.setOnClickListener(this);
	}

	/**
	 * A raw list of AccountInfo entries filled by CourseListHandler. New entries are appended to
	 * it and it is never replaced.
	 */
	List courses = new ArrayList();
	/**
	 * The page number CourseListLoader sends in the pager object. It starts at 1.
	 */
	int pageNo = 1;

	@Override
	protected void initData()
	{
		loadCourses();
	}

	private void loadCourses()
	{
		// The dialog can be cancelled while loading. CourseListHandler dismisses it in its finally
		// block.
		loadingDialog = ProgressDialog.show(this, "请等待...", "获取课程维护信息...");
		loadingDialog.setCancelable(true);
		new CourseListLoader(this).start();
	}

}
