/*
 * Supplies grid cells of scenic spots, each a vertical LinearLayout built in code with an image
 * child first and a text child second. getView builds a cell only when none is recycled, then
 * fills in the name. When the spot has a picture, it loads it through a BitmapUtils created once
 * per adapter.
 */
package com.jaltarex.adapter2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.bean.scenic.DatalistBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/** The scenic spot grid: each cell shows the spot's picture and name. */
public class GridViewAdapter extends BaseAdapter {
	private final Context context;
	private final List<DatalistBean> list;
	private final BitmapUtils bitmapUtils;

	public GridViewAdapter(Context context, List<DatalistBean> list) {
		this.context = context;
		this.list = list;
		this.bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			// The image is 100 dp square: the density turns dp into pixels, e.g. 100 × 2.0 = 200
			// px on a density-2 screen.
			int size = (int) (100 * context.getResources().getDisplayMetrics().density);
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new LinearLayout.LayoutParams(size, size));
			cell.addView(new TextView(context));
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		DatalistBean item = list.get(position);
		((TextView) cell.getChildAt(1)).setText(item.getName());
		// Loading is skipped when the spot has no image URL.
		if (item.getImage() != null) {
			bitmapUtils.display(cell.getChildAt(0), item.getImage());
		}
		return cell;
	}
}
