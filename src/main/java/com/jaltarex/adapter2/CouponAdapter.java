package com.jaltarex.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.bean.second.Coupon;

import java.util.List;

/** The user's coupons: worth in yuan, validity dates, and whether the coupon has expired (is_lose 1). */
public class CouponAdapter extends BaseAdapter {
	private final Context context;
	private final List<Coupon.CouponItem> list;

	public CouponAdapter(Context context, List<Coupon.CouponItem> list) {
		this.context = context;
		this.list = list;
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
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		row.setPadding(24, 24, 24, 24);
		Coupon.CouponItem item = list.get(position);
		row.setText("¥" + (item.worth / 100f) + "  " + item.start_time + " 至 " + item.end_time
				+ "  " + (item.is_lose == 1 ? "已过期" : "可使用"));
		row.setEnabled(item.is_lose != 1);
		return row;
	}
}
