/*
 * Lists the user's history demands with status, destination, order time, total price and an
 * optional selection checkbox. Checkbox visibility and state are read from each Demand, so the
 * selection lives in the items. getList exposes that same list so callers can toggle isShowCheck
 * or collect checked items. Toggling a box posts the demand_id on the default EventBus under "add"
 * or "minus", and tapping a row opens OrderInfoAty for that demand.
 */
package com.jaltarex.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.bean.second.Demand;
import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker2.OrderInfoAty;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class HistoryOrderAdapter extends BaseAdapter {

	public HistoryOrderAdapter(Context context) {
		this(context, new ArrayList<Demand>());
	}

	private Context context;
	private List<Demand> list;

	/**
	 * The list is stored by reference, so later edits by the caller show after
	 * notifyDataSetChanged.
	 */
	public HistoryOrderAdapter(Context context, List<Demand> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * Gives back the live list; changing isShowCheck or isChecked on its items takes effect on the
	 * next refresh.
	 */
	public List<Demand> getList() {
		return list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows inflate the layout and look up views; recycled rows take the holder from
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
		final Demand demand = list.get(position);
		// GONE removes the checkbox area from the layout entirely, so rows without selection keep
		// a compact height.
		if (demand.isShowCheck) {
			viewHolder.rl_ch.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rl_ch.setVisibility(View.GONE);
		}
		// a recycled row still carries the previous item's listener
		viewHolder.ch.setOnCheckedChangeListener(null);
		// Because the old listener was removed first, setting the saved state here fires nothing
		// and leaves the previously shown Demand untouched.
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
		// Codes 0 to 4 show published, accepted, paid, awaiting review and reviewed; other codes
		// set no text.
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
		// Dividing by 100f turns a hundredths amount into units: "9900" shows "99.0" and "12345"
		// shows "123.45". A null or non-numeric price throws.
		float floatprice=Long.parseLong(demand.price)/100f;
		viewHolder.tv_totalprice.setText(floatprice+"");
		// Replaced on each bind, so a recycled row opens the demand it now shows, passed only by
		// its demand_id under the "demand_id" key.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderInfoAty.class);
				intent.putExtra("demand_id", demand.demand_id);
				context.startActivity(intent);
			}
		});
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
