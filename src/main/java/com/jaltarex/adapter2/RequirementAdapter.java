/*
 * Lists open demands that a guide can take. Each row shows the destination, party size, trip
 * dates, the required guide grade as a rating and as the single price for that grade, the total
 * price and the remarks. getView binds one DemandTop.DemandTopItem to a recycled row. The
 * take-order button forwards the row's demand id to the GetOrderListener set through setListener,
 * and without a listener the button does nothing.
 */
package com.jaltarex.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltarex.bean.second.DemandTop;
import com.jaltarex.guidetalker.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class RequirementAdapter extends BaseAdapter {
    /**
     * Held as given, not copied. The constructor without a list starts with an empty ArrayList.
     */
    private List<DemandTop.DemandTopItem> list;
    private Context context;
    private BitmapUtils bitmapUtils;
    /**
     * This listener is optional and can be set after the rows are bound, because the click handler
     * reads it when the button is tapped.
     */
    private GetOrderListener listener;

    public void setListener(GetOrderListener listener) {
        this.listener = listener;
    }

    public RequirementAdapter(Context context, List<DemandTop.DemandTopItem> list) {
        this.context = context;
        this.list = list;
        bitmapUtils = new BitmapUtils(context);
    }

    public RequirementAdapter(Context context) {
        this(context, new ArrayList<DemandTop.DemandTopItem>());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DemandTop.DemandTopItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.eritem_requirement, null);
            holder = new ViewHolder();
            holder.tv_scenery = (TextView) convertView.findViewById(R.id.tv_scenery);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
            holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
            holder.tv_singleprice = (TextView) convertView.findViewById(R.id.tv_singleprice);
            holder.tv_totalprice = (TextView) convertView.findViewById(R.id.tv_totalprice);
            holder.tv_otherinfo = (TextView) convertView.findViewById(R.id.tv_otherinfo);
            holder.tv_remainingtime = (TextView) convertView.findViewById(R.id.tv_remainingtime);
            holder.bt_getorder = (Button) convertView.findViewById(R.id.bt_getorder);
            holder.ratingbar_guide = (RatingBar) convertView.findViewById(R.id.ratingbar_guide);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DemandTop.DemandTopItem item = list.get(position);//item
        // The grade is parsed as an integer, so it must be a whole-number string here. For
        // example, "4" gives 79, and a whole grade outside 1 to 5 keeps the default of 29.
        int grade = Integer.parseInt(item.grade);
        int singleprice = 29;
        switch (grade) {
            case 1://导游等级
                singleprice = 29;
                break;
            case 2:
                singleprice = 39;
                break;
            case 3:
                singleprice = 59;
                break;
            case 4:
                singleprice = 79;
                break;
            case 5:
                singleprice = 99;
                break;
        }
        holder.tv_singleprice.setText(singleprice + "");
        /*拿到后台的值*/
        holder.tv_scenery.setText(item.destination);
        holder.tv_count.setText(item.peoples + "");
        holder.tv_starttime.setText(item.trip_start);
        holder.tv_endtime.setText(item.trip_end);
        // The same grade string drives the rating bar, parsed as a float.
        holder.ratingbar_guide.setRating(Float.parseFloat(item.grade));
        String remarks = item.remarks;//备注
        holder.tv_otherinfo.setText(remarks + "");
        // The total price arrives in hundredths as a whole-number string, so "11800" becomes
        // 118.0.
        float floatprice = Long.parseLong(item.price) / 100f;
        holder.tv_totalprice.setText(floatprice + "");

        // The handler is set again on every bind so that a recycled row's button sends the id of
        // the item the row now shows.
        holder.bt_getorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.grabOrder(item.demand_id);
                }

            }
        });

        return convertView;
    }

    static class ViewHolder {

        TextView tv_scenery;//景点
        TextView tv_count;//人数
        TextView tv_starttime;//开始时间
        TextView tv_endtime;//结束时间
        TextView tv_singleprice;//单
        TextView tv_totalprice;//总
        TextView tv_otherinfo;//备注
        TextView tv_remainingtime;
        RatingBar ratingbar_guide;
        Button bt_getorder;//抢单
    }

    /**
     * Callback for the take-order button. It receives the demand id of the row that was tapped.
     */
    public interface GetOrderListener {
        public void grabOrder(String demand_id);
    }
}
