/*
 * Shows the app's version name while SplashTask waits about two seconds, then SplashTask opens the
 * class in nextActivity and closes the splash.
 */
package com.melvaza.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.android.base.ui.BaseActivity;
import com.melvaza.R;

/**
 * 启动欢迎页
 * 
 */
public class SplashActivity extends BaseActivity {

	private TextView versionText;


	Class nextActivity;

	final void goToNextActivity() {
		startActivity(new Intent(context, nextActivity));
		finish();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_splash);
		

	}

	@Override
	protected void onViewClick(View v) {
		
	}

	@Override
	protected void initViews() {
		versionText = (TextView) this.findViewById(R.id.version);

	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initData() {
		versionText.setText(getVersionName());
		new SplashTask(this).execute();
		// Set after the task starts; the task sleeps 2000 ms before reading it, so the value is in
		// place by then.
		nextActivity = MainActivity.class;
	}
	// 当前版本号

	public String getVersionName() {

		try {
			return getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned when the package lookup throws, and then shown as the version text.
		return "error";

	}
}
