/*
 * Shows the logged-in user's coupons in a pull-to-refresh list. Each time the window gains focus
 * with a non-empty session, the list is told to refresh. onRefresh, registered as the list's
 * listener, waits 600 ms, empties the shared list and requests the coupons. The reply's items are
 * appended to that same list and a new adapter is built over it, or the empty view is shown
 * instead. Login state is read once in initView, while the session id is reread on every focus
 * gain.
 */
package com.jaltarex.guidetalker2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.adapter2.CouponAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.Coupon;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.ListUtils;
import com.jaltarex.utils.PickTimeUtil;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.view.xlistview.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CouponAty extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Backing list shared by every adapter built here; it is cleared on refresh and refilled by
	 * addList, never replaced.
	 */
	private List<Coupon.CouponItem> list;
	@ViewInject(R.id.lv_main)
	XListView lv_main;
	private boolean isLog;
	private GuideTalkerApplication app;
	private String session_id;
	private CouponAdapter couponAdapter;
	private Coupon coupon;
	SecondEngine secondEngine;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.rl_none)
	RelativeLayout rl_none;
	@ViewInject(R.id.tv_none)
	TextView tv_none;
	/**
	 * Only carries the delayed refresh runnable; handleMessage handles no messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initView() {
		// The list must exist before the adapter below is built on it.
		list = new ArrayList<Coupon.CouponItem>();
		app = GuideTalkerApplication.getApplication();
		// Read only once, so logging in while this activity lives never starts a refresh here.
		isLog = app.isLoggedIn();
		secondEngine = new SecondEngine();
		session_id = app.getSessionId();
		// The content view is set before inject so the annotated fields resolve against this
		// layout.
		setContentView(R.layout.aty_coupon);
		ViewUtils.inject(this);
		lv_main.setPullLoadEnable(true);
		lv_main.setPullRefreshEnable(true);
		lv_main.setXListViewListener(this);
		lv_main.setAutoLoadEnable(true);
		couponAdapter = new CouponAdapter(this, list);
		lv_main.setAdapter(couponAdapter);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Every focus gain, such as returning from another screen, fetches the coupons again.
			if (isLog) {
				session_id = app.getSessionId();
				if (!TextUtils.isEmpty(session_id)) {
					lv_main.autoRefresh();
				}
			}
		}
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	/**
	 * With an empty session id no request is made. A status other than "1" shows the empty view,
	 * and a failed request is toasted.
	 */
	private void getList() {
		if (TextUtils.isEmpty(session_id)) {
		} else {
			secondEngine.getCoupon(session_id, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					String result = stringResponseInfo.result;
					ExLog.l("优惠券返回来的是" + result);
					coupon = GsonUtil.jsonToBean(result, Coupon.class);
					// The server message is toasted on every successful reply, even when status is
					// "1".
					UIUtils.showToastSafe(coupon.mess);
					if (coupon.status.equals("1")) {
						if (!ListUtils.isEmpty(coupon.ticket_info)) {
							lv_main.setVisibility(View.VISIBLE);
							rl_none.setVisibility(View.GONE);
							addList(coupon.ticket_info);
						}else{
							tv_none.setText("亲，您当前没有任何优惠券");
							lv_main.setVisibility(View.GONE);
							rl_none.setVisibility(View.VISIBLE);
						}
						// Both status "1" branches rebuild the adapter; a failing status only
						// swaps in the empty view, and the list is already empty from onRefresh.
						setAdapter();
					}else{
						tv_none.setText("亲，您当前没有任何优惠券");
						lv_main.setVisibility(View.GONE);
						rl_none.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void onFailure(HttpException e, String msg) {
					UIUtils.showToastSafe("获取优惠券失败");
				}
			});
		}
	}

	private void addList(List<Coupon.CouponItem> templist) {
		// Appends in reply order; no duplicates appear only because onRefresh clears the list
		// before each request.
		for (Coupon.CouponItem item : templist) {
			list.add(item);
		}
	}

	private void setAdapter() {
		// A fresh adapter over the same list replaces notifyDataSetChanged.
		couponAdapter = new CouponAdapter(this, list);
		lv_main.setAdapter(couponAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// The clear and request run 600 ms after the pull.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				clearTempList();
				// Notified after clearing so old rows vanish before the reply arrives.
				couponAdapter.notifyDataSetChanged();
				getList();
				// The indicator stops right after the request is sent, not when the reply lands.
				onLoad();

			}
		}, 600);
	}

	@Override
	public void onLoadMore() {
		// There is no paging: the footer is stopped at once and every coupon comes from the
		// refresh request.
		lv_main.stopLoadMore();
	}

	private void onLoad() {
		ExLog.l("执行了" + ExLog.getCurrentMethodName());
		String refreshTime = PickTimeUtil
				.getFormatTimeFromShort(PickTimeUtil.getCurrentTime());
		lv_main.stopRefresh();
		lv_main.stopLoadMore();
		lv_main.setRefreshTime("上次更新时间：" + refreshTime);
	}

	// 清空临时列表
	private void clearTempList() {
		if (!ListUtils.isEmpty(list)) {
			list.clear();
		}
	}
	@Override
	protected void onResume() {
		// Push and analytics tracking are resumed here and paused in onPause.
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
