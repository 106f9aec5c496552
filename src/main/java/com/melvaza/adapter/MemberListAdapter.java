/*
 * Binds each DetailInfo in the list to one member row. Text fields are copied straight into the
 * row's TextViews, and the photo is loaded into its ImageView by address through the shared
 * Universal Image Loader instance. Rows are inflated only when no recycled row is offered.
 */
package com.melvaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvaza.R;
import com.melvaza.model.DetailInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 当前用户列表：每行一个DetailInfo，昵称、预约名、开始时间、次数、状态和照片
 */
public class MemberListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Raw list; every element must be a DetailInfo, or the cast in getView throws.
	 */
	private final List list;

	public MemberListAdapter(Context context, List list) {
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
			row = inflater.inflate(R.layout.item_member, parent, false);
		}
		// Field mapping: title is the nickname, author the name, date the start time, category the
		// number of times and remark the status.
		DetailInfo info = (DetailInfo) list.get(position);
		((TextView) row.findViewById(R.id.tv_member_nick)).setText(info.getTitle());
		((TextView) row.findViewById(R.id.tv_member_name)).setText(info.getAuthor());
		((TextView) row.findViewById(R.id.tv_member_start)).setText(info.getDate());
		((TextView) row.findViewById(R.id.tv_member_times)).setText(info.getCategory());
		((TextView) row.findViewById(R.id.tv_member_status)).setText(info.getRemark());
		// 照片地址在content里
		ImageView photo = (ImageView) row.findViewById(R.id.iv_member_photo);
		// The shared loader must be configured before its first use. It fetches the image off the
		// main thread and sets it on the ImageView when the image arrives.
		ImageLoader.getInstance().displayImage(info.getContent(), photo);
		return row;
	}
}
