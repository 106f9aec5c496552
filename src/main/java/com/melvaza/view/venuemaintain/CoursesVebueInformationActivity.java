/*
 * Shows one course's details: course, coach, type, venue name, address, phone, remark,
 * establishment time, description, a row of photos, a map marker and a background image. onCreate
 * stores the saved bundle and runs initialize. initialize reads the course id from the "venueId"
 * intent extra, prepares the map and starts CourseDetailLoader behind a progress dialog. The
 * loader fills response on a worker thread. CourseDetailHandler then copies data.entity into
 * courseDetail and calls showCourseDetail on the main thread. The map view receives the create,
 * pause, resume and destroy callbacks.
 */
package com.melvaza.view.venuemaintain;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.melvaza.util.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursesVebueInformationActivity extends Activity implements
		OnClickListener
{
	private Button returnButton;
	private TextView venueNameText, addressText, telephoneText,
			coachNameText, createDateText, contactBzText, courseNameText;
	private TextView  contentText;
	private LinearLayout imagesLayout;

	
	private int screenWidth;
	private MapView mapView;
	private AMap aMap;
	private Double latitude, longitude;

	private Bundle savedState;
	private ImageView courseImage;
	/**
	 * The bg_venue placeholder is shown while loading, for empty URIs and on failure. Photos skip
	 * the memory cache, use the disk cache and are downsampled by an integer factor to fit.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.bg_venue).showImageForEmptyUri(R.drawable.bg_venue).showImageOnFail(R.drawable.bg_venue)
	.cacheInMemory(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.cacheOnDisk(true).build();

	JSONObject response;
	ProgressDialog loadingDialog;
	private CourseDetailHandler handler = new CourseDetailHandler(this);
	HttpRequester requestSender = new HttpRequester();
	/**
	 * A raw list of photo URL strings. It is not cleared, so each call to showCourseDetail adds to
	 * it.
	 */
	private List images = new ArrayList();
	private TextView courseTypeText;

	private void initialize()
	{
		// Must come before setContentView in setLayout. bindViews must run before initData, which
		// uses mapView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setLayout();
		bindViews();
		initData();
		setListeners();
	}

	

	/**
	 * The dialog can be cancelled, but the loader thread keeps running. CourseDetailHandler
	 * dismisses the dialog in its finally block.
	 */
	private void loadCourseDetail(String courseId)
	{
		loadingDialog = ProgressDialog.show(this, "请等待...", "正在为您获取课程信息...");
		loadingDialog.setCancelable(true);
		new CourseDetailLoader(this, courseId).start();
	}

	private void setLayout()
	{
		// 加载资源XML
		setContentView(R.layout.activity_course_venue_information);/** 引入自己写的R文件 */
	}

	private void bindViews()
	{
		// 绑定控件ID
		returnButton = (Button) findViewById(R.id.bt_course_information_return);
		courseTypeText = (TextView) findViewById(R.id.tv_name);
		venueNameText = (TextView) findViewById(R.id.tv_course_information_name);
		addressText = (TextView) findViewById(R.id.tv_course_information_address);
		telephoneText = (TextView) findViewById(R.id.tv_course_information_telephone);
		contentText = (TextView) findViewById(R.id.tv_course_information_content);
		imagesLayout = (LinearLayout) findViewById(R.id.linear_course_information_img);
		mapView = (MapView) findViewById(R.id.map_course_information);
		createDateText = (TextView) findViewById(R.id.tv_course_venue_createDate);
		coachNameText = (TextView) findViewById(R.id.tv_course_venue_coachName);
		courseNameText = (TextView) findViewById(R.id.tv_course_venue_courseName);
		contactBzText = (TextView) findViewById(R.id.tv_course_venue_contacBz);
		courseImage=(ImageView) findViewById(R.id.imageView_course_venue_information);
	}

	
	private void initData()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Photo views are sized from this width, so it must be set before the request is started.
		screenWidth = dm.widthPixels;
		// The extra named "venueId" carries the course id. It is null if the extra is absent.
		courseId=getIntent().getStringExtra("venueId");
		initMap();
		requestDetail();
	}

	/**
	 * Assigned by CourseDetailHandler on the main thread just before it calls showCourseDetail.
	 */
	JSONObject courseDetail;

	/**
	 * All getString reads happen before any view is set. If one of those keys is missing, the
	 * JSONException leaves every view blank. A missing later key, such as coursePhotos, latitude,
	 * logitude or backPhoto, keeps the texts already set and stops at that point.
	 */
	final void showCourseDetail()
	{
		try
		{
			String coachName = courseDetail.getString("coachName");
			String courseName = courseDetail.getString("courseName");
			String mobilePhone = courseDetail.getString("mobilePhone");
			String bz = courseDetail.getString("bz");
			String address = courseDetail.getString("address");
			String createDate = courseDetail.getString("establishTime");
			String desc = courseDetail.getString("courseDesc");
			String courseType = courseDetail.getString("courseType");
			String venueName = courseDetail.getString("gymName");
			telephoneText.setText(mobilePhone);
			courseNameText.setText(courseName);
			coachNameText.setText(coachName);
			// getString returns the text "null" for a JSON null, so a null remark leaves
			// contactBzText with its layout text.
			if (!bz.equals("null"))
			{
				contactBzText.setText(bz);
			}
			addressText.setText(address);
			createDateText.setText(createDate);
			contentText.setText(desc);
			courseTypeText.setText(courseType);
			venueNameText.setText(venueName);
			JSONArray imgs = courseDetail.getJSONArray("coursePhotos");
			for (int i = 0; i < imgs.length(); i++)
			{
				// The cast throws for an element that is not a string, which aborts the rest of
				// the display.
				String obj =(String) imgs.get(i);
				images.add(obj);
			}
			// Loops over the whole images list, not only the URLs added in this call.
			for (int i = 0; i < images.size(); i++)
			{
				ImageView photoView = new ImageView(this);
				LayoutParams lp = new LayoutParams(screenWidth, LayoutParams.MATCH_PARENT);
				lp.leftMargin = 10;
				photoView.setLayoutParams(lp);
				photoView.setAdjustViewBounds(true);
				photoView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage((String) images.get(i), photoView,
						imageOptions);
				imagesLayout.addView(photoView);
			}
			latitude = Double.parseDouble(courseDetail.getString("latitude"));
			longitude = Double
					.parseDouble(courseDetail.getString("logitude"));

			// A zero in either coordinate skips the camera move and the marker.
			if (latitude != 0 && longitude != 0)
			{
				LatLng location = new LatLng(latitude, longitude);
				aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(location));
				aMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.defaultMarker()));
			}

			String backPhoto=courseDetail.getString("backPhoto");
			ImageLoader.getInstance().displayImage(backPhoto, courseImage);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private String courseId;
	/**
	 * Forwards the courseId field, which initData reads from the intent.
	 */
	private void requestDetail()
	{
		loadCourseDetail(courseId);
	}

	private void initMap()
	{
		if (aMap == null)
		{
			aMap = mapView.getMap();
		}
		// The saved bundle must reach mapView.onCreate before the map's other lifecycle calls.
		mapView.onCreate(savedState);
	}

	private void setListeners()
	{
		// 注册监听器
		returnButton.setOnClickListener(this);
	}

	/**
	 * Called from the loader thread. The handler was built on the main thread, so the message is
	 * handled there.
	 */
	protected void sendMessage(int what)
	{
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v)
	{
		// 事件监听
		switch (v.getId())
		{
		case R.id.bt_course_information_return:
			finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stored before initialize, because initMap reads it.
		savedState = savedInstanceState;
		initialize();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
		// Clears the shared ImageLoader caches, which drops every image cached through it.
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

}
