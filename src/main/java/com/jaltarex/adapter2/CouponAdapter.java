/*
 * Binds coupon items to list rows. Each row layout is inflated once and its text views are cached
 * in a ViewHolder tag for reuse. getView then writes the worth, the validity range and the state
 * of the coupon at that position.
 */
package com.jaltarex.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.bean.second.Coupon;
import com.jaltarex.guidetalker.R;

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.eritem_coupon, null);
			holder = new ViewHolder();
			holder.tv_worth = (TextView) convertView.findViewById(R.id.tv_worth);
			holder.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Coupon.CouponItem item = list.get(position);
		// Worth is stored in hundredths; 500 displays as ¥5.0 because the float division always
		// prints a decimal.
		holder.tv_worth.setText("¥" + (item.worth / 100f));
		holder.tv_validity.setText(item.start_time + " 至 " + item.end_time);
		holder.tv_state.setText(item.is_lose == 1 ? "已过期" : "可使用");
		// An expired coupon's row is disabled; the enabled state is set on every bind because a
		// reused row may have been disabled by an earlier expired item.
		convertView.setEnabled(item.is_lose != 1);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_worth;
		TextView tv_validity;
		TextView tv_state;
	}
}
