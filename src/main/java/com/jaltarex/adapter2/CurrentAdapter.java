/*
 * Shows current orders as list rows with destination, avatar, name, publish time and a status
 * label, reusing rows through a ViewHolder kept in each row's tag. Each bind also sets two
 * listeners tied to that row's item. The button posts the item's mobile on the default EventBus
 * under the "currentCall" tag. Tapping the row opens GuideOrderInfoAty with the item's demand_id
 * as the "demand_id" extra.
 */
package com.jaltarex.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaltarex.bean.second.CurrentOrder.CurrentOrderItem;
import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker2.GuideOrderInfoAty;
import com.jaltarex.view.circle.circleWithBorder.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CurrentAdapter extends BaseAdapter {

	/**
	 * Starts with a new empty ArrayList, so getCount returns 0.
	 */
	public CurrentAdapter(Context context) {
		this(context, new ArrayList<CurrentOrderItem>());
	}

	private BitmapUtils bitmapUtils;
	private Context context;
	private List<CurrentOrderItem> list;

	/**
	 * Keeps the caller's list by reference, so changes to it appear after notifyDataSetChanged.
	 */
	public CurrentAdapter(Context context, List<CurrentOrderItem> list) {
		super();
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CurrentOrderItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row looks up its six views; a recycled row gets them from its
		// tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.eritem_currentorder,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_scenery = (TextView) convertView
					.findViewById(R.id.tv_scenery);
			viewHolder.iv_avatar = (CircularImageView) convertView
					.findViewById(R.id.iv_avatar);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_publishtime = (TextView) convertView
					.findViewById(R.id.tv_publishtime);
			viewHolder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			viewHolder.bt_connnectguide = (Button) convertView
					.findViewById(R.id.bt_connnectguide);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CurrentOrderItem item = list.get(position);
		// Status codes 0 to 4 each pick a fixed label (published, awaiting payment, paid, in
		// service, completed); any other code sets no text.
		switch (item.status) {

		case 0:
			viewHolder.tv_status.setText("已发布");
			break;

		case 1:
			viewHolder.tv_status.setText("待付款");
			break;

		case 2:
			viewHolder.tv_status.setText("已付款");
			break;

		case 3:
			viewHolder.tv_status.setText("服务中");
			break;

		case 4:
			viewHolder.tv_status.setText("已完成");
			break;

		default:
			break;
		}
		viewHolder.tv_name.setText(item.nickname);
		viewHolder.tv_scenery.setText(item.destination);
		viewHolder.tv_publishtime.setText(item.order_time);
		if (!TextUtils.isEmpty(item.avatar)) {
			bitmapUtils.display(viewHolder.iv_avatar, item.avatar);
		} else {
			viewHolder.iv_avatar.setImageResource(R.drawable.portrait_default);
		}
		// Both listeners are replaced on every bind and capture the final local item. A recycled
		// row's button and body therefore always act on the order it currently shows.
		viewHolder.bt_connnectguide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event carries only the mobile string; it reaches subscribers registered for
				// the "currentCall" tag.
				EventBus.getDefault().post(item.mobile, "currentCall");
			}
		});
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GuideOrderInfoAty.class);
				// demand_id is the only order data handed to the detail screen.
				intent.putExtra("demand_id", item.demand_id);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the six child views found when a row is inflated.
	 */
	static class ViewHolder {
		TextView tv_scenery;
		CircularImageView iv_avatar;
		TextView tv_name;
		TextView tv_status;
		TextView tv_publishtime;
		Button bt_connnectguide;
	}

}
