package com.jaltarex.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.bean.second.CashRecord;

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
		CashRecord.CashRecordItem item = list.get(position);
		row.setText("¥" + (item.money / 100f) + "  " + (item.status == 1 ? "已到账" : "申请中") + "  " + item.time);
		return row;
	}
}
