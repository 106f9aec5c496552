package com.melvaza.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.c.a.a.a.a;
import com.melvaza.R;

/**
 * 启动欢迎页
 * 
 */
public class SplashActivity extends a {

	private TextView versionText;


	Class nextActivity;

	final void goToNextActivity() {
		startActivity(new Intent(b, nextActivity));
		finish();
	}

	@Override
	protected void a() {
		setContentView(R.layout.activity_splash);
		

	}

	@Override
	protected void a(View v) {
		
	}

	@Override
	protected void b() {
		versionText = (TextView) this.findViewById(R.id.version);

	}

	@Override
	protected void c() {
		
	}

	@Override
	protected void d() {
		versionText.setText(getVersionName());
		SplashTask splashTask = new SplashTask(this);
		splashTask.execute();
		nextActivity = MainActivity.class;
	}
	// 当前版本号

	public String getVersionName() {

		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			return versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";

	}
}
