/*
 * Presents the login form, checks that both fields are filled, then starts a LoginThread that
 * posts the request off the main thread while a cancelable progress dialog shows. The thread
 * stores the parsed reply in response and reports 1 or 2 through sendWhat, which hands a Message
 * to LoginHandler. The handler then reads loginName, password, response, userStore and
 * progressDialog back from this activity. Back must be pressed twice within 2000 ms to end the
 * process.
 */
package com.melvaza.view;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.base.ui.BaseActivity;
import com.melvaza.R;
import com.melvaza.util.HttpRequester;
import com.melvaza.util.LoginPrefs;
import com.melvaza.util.StringUtils;

import org.json.JSONObject;

/**
 * A login screen that offers login via login name/password.
 * 
 */

public class LoginActivity extends BaseActivity {

	private EditText nameInput;
	private EditText passwordInput;
	
	private Button submitButton;
	private Button returnButton;
	TextView promptText;

	String loginName;
	String password;
	ProgressDialog progressDialog;
	
	/**
	 * Created while the activity is constructed, so its messages run on that thread's looper,
	 * normally the main thread; worker threads reach the UI through sendWhat.
	 */
	private LoginHandler handler  = new LoginHandler(this);

	/**
	 * Time of the last Back press that showed the exit toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Written by LoginThread before it sends a message and read by LoginHandler, since the message
	 * itself carries only a code.
	 */
	JSONObject response;
	HttpRequester apiClient=new HttpRequester();
	
	LoginPrefs userStore= new LoginPrefs();

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_login);
	}
	/**
	 * Only what is set: 1 means success and 2 means failure to LoginHandler.
	 */
	protected void sendWhat(int what){
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	/**
	 * 登陆
	 * @param loginName
	 * @param password
	 */
	private void login(String loginName,String password){
		// Replaces the dialog built in initData; LoginHandler dismisses this one when a result
		// arrives.
		progressDialog = ProgressDialog.show(LoginActivity.this, "请等待...", "正在为您登陆...");
			progressDialog.setCancelable(true);
			// 开启请求线程
			new LoginThread(LoginActivity.this,loginName, password).start();
		}

	// onClick，具体触发事件分发
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_return:
			finish();
			// System.exit ends the whole process, not just this screen.
			System.exit(0);
			break;
		case R.id.bt_login_submit:
			// Kept in fields so LoginHandler can save the same name and password once the login
			// succeeds.
			loginName = nameInput.getText().toString();
			password = passwordInput.getText().toString();
			// The name is checked first, so with both fields empty only the "login name cannot be
			// empty" prompt shows.
			if (StringUtils.allNotEmpty(loginName)) {
				if (StringUtils.allNotEmpty(password)) {
					login(loginName, password);
				} else {
					promptText.setVisibility(View.VISIBLE);
					promptText.setText("密码不能为空");
					promptText.setBackgroundColor(Color
							.parseColor("#F270A5"));
				}
			} else {
				promptText.setVisibility(View.VISIBLE);
				promptText.setText("登录名不能为空");
				promptText.setBackgroundColor(Color.parseColor("#F270A5"));
			}
			break;
		}
		
	}
	// 初始化控件

	@Override
	protected void initViews() {
		returnButton = (Button) findViewById(R.id.bt_login_return);
		promptText = (TextView) findViewById(R.id.tv_login_prompt);
		nameInput = (EditText) findViewById(R.id.et_login_name);
		passwordInput = (EditText) findViewById(R.id.et_login_password);
		submitButton = (Button) findViewById(R.id.bt_login_submit);

	}
	// 设置监听器

	@Override
	protected void initListeners() {
		returnButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		// 进度对话框
		progressDialog = new ProgressDialog(context);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 2秒内按两次推出程序
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			Long time = System.currentTimeMillis();
			// Example: presses at 10000 and 11500 ms differ by 1500, not over 2000, so the second
			// exits; a 2500 ms gap shows the toast again and resets the timestamp.
			if (time - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = time;
				return true;
			} else {
				finish();
				System.exit(0);
			}
			
		}
		// Non-Back keys, and a Back press that does not exit, fall through to the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}
}
