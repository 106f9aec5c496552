/*
 * Profile screen with three actions: back closes it, the change-password row opens
 * EditPassWordActivity, and the logout button asks for confirmation. Only the confirm button
 * carries a listener, LogoutListener, which reads userStore from this activity to clear the saved
 * credentials. Cancel has no listener and simply closes the dialog.
 */
package com.melvaza.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.common.android.base.ui.BaseActivity;
import com.melvaza.R;
import com.melvaza.util.LoginPrefs;
import com.melvaza.view.user.EditPassWordActivity;

public class UserInfoActivity extends BaseActivity {

	private Button returnButton;
	private Button logoutButton;
	private LinearLayout changePasswordLayout;
	/**
	 * Package-visible so LogoutListener can clear the credentials through it.
	 */
	LoginPrefs userStore = new LoginPrefs();


	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_user_info);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_userinfo_return:
			finish();
			break;
		case R.id.linear_edlt_pwd:
			startActivity(new Intent(UserInfoActivity.this,
					EditPassWordActivity.class));
			break;
		case R.id.bt_edit_login:
			 // Asks "Are you sure you want to exit?"; the logout itself happens only in
			 // LogoutListener after the user confirms.
			 new AlertDialog.Builder(this)
             .setMessage("确定退出吗？")
             .setPositiveButton("确定", new LogoutListener(this))
             .setNegativeButton("取消",null)
             .show();

			break;

		}
	}

	@Override
	protected void initViews() {
		returnButton = (Button) findViewById(R.id.ib_userinfo_return);
		logoutButton = (Button) findViewById(R.id.bt_edit_login);
		changePasswordLayout = (LinearLayout) findViewById(R.id.linear_edlt_pwd);
	}

	@Override
	protected void initListeners() {
		returnButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}
}
