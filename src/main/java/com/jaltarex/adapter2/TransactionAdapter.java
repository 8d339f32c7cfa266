/*
 * Lists income records. Each row shows the time, a person's name, their avatar and destination,
 * the total amount and the rebate share. getView binds one IncomeDetail.IncomeDetailItem to a
 * recycled row and caches the child views in ViewHolder. The list is held as given, and the
 * constructor without a list starts empty.
 */
package com.jaltarex.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.bean.second.IncomeDetail;
import com.jaltarex.guidetalker.R;
import com.jaltarex.view.circle.circleWithBorder.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter extends BaseAdapter {
    private List<IncomeDetail.IncomeDetailItem> list;
    private Context context;
    private BitmapUtils bitmapUtils;

    public TransactionAdapter(Context context, List<IncomeDetail.IncomeDetailItem> list) {
        this.context = context;
        this.list = list;
        // One BitmapUtils per adapter, shared by every row's avatar load.
        bitmapUtils = new BitmapUtils(context);
    }

    public TransactionAdapter(Context context) {
        this(context, new ArrayList<IncomeDetail.IncomeDetailItem>());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IncomeDetail.IncomeDetailItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up only when there is no row to recycle. A recycled row brings
        // its holder back through the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.eritem_transaction, null);

            holder = new ViewHolder();
            holder.tv_transactiontime = (TextView) convertView.findViewById(R.id.tv_transactiontime);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_scenery = (TextView) convertView.findViewById(R.id.tv_scenery);
            holder.iv_avatar = (CircularImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
            holder.tv_rebate = (TextView) convertView.findViewById(R.id.tv_rebate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IncomeDetail.IncomeDetailItem incomeDetailItem = list.get(position);
        // A null avatar shows the default picture, and a null destination an empty text.
        if (incomeDetailItem.avatar != null) {
            bitmapUtils.display(holder.iv_avatar, incomeDetailItem.avatar);
        } else {
            holder.iv_avatar.setImageResource(R.drawable.portrait_default);
        }
        if (incomeDetailItem.destination != null) {
            holder.tv_scenery.setText(incomeDetailItem.destination);
        } else {
            holder.tv_scenery.setText("");
        }
        holder.tv_transactiontime.setText(incomeDetailItem.time);//时间
        // Both amounts are stored in hundredths and divided as floats, so money 12345 shows as
        // 123.45 and a rebate of 50 shows as 0.5.
        float price = incomeDetailItem.money;//总价
        float rebate = incomeDetailItem.rebate;//分成
        price = price / 100;
        rebate = rebate / 100;
        holder.tv_income.setText(price + "");//总价

        holder.tv_name.setText(incomeDetailItem.real_name);//游客姓名
        holder.tv_rebate.setText(rebate + "");//分成


        return convertView;
    }

    /**
     * Caches a row's child views. One instance is stored as each row's tag and read back when the
     * row is recycled.
     */
    static class ViewHolder {
        TextView tv_transactiontime;

        TextView tv_name;
        TextView tv_scenery;
        CircularImageView iv_avatar;
        TextView tv_income;
        TextView tv_rebate;
    }
}
