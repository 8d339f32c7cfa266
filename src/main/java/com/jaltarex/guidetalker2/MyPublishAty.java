/*
 * Shows the signed-in user's own published demands in a pull-to-refresh list and keeps that list
 * current by polling. Gaining window focus with a session asks the list to refresh. onRefresh
 * waits 600 ms, calls getList, stops the header animation and schedules the LOOP message, whose
 * handler calls autoRefresh to fetch again and reschedule every 5 s. getList applies a reply only
 * when its raw text differs from currentJson: it rebuilds the shared list and adapter, and
 * vibrates on every change after the first. EventBus events tagged "refresh" and "call" restart
 * the refresh or ask before dialing a number, and onDestroy unregisters and drops every pending
 * handler message.
 */
package com.jaltarex.guidetalker2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.adapter2.PublishAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.Demand;
import com.jaltarex.bean.second.MyPublishAndHistoryOrder;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.ListUtils;
import com.jaltarex.utils.PhoneUtil;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyPublishAty extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.lv_main)
	XListView lv_main;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;

	@ViewInject(R.id.rl_none)
	RelativeLayout rl_none;
	@ViewInject(R.id.tv_none)
	TextView tv_none;

	private boolean isEdit = false;

	private PublishAdapter adapter;
	private int currentPage = 1;
	private String currentJson = "";
	private MyPublishAndHistoryOrder myPublishAndHistoryOrder;
	SecondEngine secondEngine;
	private String session_id;
	private GuideTalkerApplication app;
	private boolean isLog;
	private List<Demand> list;
	public static final int LOOP = 0x43;
	/**
	 * The no-argument Handler binds to the thread that creates the activity, so LOOP work runs
	 * there; the messages queued here keep polling alive until onDestroy clears them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOOP:
				autoRefresh();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// 获取系统振动服务
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Every PublishAdapter made in this class is given this same list object, and
		// clearTempList and addToList change it in place rather than replacing it.
		list = new ArrayList<Demand>();
		app = GuideTalkerApplication.getApplication();
		isLog = app.isLoggedIn();
		secondEngine = new SecondEngine();
		// Registration must come before any post tagged "refresh" or "call" for refresh and call
		// to receive it; onDestroy undoes it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.aty_mypublish);
		ViewUtils.inject(this);

		// Pull-up loading is enabled, but onLoadMore only toasts and resets the footer, so the
		// list never holds more than one getList reply.
		lv_main.setPullLoadEnable(true);
		lv_main.setPullRefreshEnable(true);
		lv_main.setXListViewListener(this);
		lv_main.setAutoLoadEnable(true);
		adapter = new PublishAdapter(this, list);
		lv_main.setAdapter(adapter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Fires on each focus gain, not only the first, so returning to this screen while logged
		// in with a non-empty session asks the list for another refresh.
		if (hasFocus) {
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

		if (isLog) {
			session_id = app.getSessionId();
		}
	}

	/**
	 * Called right after getList starts its request, so the header stops and shows the current
	 * time before the reply arrives.
	 */
	private void onLoad() {
		String refreshTime = PickTimeUtil.getFormatTimeFromShort(PickTimeUtil
				.getCurrentTime());
		lv_main.stopRefresh();
		lv_main.stopLoadMore();
		lv_main.setRefreshTime("上次更新时间：" + refreshTime);
	}

	private void getNextList(final int nextPage) {
		secondEngine.myPublishAndHistory(session_id, "0", nextPage, 5,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> stringResponseInfo) {
						String result = stringResponseInfo.result;
						ExLog.l("发布下一页返回来的结果是" + result);
						myPublishAndHistoryOrder = GsonUtil.jsonToBean(result,
								MyPublishAndHistoryOrder.class);
						if (myPublishAndHistoryOrder.status.equals("1")
								&& !ListUtils
										.isEmpty(myPublishAndHistoryOrder.datalist)) {
							addToList(myPublishAndHistoryOrder.datalist);
						}
						currentPage = nextPage;
						lv_main.invalidate();

					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});

	}

	/**
	 * Requests page currentPage with 50 items and type "0", and uses the reply text as a change
	 * detector, so an unchanged poll reply does no UI work and no vibration. For example, a first
	 * reply with 3 items fills the list silently. A later poll with 4 items clears and refills the
	 * list, rebuilds the adapter and vibrates for 1000 ms, and a repeat of that same reply is
	 * skipped.
	 */
	private void getList() {

		secondEngine.myPublishAndHistory(session_id, "0", currentPage, 50,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> stringResponseInfo) {
						String result = stringResponseInfo.result;
						ExLog.l("我的发布返回来的结果是" + result);
						myPublishAndHistoryOrder = GsonUtil.jsonToBean(result,
								MyPublishAndHistoryOrder.class);
						// Any status other than "1" clears the list and shows the empty view
						// instead.
						if (myPublishAndHistoryOrder.status.equals("1")) {
							if (!currentJson.equals(result)) {
								// 说明数据不一样了，那么就去刷新，置空，加进去
								currentJson = result;

								if (!ListUtils
										.isEmpty(myPublishAndHistoryOrder.datalist)) {
									clearTempList();
									addToList(myPublishAndHistoryOrder.datalist);

									lv_main.setVisibility(View.VISIBLE);
									rl_none.setVisibility(View.GONE);
								} else {
									clearTempList();
									tv_none.setText("亲，您还没有任何发布");
									lv_main.setVisibility(View.GONE);
									rl_none.setVisibility(View.VISIBLE);
								}
								// Rebuilding the adapter after either branch redraws from the
								// refilled or emptied shared list.
								setAdapter();
								// The first applied change is silent; only later changes vibrate.
								if (!isFirstComein) {
									mVibrator.vibrate(1000);
								} else {
									isFirstComein = false;
								}
							}
						} else {
							tv_none.setText("亲，您还没有任何发布");
							lv_main.setVisibility(View.GONE);
							rl_none.setVisibility(View.VISIBLE);
							clearTempList();
							// The list is hidden, so the next list reply must be applied even if
							// it equals the last one.
							currentJson = "";
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});
	}

	/**
	 * Clears in place so every adapter holding this list sees the change; an already empty list is
	 * left alone.
	 */
	private void clearTempList() {
		if (!ListUtils.isEmpty(list)) {
			list.clear();
		}
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	private void addToList(List<Demand> templist) {
		for (Demand d : templist) {
			list.add(d);
		}
	}

	/**
	 * Each applied change installs a new PublishAdapter over the same list rather than only
	 * notifying the old one.
	 */
	private void setAdapter() {
		adapter = new PublishAdapter(this, list);
		lv_main.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// For a refresh at t = 0, getList runs at 0.6 s and LOOP is queued for 10.6 s, after which
		// autoRefresh fetches at 10.6 s, 15.6 s, 20.6 s and so on. removeMessages drops any queued
		// LOOP, so repeated refreshes keep a single poll chain instead of stacking several.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getList();
				onLoad();
				handler.removeMessages(LOOP);
				final Message message = Message.obtain();
				message.what = LOOP;
				handler.sendMessageDelayed(message, 10 * 1000);
			}
		}, 600);
	}

	/**
	 * No paging. Pulling up only shows a toast and resets the footer.
	 */
	@Override
	public void onLoadMore() {

		UIUtils.showToastSafe("没有更多了");
		lv_main.stopLoadMore();
	}

	@Subscriber(tag = "refresh")
	private void refresh(String refresh) {
		onRefresh();
	}

	/**
	 * Asks for confirmation before dialing. The dialog cannot be closed by back or an outside
	 * touch, so only its buttons close it, and only the dial button passes the number to
	 * PhoneUtil.makeCall.
	 */
	@Subscriber(tag = "call")
	private void call(final String number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否拨打电话?");
		builder.setCancelable(false);
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				PhoneUtil.makeCall(MyPublishAty.this, number);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Removing LOOP and a refresh still waiting to start ends the poll chain, so getList is
		// not called after destroy.
		EventBus.getDefault().unregister(this);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Resume and pause are forwarded to the push and analytics SDKs before super; the two
		// hooks mirror each other.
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

	/**
	 * Starts true so the first applied list reply does not vibrate; getList sets it false at that
	 * point.
	 */
	private boolean isFirstComein = true;
	/**
	 * Set in initView from the system vibrator service and used only by getList.
	 */
	private Vibrator mVibrator;

	/**
	 * Reschedules unconditionally. Only removeMessages in onRefresh or the removal in onDestroy
	 * stops the loop.
	 */
	private void autoRefresh() {
		getList();// 得到数据，并刷新

		final Message message = Message.obtain();
		message.what = LOOP;
		handler.sendMessageDelayed(message, 5 * 1000);
	}
}
