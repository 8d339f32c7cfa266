/*
 * Shows the details of one past order, named by the "demand_id" intent extra, and offers a comment
 * action when none exists. initData fetches the detail only when logged in with a non-empty
 * session. When the status is "1", getData's success callback fills the text views, avatar, rating
 * row and price from demand_info. The comment button opens AddComAty with the same demand_id.
 */
package com.jaltarex.guidetalker2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.HistoryOrderDetail;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.view.circle.circleWithBorder.CircularImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class OrderInfoAty extends BaseActivity {

	BitmapUtils bitmapUtils;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.tv_scenery)
	TextView tv_scenery;
	@ViewInject(R.id.tv_ordertime)
	TextView tv_ordertime;
	@ViewInject(R.id.tv_otherinfo)
	TextView tv_otherinfo;
	@ViewInject(R.id.tv_totalprice)
	TextView tv_totalprice;
	@ViewInject(R.id.tv_starttime)
	TextView tv_starttime;
	@ViewInject(R.id.tv_endtime)
	TextView tv_endtime;
	@ViewInject(R.id.tv_ordernum)
	TextView tv_ordernum;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.iv_avatar)
	CircularImageView iv_avatar;
	@ViewInject(R.id.tv_count)
	TextView tv_count;
	@ViewInject(R.id.ratingbar_guide)
	RatingBar ratingbar_guide;
	@ViewInject(R.id.tv_status)
	TextView tv_status;
	@ViewInject(R.id.bt_comment)
	Button bt_comment;
	@ViewInject(R.id.rl_status)
	RelativeLayout rl_status;
	private String demand_id;
	private String session_id;

	SecondEngine secondEngine;

	private HistoryOrderDetail historyOrderDetail;
	private GuideTalkerApplication app;
	private boolean isLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// Read first and reused for both the fetch and the comment screen; a missing extra leaves
		// it null.
		demand_id = getIntent().getStringExtra("demand_id");
		bitmapUtils = new BitmapUtils(this);
		secondEngine = new SecondEngine();
		app = GuideTalkerApplication.getApplication();
		isLog = app.isLoggedIn();
		setContentView(R.layout.aty_orderinfo);
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		bt_comment.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Without a login or a session no request is made, and the layout's default texts stay.
		if (isLog) {
			session_id = app.getSessionId();
			if (!TextUtils.isEmpty(session_id)) {
				getData();
			}
		}

	}

	private void getData() {
		secondEngine.historyOrderDetail(session_id, demand_id,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> stringResponseInfo) {
						String result = stringResponseInfo.result;
						ExLog.l("历史订单详情返回来的是" + result);
						historyOrderDetail = GsonUtil.jsonToBean(result,
								HistoryOrderDetail.class);

						// The server message is shown before the status check, so it also appears
						// when the status is not "1".
						UIUtils.showToastSafe(historyOrderDetail.mess);
						if (historyOrderDetail.status.equals("1")) {
							// 设置信息
							tv_scenery
									.setText(historyOrderDetail.demand_info.destination);
							tv_starttime
									.setText(historyOrderDetail.demand_info.trip_start);
							tv_endtime
									.setText(historyOrderDetail.demand_info.trip_end);
							tv_ordernum
									.setText(historyOrderDetail.demand_info.demand_no);
							// Remarks, name and avatar are set only when non-empty, so blank
							// values keep what the layout shows; the other fields are set
							// unconditionally.
							if (!TextUtils
									.isEmpty(historyOrderDetail.demand_info.remarks)) {
								tv_otherinfo
										.setText(historyOrderDetail.demand_info.remarks);
							}
							if (!TextUtils
									.isEmpty(historyOrderDetail.demand_info.real_name)) {
								tv_name.setText(historyOrderDetail.demand_info.real_name);
							}
							if (!TextUtils
									.isEmpty(historyOrderDetail.demand_info.avatar)) {
								bitmapUtils.display(iv_avatar,
										historyOrderDetail.demand_info.avatar);
							}
							tv_count.setText(historyOrderDetail.demand_info.peoples);
							tv_ordertime
									.setText(historyOrderDetail.demand_info.order_time);
							// 0 hides the rating row and shows the comment button; 1 shows the
							// rated label with the score and hides the button; any other value
							// leaves both as laid out.
							switch (historyOrderDetail.demand_info.is_comment) {
							case 0:
								rl_status.setVisibility(View.GONE);
								bt_comment.setVisibility(View.VISIBLE);
								break;
							case 1:
								rl_status.setVisibility(View.VISIBLE);
								tv_status.setText("已评价");
								ratingbar_guide.setRating(historyOrderDetail.demand_info.score);
								bt_comment.setVisibility(View.GONE);
								break;

							default:
								break;
							}
							// The price arrives as a string and is divided by 100: "1500" gives
							// 15.0, shown as "15.0", and "12345" gives 123.45. A non-numeric
							// string makes parseFloat throw NumberFormatException.
							float fprice = Float
									.parseFloat(historyOrderDetail.demand_info.price) / 100f;
							tv_totalprice.setText(fprice + "");
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						// A failed request only shows a toast; the views keep their layout
						// defaults.
						UIUtils.showToastSafe("获取订单详情失败");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.bt_comment:
			addComment();
			break;
		}
	}

	/**
	 * Passes the same demand_id so the comment screen targets this order.
	 */
	private void addComment() {
		Intent intent = new Intent(this, AddComAty.class);
		intent.putExtra("demand_id", demand_id);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Resume and pause are forwarded to the push and analytics SDKs before super.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
