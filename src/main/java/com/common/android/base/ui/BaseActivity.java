package com.common.android.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the app's screens: sets the layout, binds the views, sets the listeners, then loads
 * the data, and hands every click of its views on to onViewClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initLayout();
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		onViewClick(v);
	}

	protected abstract void initLayout();

	protected abstract void initViews();

	protected abstract void initListeners();

	protected abstract void initData();

	protected abstract void onViewClick(View v);
}
