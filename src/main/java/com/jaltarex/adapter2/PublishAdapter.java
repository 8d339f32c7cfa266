/*
 * Backs a list of the user's published demands. Each row shows trip details, a status label, the
 * action panel for the demand's current stage, and the guide's name, avatar and grade. getView
 * binds one Demand to a recycled row through ViewHolder and wires the row's buttons. Pay and
 * comment open another screen with the demand id, and contact posts the guide's mobile number on
 * the event bus. Cancel and delete both pass through cancelOrder's confirmation dialog to
 * cancelAndDelOrder, which sends the request with the session id read at construction and posts a
 * refresh event when the server reports status "1".
 */
package com.jaltarex.adapter2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.bean.second.Demand;
import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker2.AddComAty;
import com.jaltarex.guidetalker2.PayOrderAty;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.view.circle.circleWithBorder.CircularImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PublishAdapter extends BaseAdapter {
    /**
     * Single price for each guide grade, indexed by grade minus one, so grade 1 shows 29 and grade
     * 5 shows 99. Only these five entries are read, one for each grade case in getView.
     */
    int[] prices = {29, 39, 59, 79, 99};//价格数组
    /**
     * Held as given, not copied. The constructor without a list starts with an empty ArrayList, so
     * getCount returns 0 until items are added to it.
     */
    private List<Demand> list;
    private Context context;
    private BitmapUtils bitmapUtils;
    private SecondEngine secondEngine;

    private GuideTalkerApplication app;
    /**
     * Read once in the constructor, so every cancel request from this adapter sends the session id
     * that was current when the adapter was built.
     */
    private String session_id;

    public PublishAdapter(Context context) {
        this(context, new ArrayList<Demand>());
    }

    public PublishAdapter(Context context, List<Demand> list) {
        this.context = context;
        this.list = list;
        // One BitmapUtils and one SecondEngine per adapter, shared by all rows and by all cancel
        // requests.
        bitmapUtils = new BitmapUtils(context);
        secondEngine = new SecondEngine();

        app = GuideTalkerApplication.getApplication();
        session_id = app.getSessionId();


    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Demand getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the demand when
        // the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up only when there is no row to recycle. A recycled row brings
        // its holder back through the tag, and the values below are then set from the current
        // demand.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.eritem_publish, null);
            holder = new ViewHolder();
            holder.tv_ordertime = (TextView) convertView.findViewById(R.id.tv_ordertime);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_scenery = (TextView) convertView.findViewById(R.id.tv_scenery);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
            holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
            holder.tv_singleprice = (TextView) convertView.findViewById(R.id.tv_singleprice);
            holder.tv_totalprice = (TextView) convertView.findViewById(R.id.tv_totalprice);
            holder.tv_otherinfo = (TextView) convertView.findViewById(R.id.tv_otherinfo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ratingbar_guide = (RatingBar) convertView.findViewById(R.id.ratingbar_guide);
            holder.iv_avatar = (CircularImageView) convertView.findViewById(R.id.iv_avatar);
            holder.ll_servicing = (LinearLayout) convertView.findViewById(R.id.ll_servicing);
            holder.ll_payed = (LinearLayout) convertView.findViewById(R.id.ll_payed);
            holder.ll_published = (LinearLayout) convertView.findViewById(R.id.ll_published);
            holder.ll_received = (LinearLayout) convertView.findViewById(R.id.ll_received);
            holder.bt_cancel = (Button) convertView.findViewById(R.id.bt_cancel);
            holder.bt_connectguide = (Button) convertView.findViewById(R.id.bt_connectguide);
            holder.bt_delete = (Button) convertView.findViewById(R.id.bt_delete);
            holder.bt_comment = (Button) convertView.findViewById(R.id.bt_comment);
            holder.bt_pay2 = (Button) convertView.findViewById(R.id.bt_pay2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Demand demand = list.get(position);//item
        // Picks the status label and shows one of the four action panels. Status 0 and status 4
        // share the published panel, 1 uses the received panel, 2 the paid panel and 3 the
        // servicing panel. Inside status 2, is_ready equal to 1 changes only the label, not the
        // panel.
        switch (demand.status) {
            case 0://已发布
                holder.tv_status.setText("已发布");
                holder.ll_servicing.setVisibility(View.GONE);
                holder.ll_payed.setVisibility(View.GONE);
                holder.ll_received.setVisibility(View.GONE);
                holder.ll_published.setVisibility(View.VISIBLE);
                break;
            case 1://已接单
                holder.tv_status.setText("已接单");
                holder.ll_servicing.setVisibility(View.GONE);
                holder.ll_payed.setVisibility(View.GONE);
                holder.ll_received.setVisibility(View.VISIBLE);
                holder.ll_published.setVisibility(View.GONE);
                break;
            case 2://已付款
                if (demand.is_ready == 1) {//在路上
                    holder.tv_status.setText("在路上");
                } else {
                    holder.tv_status.setText("已付款");
                }
                holder.ll_servicing.setVisibility(View.GONE);
                holder.ll_payed.setVisibility(View.VISIBLE);
                holder.ll_received.setVisibility(View.GONE);
                holder.ll_published.setVisibility(View.GONE);
                break;
            case 3://待评价
                holder.tv_status.setText("待评价");
                holder.ll_servicing.setVisibility(View.VISIBLE);
                holder.ll_payed.setVisibility(View.GONE);
                holder.ll_received.setVisibility(View.GONE);
                holder.ll_published.setVisibility(View.GONE);
                break;
            case 4://已完成
                holder.tv_status.setText("已完成");
                holder.ll_servicing.setVisibility(View.GONE);
                holder.ll_payed.setVisibility(View.GONE);
                holder.ll_received.setVisibility(View.GONE);
                holder.ll_published.setVisibility(View.VISIBLE);
                break;
        }

        //is_complete, 1:服务完成
        if (demand.is_complete.equals("1")) {
            // This check runs after the status switch, so a completed service overrides whatever
            // the status chose and gives the same label and panel as status 4.
            holder.tv_status.setText("已完成");
            holder.ll_servicing.setVisibility(View.GONE);
            holder.ll_payed.setVisibility(View.GONE);
            holder.ll_received.setVisibility(View.GONE);
            holder.ll_published.setVisibility(View.VISIBLE);
        }

        holder.tv_scenery.setText(demand.destination);
        holder.tv_ordertime.setText(demand.order_time);
        if (!TextUtils.isEmpty(demand.price)) {
            // The price arrives as a string in hundredths, so "5900" becomes 59.0. When it is
            // empty the total price text is not set.
            float floatprice = Float.parseFloat(demand.price) / 100;
            holder.tv_totalprice.setText(floatprice + "");

        }
        holder.tv_starttime.setText(demand.trip_start);
        holder.tv_endtime.setText(demand.trip_end);
        // A missing guide name shows as empty text.
        if (demand.real_name != null) {
            holder.tv_name.setText(demand.real_name);
        } else {
            holder.tv_name.setText("");
        }
        holder.tv_otherinfo.setText(demand.remarks + "");
        holder.tv_count.setText(demand.peoples + "");

        // The grade is truncated toward zero before the single price is chosen, so "3.5" selects
        // prices[2] and shows 59. The rating bar further down gets the unrounded 3.5.
        int grade = (int) Float.parseFloat(demand.grade);
        switch (grade) {
            case 1:
                holder.tv_singleprice.setText(prices[0] + "");
                break;
            case 2:
                holder.tv_singleprice.setText(prices[1] + "");
                break;
            case 3:
                holder.tv_singleprice.setText(prices[2] + "");
                break;
            case 4:
                holder.tv_singleprice.setText(prices[3] + "");
                break;
            case 5:
                holder.tv_singleprice.setText(prices[4] + "");
                break;
        }

        holder.bt_connectguide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the guide's mobile number to event bus subscribers registered under the
                // tag "call". The adapter does not place the call itself.
                EventBus.getDefault().post(demand.mobile, "call");
            }
        });

        holder.bt_pay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the payment screen for this demand, passing its id under the key
                // "demand_id".
                Intent intent = new Intent(context, PayOrderAty.class);
                intent.putExtra("demand_id", demand.demand_id);
                context.startActivity(intent);
            }
        });

        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete and cancel both go through the same confirmation dialog and the same
                // server call.
                cancelOrder(demand.demand_id);
            }
        });
        holder.bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder(demand.demand_id);
            }
        });
        holder.bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the comment screen with the demand id under the same "demand_id" key that
                // payment uses.
                Intent intent = new Intent(context, AddComAty.class);
                intent.putExtra("demand_id", demand.demand_id);
                context.startActivity(intent);
            }
        });


        holder.ratingbar_guide.setRating(Float.parseFloat(demand.grade));
        // Rows without an avatar skip the image load and show the default picture.
        if (demand.avatar != null) {
            bitmapUtils.display(holder.iv_avatar, demand.avatar);
        } else {
            holder.iv_avatar.setImageResource(R.drawable.portrait_default);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups. One instance is
     * stored as each row's tag.
     */
    static class ViewHolder {
        CircularImageView iv_avatar;//头像
        TextView tv_name;//导游姓名
        TextView tv_status;//订单状态
        TextView tv_ordertime;//下单时间
        TextView tv_scenery;//景点
        TextView tv_count;//人数
        TextView tv_starttime;//开始时间
        TextView tv_endtime;//结束时间
        TextView tv_singleprice;//单
        TextView tv_totalprice;//总
        TextView tv_otherinfo;//备注
        RatingBar ratingbar_guide;
        Button bt_connectguide;//联系导游

        /**
         * Each panel holds the buttons for one stage, and getView leaves only one panel visible at
         * a time.
         */
        LinearLayout ll_servicing;
        LinearLayout ll_payed;
        LinearLayout ll_published;
        LinearLayout ll_received;
        /*不同状态对应的按钮*/
        Button bt_pay2;/*立即付款*/
        Button bt_cancel;/*取消订单*/
        Button bt_delete;/*删除订单*/
        Button bt_comment;/*评价*/

    }

    //取消订单
    private void cancelOrder(final String demand_id) {
        // Asks for confirmation before any request is sent. Because the dialog is not cancelable,
        // back presses and outside taps do not close it, so only its two buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("您确定要删除订单吗?");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Only the positive button reaches the server. The negative button just closes the
                // dialog.
                cancelAndDelOrder(demand_id);


            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        builder.create().show();
    }

    private void cancelAndDelOrder(final String demand_id) {
        // Sends the cancel-and-delete request for one demand, using the session id captured at
        // construction.
        secondEngine.cancelAndDelOrder(session_id, demand_id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                String result = stringResponseInfo.result;
                ExLog.l("删除订单的结果是" + result);
                // The reply is parsed into CommonJson, and its message is shown whether or not the
                // server accepted the request.
                CommonJson commonJson = GsonUtil.jsonToBean(result, CommonJson.class);
                UIUtils.showToastSafe(commonJson.mess);
                // Only status "1" counts as success. In that case a "refresh" event is posted
                // under the tag "refresh" for subscribers to reload the list; the adapter does not
                // remove the row itself.
                if (commonJson.status.equals("1")) {
                    EventBus.getDefault().post("refresh", "refresh");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP failures show a fixed message and post no refresh event.
                UIUtils.showToastSafe("删除失败");
            }
        });
    }


}
