/*
 * Shows a list of AccountInfo records as course rows, each labelled with the record's username.
 * Tapping a row starts CoursesVebueInformationActivity, passing the record's phone field as the
 * "venueId" extra.
 */
package com.melvaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvaza.R;
import com.melvaza.model.AccountInfo;
import com.melvaza.view.venuemaintain.CoursesVebueInformationActivity;

import java.util.List;

/**
 * 课程维护列表：每行一个课程名，点击打开该课程的详情
 */
public class CourseListAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Raw list; getView casts each element to AccountInfo, so any other type there fails with
	 * ClassCastException when its row is drawn.
	 */
	private final List list;

	public CourseListAdapter(Context context, List list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.item_course, parent, false);
		}
		// username为课程名，phone为课程id
		final AccountInfo course = (AccountInfo) list.get(position);
		((TextView) row.findViewById(R.id.tv_course_name)).setText(course.getUsername());
		// A new listener is set on every bind and replaces the one a recycled row carried, so a
		// tap always opens the course now shown in that row.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CoursesVebueInformationActivity.class);
				// The detail screen reads the id back under the "venueId" key.
				intent.putExtra("venueId", course.getPhone());
				context.startActivity(intent);
			}
		});
		return row;
	}
}
