/*
 * Shows one venue's details: name, address, phone, up to four project titles, description, a row
 * of photos, a map marker, contact data and a background image. onCreate stores the saved bundle
 * and runs initialize, which sets the layout, binds views, measures the screen width, prepares the
 * map and starts a VenueInfoLoader thread behind a progress dialog. The loader stores the server
 * reply in response and posts a message code through sendMessage. VenueInfoHandler, running on the
 * main thread, parses that reply into venueInfo and calls showVenueInfo. The map view is given the
 * activity's create, pause, resume, save and destroy callbacks.
 */
package com.melvaza.view.venueinfor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvaza.R;
import com.melvaza.model.ScheduleInfo;
import com.melvaza.util.HttpRequester;

import org.json.JSONObject;

public class VebueInformationActivity extends Activity implements
		OnClickListener
{
	private Button returnButton;
	private TextView venueNameText, addressText, telephoneText, createDateText,
			contactPersonText, contactPhoneText;
	private TextView contentText;
	private LinearLayout imagesLayout;
	private int screenWidth;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Copied from venueInfo in showVenueInfo. If either is 0, no camera move and no marker happen.
	 */
	private Double latitude, longitude;

	/**
	 * Kept so that initMap, which runs later from initData, can hand the bundle to
	 * mapView.onCreate.
	 */
	private Bundle savedState;
	private ImageView venueImage;
	/**
	 * Used for the gallery photos. They are cached in memory and on disk, show the fitness
	 * placeholder while loading and on failure, and are decoded without scaling in RGB_565, which
	 * takes 2 bytes per pixel instead of 4.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.fitness00)
			.showImageOnFail(R.drawable.fitness00).imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Package-visible so VenueInfoHandler can assign the parsed model before it calls
	 * showVenueInfo.
	 */
	ScheduleInfo venueInfo;

	private void initialize()
	{
		// requestWindowFeature must run before setContentView, so it comes ahead of setLayout.
		// bindViews must come before initData, because initMap uses mapView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setLayout();
		bindViews();
		initData();
		setListeners();
	}

	/**
	 * Called on the main thread by the handler once venueInfo is set. Every bound view must
	 * already exist.
	 */
	final void showVenueInfo()
	{
		int i = 0;
		venueNameText.setText(venueInfo.getVenueName());
		addressText.setText(venueInfo.getAddress());
		telephoneText.setText(venueInfo.getPhone());
		String[] project = venueInfo.getTitles();
		int i1 = 0;
		// Only indexes 0 to 3 have views. With five titles the fifth is ignored, and with two
		// titles projectText2 and projectText3 keep their layout visibility.
		while (i1 < project.length)
		{
			String s = project[i1];
			if (i1 == 0)
			{
				projectText0.setVisibility(View.VISIBLE);
				projectText0.setText(s);
			}
			else if (i1 == 1)
			{
				projectText1.setVisibility(View.VISIBLE);
				projectText1.setText(s);
			}
			else if (i1 == 2)
			{
				projectText2.setVisibility(View.VISIBLE);
				projectText2.setText(s);
			}
			else if (i1 == 3)
			{
				projectText3.setVisibility(View.VISIBLE);
				projectText3.setText(s);
			}
			i1++;
		}
		contentText.setText(venueInfo.getDescription());
		String[] photos = venueInfo.getPhotos();
		// Each photo gets its own ImageView, one screen wide with a 10 px left margin. For
		// example, three URLs on a 1080 px screen add three 1080 px views. ImageLoader fills them
		// asynchronously.
		for (; i < photos.length; i++)
		{
			ImageView photoView = new ImageView(this);
			LayoutParams lp = new LayoutParams(screenWidth, LayoutParams.MATCH_PARENT);
			lp.leftMargin = 10;
			photoView.setLayoutParams(lp);
			photoView.setAdjustViewBounds(true);
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(photos[i], photoView,
					imageOptions);
			imagesLayout.addView(photoView);
		}
		
		latitude = venueInfo.getLatitude();
		longitude = venueInfo.getLongitude();

		// Unboxes both values. A venue at latitude 0 or longitude 0 is treated as having no
		// location and the map is left as it is.
		if (latitude != 0 && longitude != 0)
		{
			LatLng location = new LatLng(latitude, longitude);
			// The zoom level is applied first and the centre second, as two separate camera
			// updates.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15.3f));
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(location));
			aMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.defaultMarker()));
		}


		createDateText.setText(venueInfo.getEstablishTime());
		contactPersonText.setText(venueInfo.getContactPerson());
		contactPhoneText.setText(venueInfo.getContactPhone());
		
		String backPhoto=venueInfo.getBackPhoto();
		// The background photo is loaded with the loader's default options, not imageOptions.
		ImageLoader.getInstance().displayImage(backPhoto, venueImage);
	}

	/**
	 * getMap is fetched only once. mapView.onCreate must receive the saved bundle before the map's
	 * other lifecycle calls.
	 */
	private void initMap()
	{
		if (aMap == null)
		{
			aMap = mapView.getMap();
		}
		mapView.onCreate(savedState);
	}

	/**
	 * The dialog can be cancelled by the user, but the loader thread keeps running.
	 * VenueInfoHandler dismisses the dialog in its finally block.
	 */
	private void loadVenueInfo()
	{
		loadingDialog = ProgressDialog.show(this, "请等待...", "正在获取场馆信息...");
		loadingDialog.setCancelable(true);
		new VenueInfoLoader(this).start();
	}

	protected void setLayout()
	{
		// 加载资源XML
		setContentView(R.layout.activity_venue_information);/** 引入自己写的R文件 */
	}

	/**
	 * Called from the loader thread. The handler was created on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	protected void sendMessage(int what)
	{
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	protected void bindViews()
	{
		// 绑定控件ID
		returnButton = (Button) findViewById(R.id.bt_information_return);
		venueNameText = (TextView) findViewById(R.id.tv_information_name);
		addressText = (TextView) findViewById(R.id.tv_information_address);
		telephoneText = (TextView) findViewById(R.id.tv_information_telephone);
		projectText0 = (TextView) findViewById(R.id.tv_information_poject0);
		projectText1 = (TextView) findViewById(R.id.tv_information_poject1);
		projectText2 = (TextView) findViewById(R.id.tv_information_poject2);
		projectText3 = (TextView) findViewById(R.id.tv_information_poject3);
		contentText = (TextView) findViewById(R.id.tv_information_content);
		imagesLayout = (LinearLayout) findViewById(R.id.linear_information_img);
		mapView = (MapView) findViewById(R.id.map_information);
		createDateText = (TextView) findViewById(R.id.tv_venue_createDate);
		contactPersonText = (TextView) findViewById(R.id.tv_venue_contactPerson);
		contactPhoneText = (TextView) findViewById(R.id.tv_venue_contacPhone);
		venueImage=(ImageView) findViewById(R.id.imageView_information);
	}

	protected void setListeners()
	{
		// 注册监听器
		returnButton.setOnClickListener(this);
	}

	/**
	 * The screen width must be known before loadVenueInfo, because showVenueInfo sizes each photo
	 * by it.
	 */
	protected void initData()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		initMap();
		loadVenueInfo();
	}

	@Override
	public void onClick(View v)
	{
		// 事件监听
		switch (v.getId())
		{
		case R.id.bt_information_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
		// Clears the shared ImageLoader's memory and disk caches, which drops every image cached
		// through it, not only this screen's images.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	private TextView projectText0;
	private TextView projectText1;
	private TextView projectText2;
	private TextView projectText3;
	/**
	 * Written by the loader thread and read by the handler on the main thread after the message is
	 * posted.
	 */
	JSONObject response;
	ProgressDialog loadingDialog;
	/**
	 * Built during field initialization. The activity is constructed on the main thread, so the
	 * handler is bound to the main looper.
	 */
	private VenueInfoHandler handler = new VenueInfoHandler(this);
	HttpRequester requestSender = new HttpRequester();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be stored before initialize, because initMap reads savedState.
		savedState = savedInstanceState;
		initialize();
	}

}
