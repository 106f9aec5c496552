/*
 * Supplies one grid cell per ItemInfo, in list order, for a course table, reusing a recycled cell
 * when the GridView offers one. A list entry whose name is null draws as an empty, transparent
 * cell. Any other entry shows its name, a "start-end" time line and a background colour parsed
 * from its imageUrl field.
 */
package com.melvaza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.melvaza.R;
import com.melvaza.model.ItemInfo;

import java.util.List;

/**
 * 课表网格：每格一节课，名称、起止时间和课程颜色。空的ItemInfo显示为空白格
 */
public class CourseGridAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final GridView gridView;// 所在的网格，目前不用
	/**
	 * Kept as passed in, not copied; position i in this list is cell i of the grid.
	 */
	private final List<ItemInfo> items;

	public CourseGridAdapter(Context context, GridView gridView, List<ItemInfo> items) {
		this.inflater = LayoutInflater.from(context);
		this.gridView = gridView;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		if (cell == null) {
			// Inflated only when no recycled cell is offered; attachToRoot is false because the
			// GridView adds the returned view itself.
			cell = inflater.inflate(R.layout.item_course_grid, parent, false);
		}
		TextView nameText = (TextView) cell.findViewById(R.id.tv_grid_name);
		TextView timeText = (TextView) cell.findViewById(R.id.tv_grid_time);
		ItemInfo item = items.get(position);
		// A null name marks an empty slot, and no other field of the item is read then.
		if (item.getName() == null) {
			// 空白格：清掉复用格子留下的文字和颜色
			nameText.setText("");
			timeText.setText("");
			// Without this, a recycled cell would keep the colour of the course it showed before.
			cell.setBackgroundColor(Color.TRANSPARENT);
		} else {
			// address为开始时间，phone为结束时间，imageUrl为颜色
			nameText.setText(item.getName());
			// For example, "08:00" and "09:00" give "08:00-09:00".
			timeText.setText(item.getAddress() + "-" + item.getPhone());
			// Color.parseColor accepts forms such as "#7ED321" and throws IllegalArgumentException
			// for a string it cannot parse.
			cell.setBackgroundColor(Color.parseColor(item.getImageUrl()));
		}
		return cell;
	}
}
