/*
 * Lets the user change their password. The activity checks the three inputs on the UI thread, then
 * hands the old and new password to a PasswordUpdateThread. That thread posts the request and
 * reports back through PasswordResultHandler with result code 4 for success and 5 for failure. The
 * activity holds the state both helpers read and write: apiClient, responseJson, accountStore and
 * progressDialog. initListeners uses the buttons looked up in initViews, so it needs initViews to
 * have run first.
 */
package com.melvaza.view.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.base.ui.BaseActivity;
import com.melvaza.R;
import com.melvaza.util.LoginPrefs;
import com.melvaza.util.HttpRequester;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class EditPassWordActivity extends BaseActivity {

	/**
	 * Used by PasswordUpdateThread, which reads it through the activity.
	 */
	HttpRequester apiClient = new HttpRequester();

	/**
	 * Written by the worker thread before it sends a result code, and read by the handler to show
	 * the server's error text; it is null until the first request returns.
	 */
	JSONObject responseJson;

	private TextView promptView;

	private EditText oldPasswordInput;

	private EditText newPasswordInput;

	private EditText confirmPasswordInput;



	private Button saveButton;

	private Button returnButton;



	/**
	 * Created during field initialisation, so the handler is bound to the looper of the thread
	 * that constructs the activity and runs its messages there.
	 */
	private PasswordResultHandler messageHandler = new PasswordResultHandler(this);
	/**
	 * After a successful change the worker thread reads the stored credentials from here and saves
	 * them back with only the password replaced.
	 */
	LoginPrefs accountStore = new LoginPrefs();




	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_edit_password);
	}

	@Override
	protected void initViews() {
		promptView = (TextView) findViewById(R.id.tv_edit_password_prompt);
		oldPasswordInput = (EditText) findViewById(R.id.et_edit_oldpassword);
		newPasswordInput = (EditText) findViewById(R.id.et_edit_newpassword);
		confirmPasswordInput = (EditText) findViewById(R.id.et_edit_renewpassword);
		saveButton = (Button) findViewById(R.id.bt_password_save);
		returnButton = (Button) findViewById(R.id.bt_edit_password_return);
	}

	@Override
	protected void initListeners() {
		saveButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	/**
	 * Gets a placeholder in initData so the handler always has a dialog to dismiss; changePassword
	 * replaces it with the dialog it shows.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void initData() {

		progressDialog = new ProgressDialog(context);
	}

	/**
	 * 根据网络请求结果，向执行结果监听器发送消息，更新界面中的相应内容
	 *
	 * @param resultCode 请求结果
	 */
	protected void sendResult(int resultCode) {
		// Called from the worker thread; the handler receives the message on its own looper
		// thread, where touching views is allowed.
		Message msg = new Message();
		msg.what = resultCode;
		messageHandler.sendMessage(msg);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_edit_password_return:
			// Hides the soft keyboard before finishing, so it does not stay open over the previous
			// screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(EditPassWordActivity.this.getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); 
			this.finish();
			break;
		case R.id.bt_password_save:
			String formerPassword = oldPasswordInput.getText().toString();
			String newPassword = newPasswordInput.getText().toString();
			String newPasswordConfirm = confirmPasswordInput.getText()
					.toString();
			// The checks run in order and only the first failure is shown. For example, old "abc",
			// new "abcde" and confirm "abcdf" gives the mismatch prompt, not the length prompt.
			// The old password is only checked for being non-empty.
			if (formerPassword == null || formerPassword.equals("")) {
				promptView.setVisibility(View.VISIBLE);
				promptView.setText("密码不能为空");
				promptView.setTextColor(Color.WHITE);
				promptView.setBackgroundColor(Color.parseColor("#F270A5"));
			} else if (newPassword == null || newPassword.equals("")) {
				promptView.setVisibility(View.VISIBLE);
				promptView.setText("密码不能为空");
				promptView.setTextColor(Color.WHITE);
				promptView.setBackgroundColor(Color.parseColor("#F270A5"));
			} else if (newPasswordConfirm == null
					|| newPasswordConfirm.equals("")) {
				promptView.setVisibility(View.VISIBLE);
				promptView.setText("密码不能为空");
				promptView.setTextColor(Color.WHITE);
				promptView.setBackgroundColor(Color.parseColor("#F270A5"));
			} else if (!newPassword.equals(newPasswordConfirm)) {
				promptView.setVisibility(View.VISIBLE);
				promptView.setText("两次输入的密码不一致");
				promptView.setTextColor(Color.WHITE);
				promptView.setBackgroundColor(Color.parseColor("#F270A5"));
			} else if (newPassword.length() < 6 || newPassword.length() > 32) {
				promptView.setVisibility(View.VISIBLE);
				promptView.setText("密码长度应为6到32个字符");
				promptView.setTextColor(Color.WHITE);
				promptView.setBackgroundColor(Color.parseColor("#F270A5"));
			} else {
				// Reached only when all five checks pass.
				changePassword(formerPassword, newPassword);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 启动修改密码的线程,访问网络用
	 *
	 */
	private void changePassword(final String oldpwd,final String newpwd) {
		// The dialog is shown before the thread starts, so the handler's dismiss always has this
		// dialog to close. Because it is cancelable, the user can close it, but the request thread
		// keeps running.
		progressDialog = ProgressDialog.show(this,
				"请等待...", "正在为您修改密码...");
		progressDialog.setCancelable(true);

		// Each valid save click starts a new thread.
		new PasswordUpdateThread(this,oldpwd,newpwd).start();
	}

}
