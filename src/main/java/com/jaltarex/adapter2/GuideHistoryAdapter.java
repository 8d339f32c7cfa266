/*
 * Lists history orders with status, destination, order time, total price and an optional checkbox
 * for picking rows. Whether each row's checkbox area shows, and whether it is checked, both come
 * from fields on the item, so the item holds the selection rather than the row view. getList hands
 * out the same list, so callers can flip isShowCheck or read isChecked and then refresh. Each user
 * toggle also posts the item's demand_id on the default EventBus so a subscriber can track the
 * selection.
 */
package com.jaltarex.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.bean.second.CurrentOrder.CurrentOrderItem;
import com.jaltarex.guidetalker.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class GuideHistoryAdapter extends BaseAdapter {

	public GuideHistoryAdapter(Context context) {
		this(context, new ArrayList<CurrentOrderItem>());
	}

	private BitmapUtils bitmapUtils;
	private Context context;
	private List<CurrentOrderItem> list;

	/**
	 * Returns the live list, not a copy; edits to it reach the screen only after
	 * notifyDataSetChanged.
	 */
	public List<CurrentOrderItem> getList() {
		return list;
	}

	public GuideHistoryAdapter(Context context, List<CurrentOrderItem> list) {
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
		// Views are looked up only for a freshly inflated row; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.eritem_historyorder,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_ordertime = (TextView) convertView
					.findViewById(R.id.tv_ordertime);
			viewHolder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			viewHolder.tv_scenery = (TextView) convertView
					.findViewById(R.id.tv_scenery);
			viewHolder.rl_ch = (RelativeLayout) convertView
					.findViewById(R.id.rl_ch);
			viewHolder.ch = (CheckBox) convertView.findViewById(R.id.ch);
			viewHolder.tv_totalprice = (TextView) convertView
					.findViewById(R.id.tv_totalprice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CurrentOrderItem demand = list.get(position);
		// GONE rather than INVISIBLE, so a hidden checkbox area takes no space in the row.
		if (demand.isShowCheck) {
			viewHolder.rl_ch.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rl_ch.setVisibility(View.GONE);
		}
		// a recycled row still carries the previous item's listener
		viewHolder.ch.setOnCheckedChangeListener(null);
		// With no listener attached, restoring the stored state posts no "add" or "minus". It also
		// cannot write into the item the row showed before.
		viewHolder.ch.setChecked(demand.isChecked);
		viewHolder.ch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each user toggle is kept in the item and posts demand_id once, under "add" when
				// checked and "minus" when unchecked.
				demand.isChecked = isChecked;
				if (isChecked) {
					EventBus.getDefault().post(demand.demand_id, "add");
				} else {
					EventBus.getDefault().post(demand.demand_id, "minus");
				}
			}
		});
		// Codes 0 to 4 map to published, accepted, paid, awaiting review and reviewed; any other
		// code sets no text.
		switch (demand.status) {
		case 0:
			viewHolder.tv_status.setText("已发布");
			break;

		case 1:
			viewHolder.tv_status.setText("已接单");
			break;

		case 2:
			viewHolder.tv_status.setText("已付款");
			break;
		case 3:
			viewHolder.tv_status.setText("待评价");
			break;
		case 4:
			viewHolder.tv_status.setText("已评价");
			break;

		default:
			break;
		}
		viewHolder.tv_scenery.setText(demand.destination);
		viewHolder.tv_ordertime.setText(demand.order_time);
		// price holds the amount in hundredths as a string: "12345" shows 123.45, and "1500"
		// prints as "15.0" through float-to-string. A null or non-numeric price throws.
		float floatprice = Long.parseLong(demand.price) / 100f;
		viewHolder.tv_totalprice.setText(floatprice + "");
		return convertView;
	}

	/**
	 * Caches the six child views of a history row.
	 */
	static class ViewHolder {
		TextView tv_scenery;
		TextView tv_status;
		TextView tv_ordertime;
		TextView tv_totalprice;
		RelativeLayout rl_ch;
		CheckBox ch;
	}

}
