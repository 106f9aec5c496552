/*
 * Shows the member behind a scanned code and lets staff sign that member in or out. initData takes
 * the scanned text from the "result" extra and starts ScanMemberThread, which stores scanResponse
 * and posts 4 or 5. CodeVerificationHandler then fills the views and sets reserveId and signType.
 * The sign button starts SignThread, which stores signResponse and posts 6 or 7. The threads and
 * the handler share these package-private fields directly.
 */
package com.melvaza.view.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.android.base.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melvaza.R;
import com.melvaza.util.HttpRequester;

import org.json.JSONObject;

public class CodeVerificationActivity extends BaseActivity {

	private Button backButton;
	TextView promptText;
	TextView usernameText;
	ImageView userHeadImage;
	TextView startTimeVisibleLabel;
	TextView startTimeText;
	TextView longVisibleLabel;
	TextView longText;
	Button signButton;
	TextView stateText;
	RelativeLayout promptLayout;

	HttpRequester apiClient = new HttpRequester();

	JSONObject scanResponse;
	JSONObject signResponse;

	private CodeVerificationHandler handler = new CodeVerificationHandler(this);

	/**
	 * A value of "0" in either field means there is nothing to sign. The handler sets reserveId
	 * when a reservation exists, and sets signType to "1" for sign in or "2" for sign out.
	 */
	String signType = "0";
	String reserveId = "0";

	/**
	 * Head images show initial_head while loading, for an empty URI and on failure. They skip the
	 * memory cache, are cached on disk and are downsampled by an integer factor.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(com.melvaza.R.drawable.initial_head)
			.showImageForEmptyUri(com.melvaza.R.drawable.initial_head)
			.showImageOnFail(com.melvaza.R.drawable.initial_head)
			.cacheInMemory(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.cacheOnDisk(true).build();

	private void loadMember(String result) {
		new ScanMemberThread(this, result).start();
	}

	/**
	 * The arguments are passed in SignThread's own order, with reserveId before type.
	 */
	private void submitSign(String signType, String reserveId) {
		new SignThread(this, reserveId, signType).start();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_qr_code_after);
	}

	protected void sendStatus(int statusCode) {
		Message msg = new Message();
		msg.what = statusCode;
		handler.sendMessage(msg);

	}

	@Override
	protected void onViewClick(View v) {

		switch (v.getId()) {
		case R.id.bt_qr_code_return:
			this.finish();
			break;
		case R.id.bt_code_sign:
			// The click is ignored until the handler has found a reservation in the sign-in or
			// sign-out state, so a late or absent reservation starts no request.
			if (!signType.equals("0") && !reserveId.equals("0")) {
				submitSign(signType, reserveId);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void initViews() {
		backButton = (Button) findViewById(R.id.bt_qr_code_return);
		promptText = (TextView) findViewById(R.id.tv_code_prompt);
		usernameText = (TextView) findViewById(R.id.tv_code_username);
		userHeadImage = (ImageView) findViewById(R.id.iv_code_user_head);
		startTimeVisibleLabel = (TextView) findViewById(R.id.tv_code_startTime_visible);
		startTimeText = (TextView) findViewById(R.id.tv_code_startTime);
		longVisibleLabel = (TextView) findViewById(R.id.tv_code_long_visible);
		longText = (TextView) findViewById(R.id.tv_code_long);
		signButton = (Button) findViewById(R.id.bt_code_sign);
		stateText = (TextView) findViewById(R.id.tv_code_state);
		promptLayout = (RelativeLayout) findViewById(R.id.relative_code_prompt);

	}

	@Override
	protected void initListeners() {

		// 设置按钮监听
		signButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Expects the extras to carry the scanned text under "result", as MipcaActivityCapture
		// puts them.
		String userIdString = bundle.getString("result");

		promptText.setText(bundle.getString("result"));

		loadMember(userIdString);
	}

}
