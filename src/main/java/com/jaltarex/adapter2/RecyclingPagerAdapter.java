package com.jaltarex.adapter2;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that builds its pages through getView and reuses the pages that leave the pager.
 * Each page carries its list index (position modulo the list size) as its id and reports its
 * clicks to onClick, so a subclass learns which item was tapped.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private final List<View> recycled = new ArrayList<View>();
	private int maxListSize;

	public abstract View getView(int position, View convertView, ViewGroup container);

	public void setMaxListSize(int maxListSize) {
		this.maxListSize = maxListSize;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View view = getView(position, convertView, container);
		view.setId(maxListSize > 0 ? position % maxListSize : position);
		view.setOnClickListener(this);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycled.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View v) {
	}
}
