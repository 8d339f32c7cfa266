/*
 * Binds withdrawal records to ListView rows. getCount sizes the list. getView inflates the row
 * layout only when no recycled view is passed in, and keeps its three text views in a ViewHolder
 * stored as the view's tag. It then fills those views from the record at that position.
 */
package com.jaltarex.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.bean.second.CashRecord;
import com.jaltarex.guidetalker.R;

import java.util.List;

/** The guide's withdrawals: amount in yuan, state (0 pending, 1 paid out) and time. */
public class CashRecordAdapter extends BaseAdapter {
	private final Context context;
	private final List<CashRecord.CashRecordItem> list;

	public CashRecordAdapter(Context context, List<CashRecord.CashRecordItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing; getItem and getView still assume
		// a non-null list.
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
			convertView = View.inflate(context, R.layout.eritem_cashrecord, null);
			holder = new ViewHolder();
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CashRecord.CashRecordItem item = list.get(position);
		// The amount is divided by 100 as a float, so 1250 shows as ¥12.5.
		holder.tv_money.setText("¥" + (item.money / 100f));
		holder.tv_time.setText(item.time);
		holder.tv_state.setText(item.status == 1 ? "已到账" : "申请中");
		return convertView;
	}

	static class ViewHolder {
		TextView tv_money;
		TextView tv_time;
		TextView tv_state;
	}
}
