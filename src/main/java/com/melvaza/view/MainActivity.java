/*
 * Main menu that, on start, reads the device id, sets up the image loader and either logs in again
 * in the background with saved credentials or sends the user to LoginActivity. MerchantLoginThread
 * stores the reply in response and reports through sendWhat to MainHandler, which on failure
 * returns to LoginActivity. Each menu button except the scanner opens its screen only when
 * AppConfig.lastStatus has an id, which the login code sets from gymId. Back twice within 2000 ms
 * ends the process.
 */
package com.melvaza.view;

import android.content.Intent;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.common.android.base.ui.BaseActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvaza.R;
import com.melvaza.util.AppConfig;
import com.melvaza.util.HttpRequester;
import com.melvaza.util.LoginPrefs;
import com.melvaza.util.StorageUtils;
import com.melvaza.util.StringUtils;
import com.melvaza.view.courselist.CourseListActivity;
import com.melvaza.view.qrcode.MipcaActivityCapture;
import com.melvaza.view.usermanagement.CurrentNumberActivity;
import com.melvaza.view.venueinfor.VebueInformationActivity;
import com.melvaza.view.venuemaintain.VenueMaintainActivity;

import java.io.File;

import org.json.JSONObject;

/**
 * 主菜单，集合有各种入口
 * 
 */
public class MainActivity extends BaseActivity {


	private ImageButton scanButton;// 扫码

	private ImageButton userInfoButton;// 个人资料

	private ImageButton userManagementButton;// 用户管理

	private ImageButton venueInfoButton;// 场馆信息
	
	private ImageButton courseMaintainButton;//课程维护

	private ImageButton courseListButton;//课程列表

	private long lastBackPressTime = 0;
	
	private ImageLoaderConfiguration imageLoaderConfig;
	
	LoginPrefs userStore = new LoginPrefs();
	JSONObject response;
	HttpRequester apiClient = new HttpRequester();
	
	/**
	 * Bound to the constructing thread's looper; MainHandler has a case only for what 2, so a 1
	 * from the login thread has no effect.
	 */
	private MainHandler handler = new MainHandler(this);
	

	/**
	 * No progress dialog is shown, so the menu stays usable during the request while each click
	 * checks lastStatus on its own.
	 */
	private void autoLogin(String loginName, String password) {
		// 开启请求线程
			new MerchantLoginThread(this, loginName, password).start();
	}
	
	// 初始化ImageLoader
	private void initImageLoader() {
		// With an external directory the loader keeps images there with no size limit and gives
		// its memory cache 13 percent of the app's memory; without one it uses the library
		// defaults.
		File cacheDir = StorageUtils.getExternalDir("/jianjian/img");
		if (cacheDir != null) {
			imageLoaderConfig = new ImageLoaderConfiguration.Builder(this).memoryCacheSizePercentage(13)
					.diskCache(new UnlimitedDiskCache(cacheDir)).build();
		} else {
			imageLoaderConfig = ImageLoaderConfiguration.createDefault(this);
		}
		// ImageLoader is a process-wide singleton and must be initialised before any screen loads
		// images through it.
		ImageLoader.getInstance().init(imageLoaderConfig);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_main);
	}
	

	protected void sendWhat(int what){
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ib_userinfo:// 点击进入个人资料
			// 判断手机是否登录，
			if (AppConfig.lastStatus.getId()!=null) {
			startActivity(new Intent(MainActivity.this,UserInfoActivity.class));
			}
			break;
		case R.id.ib_user_management:// 进入场馆用户管理
			// 判断手机是否登录，
			if (AppConfig.lastStatus.getId()!=null) {
			startActivity(new Intent(MainActivity.this,
					CurrentNumberActivity.class));
			}
			break;
		case R.id.ib_venue_info:// 进入场馆信息维护
			// 判断手机是否登录，
			if (AppConfig.lastStatus.getId()!=null) {
			startActivity(new Intent(MainActivity.this,
					VebueInformationActivity.class));
			}
			break;
		case R.id.ib_course_maintenance:
			if (AppConfig.lastStatus.getId()!=null) {
			startActivity(new Intent(MainActivity.this,
					VenueMaintainActivity.class));
			}
			break;
		case R.id.ib_course_list:
			if (AppConfig.lastStatus.getId()!=null) {
			startActivity(new Intent(MainActivity.this,
					CourseListActivity.class));
			}
			break;
		// The scanner opens without the login check.
		case R.id.ib_main_scanning:// 扫描二维码
			startActivity(new Intent(MainActivity.this,
					MipcaActivityCapture.class));

			break;

		}
	}

	@Override
	protected void initViews() {
		// 初始化控件
		scanButton = (ImageButton) findViewById(R.id.ib_main_scanning);
		userInfoButton = (ImageButton) findViewById(R.id.ib_userinfo);
		userManagementButton = (ImageButton) findViewById(R.id.ib_user_management);
		venueInfoButton = (ImageButton) findViewById(R.id.ib_venue_info);
		courseMaintainButton = (ImageButton) findViewById(R.id.ib_course_maintenance);
		courseListButton = (ImageButton) findViewById(R.id.ib_course_list);
	}

	@Override
	protected void initListeners() {
		scanButton.setOnClickListener(this);
		userInfoButton.setOnClickListener(this);
		userManagementButton.setOnClickListener(this);
		venueInfoButton.setOnClickListener(this);
		courseMaintainButton.setOnClickListener(this);
		courseListButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		//获取唯一识别码
		try {
			// Only SecurityException is caught; then AppConfig.deviceId keeps whatever value it
			// held before.
			AppConfig.deviceId = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		initImageLoader();
		// Index 0 is taken as the login name and index 1 as the password, as passed to autoLogin
		// below.
		String[] loginInfo = userStore.loadCredentials(this);
		//检测密码是否存在
		if (StringUtils.allNotEmpty(loginInfo)) {
			autoLogin(loginInfo[0], loginInfo[1]);
			
		}else{
			startActivity(new Intent(MainActivity.this,LoginActivity.class));
			// Finishing removes the menu from the back stack, so it is not left under the login
			// screen.
			this.finish();
			}
	
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 2秒内按两次推出程序
			Long time = System.currentTimeMillis();

			// Same two-press rule as the login screen: a second press within 2000 ms of the toast
			// exits, a later one shows the toast again.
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
		return super.onKeyDown(keyCode, event);
	}

}
