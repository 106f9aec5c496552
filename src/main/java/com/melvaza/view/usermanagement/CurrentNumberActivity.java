/*
 * Shows a paged list of current members and their total count. loadMembers shows a progress dialog
 * and starts a CurrentNumberLoadThread, which requests page pageNo and stores the reply in
 * responseJson. CurrentNumberHandler then appends that page's rows to members, updates the count
 * and advances pageNo. RefreshListener either resets to page 1 or loads the next page. The shared
 * fields are package-private so these helpers can use them.
 */
package com.melvaza.view.usermanagement;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.android.base.ui.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvaza.R;
import com.melvaza.util.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CurrentNumberActivity extends BaseActivity {


	/** 返回,取消按钮 */
	private Button returnButton;

	/**
	 * Shows the totalNum value from the last successful response.
	 */
	TextView peopleNumText;

	/** 显示在该列表中的用户信息数据 */
	List members;
	/** 加载失败时显示的无网络图标 */
	ImageView networkIcon;
	/** 列表控件 */
	PullToRefreshListView memberList;

	/**
	 * Written by the load thread and read by the handler for the same request.
	 */
	JSONObject responseJson;

	ProgressDialog progressDialog;

	/**
	 * Created during field initialisation, so its messages run on the looper of the thread that
	 * constructs the activity.
	 */
	private CurrentNumberHandler messageHandler = new CurrentNumberHandler(this);

	/**
	 * Used by the load thread for each page request.
	 */
	HttpRequester apiClient = new HttpRequester();
	/** 当前页码，用于为下一页的获取定位 */
	int pageNo = 1;

	public CurrentNumberActivity() {
		// Created here, so the list exists before initData loads the first page and before any
		// refresh clears it.
		this.members = new ArrayList<>();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_current_number);
	}

	/**
	 * 根据网络请求结果，向执行结果监听器发送消息，更新界面中的相应内容
	 * 
	 * @param resultCode 请求结果
	 */
	protected void sendResult(int resultCode) {
		Message msg = new Message();
		msg.what = resultCode;
		messageHandler.sendMessage(msg);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_current_num_return:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		peopleNumText = (TextView) findViewById(R.id.tv_current_people_num);
		returnButton = (Button) findViewById(R.id.bt_current_num_return);
		networkIcon = (ImageView) findViewById(R.id.iv_current_network);
		memberList = (PullToRefreshListView) findViewById(R.id.lv_current_info);
		// 设置上拉下拉刷新
		memberList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void initListeners() {
		returnButton.setOnClickListener(this);
		memberList.setOnRefreshListener(new RefreshListener(this));
	}

	@Override
	protected void initData() {

		// This placeholder is replaced right away when loadMembers shows its own dialog.
		progressDialog = new ProgressDialog(context);

		// pageNo is still 1 here, so the first call fetches the first page.
		loadMembers();
	}

	/**
	 * 启动加载用户的数据的线程,访问网络用.<br>
	 * 
	 * @see CurrentNumberHandler
	 */
	final void loadMembers() {
		// Each call shows a new dialog and stores it in the field, and the handler's dismiss
		// closes the one stored last.
		progressDialog = ProgressDialog.show(this, "请等待...",
				"正在为您获取用户信息...");
		progressDialog.setCancelable(true);
		// Every call starts a separate thread that reads pageNo when it runs.
		new CurrentNumberLoadThread(this).start();
	}

}
