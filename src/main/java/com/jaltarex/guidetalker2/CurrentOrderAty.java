/*
 * Shows the user's current orders and keeps polling for changes while the activity lives. A
 * refresh can start from pulling the list, from the first focus gain with a session, or from a
 * "currentorderrefresh" event. It waits 600 ms, requests up to 50 orders and restarts a LOOP
 * message that keeps re-requesting. Each reply is compared as raw text with the last applied one,
 * and only a changed reply rebuilds the shared list and adapter; after the first such reply it
 * also vibrates the phone unless paused. A "currentCall" event asks for confirmation before
 * dialing the given number.
 */
package com.jaltarex.guidetalker2;

import android.app.AlertDialog;
import android.content.Context;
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
import com.jaltarex.adapter2.CurrentAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.CurrentOrder;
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

// 当前订单activity
public class CurrentOrderAty extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Value of Message.what that marks a poll; handleMessage turns it into autoRefresh.
	 */
	public static final int LOOP = 66;
	private List<CurrentOrder.CurrentOrderItem> list;
	@ViewInject(R.id.lv_main)
	XListView lv_main;
	private CurrentAdapter adapter;
	private boolean isLog;
	private GuideTalkerApplication app;
	SecondEngine secondEngine;
	private String session_id;
	private CurrentOrder currentOrder;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.rl_none)
	RelativeLayout rl_none;
	@ViewInject(R.id.tv_none)
	TextView tv_none;
	private Vibrator mVibrator;
	/**
	 * Body of the last applied reply; starting empty makes the first status "1" reply always count
	 * as a change.
	 */
	private String currentJson = "";
	/**
	 * Written only by getNextList, after its page reply succeeds.
	 */
	private int currentPage = 1;
	/**
	 * True from onPause until the next focus gain; polls still run and update the list meanwhile,
	 * but do not vibrate.
	 */
	private boolean isPause=false;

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
		};
	};
	/**
	 * 是否是第一次进入页面，因为第一次进入页面，手机会震动，这个属性就是用来控制第一次进入页面不会震动
	 * 
	 */
	private boolean isFirstComein = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		list = new ArrayList<CurrentOrder.CurrentOrderItem>();
		app = GuideTalkerApplication.getApplication();
		isLog = app.isLoggedIn();
		secondEngine = new SecondEngine();
		// Registered here and unregistered in onDestroy, so the subscribers below receive events
		// only between the two.
		EventBus.getDefault().register(this);
		setContentView(R.layout.aty_currentorder);
		ViewUtils.inject(this);
		lv_main.setPullLoadEnable(true);
		lv_main.setPullRefreshEnable(true);
		lv_main.setXListViewListener(this);
		lv_main.setAutoLoadEnable(true);
		adapter = new CurrentAdapter(this, list);
		lv_main.setAdapter(adapter);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			isPause=false;
			if (isLog) {
				session_id = app.getSessionId();
				if (!TextUtils.isEmpty(session_id)) {
					// Only focus gains before the first applied reply auto-refresh; after that the
					// polling loop keeps the list current.
					if (isFirstComein) {
						lv_main.autoRefresh();
					}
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

	private void getNextList(final int nextPage) {
		// Asks for page nextPage of 5 items and appends them without clearing; currentPage moves
		// only when a reply arrives.
		secondEngine.currentOrder(session_id, "0", nextPage, 5,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> stringResponseInfo) {
						String result = stringResponseInfo.result;
						ExLog.l("当前订单返回来的结果是" + result);
						currentOrder = GsonUtil
								.jsonToBean(result, CurrentOrder.class);
						UIUtils.showToastSafe(currentOrder.mess);
						if (currentOrder.status.equals("1")) {
							if (!ListUtils.isEmpty(currentOrder.datalist))
								addList(currentOrder.datalist);
						}
						currentPage = nextPage;
						lv_main.invalidate();
					}

					@Override
					public void onFailure(HttpException e, String msg) {

					}
				});
	}

	private void getList() {
		// One request for page 1 with 50 items replaces the whole list.
		secondEngine.currentOrder(session_id, "0", 1, 50,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> stringResponseInfo) {
						String result = stringResponseInfo.result;
						ExLog.l("当前订单返回来的结果是" + result);
						currentOrder = GsonUtil
								.jsonToBean(result, CurrentOrder.class);
						if (currentOrder.status.equals("1")) {
							// An identical body changes nothing: no view update and no vibration.
							if (!currentJson.equals(result)) {
								currentJson = result;
								if (!ListUtils.isEmpty(currentOrder.datalist)) {
									// Cleared before adding so the reply replaces, not extends,
									// the list.
									clearTempList();
									addList(currentOrder.datalist);
									lv_main.setVisibility(View.VISIBLE);
									rl_none.setVisibility(View.GONE);
								} else {
									clearTempList();
									tv_none.setText("亲，您当前没有任何订单");
									lv_main.setVisibility(View.GONE);
									rl_none.setVisibility(View.VISIBLE);
								}
								setAdapter();
								// The first applied reply clears the flag silently; each later
								// differing reply vibrates for 1000 ms.
								if (!isFirstComein) {
									if (!isPause) {
										mVibrator.vibrate(1000);
									}
								} else {
									isFirstComein = false;
								}
							}
						} else {
							tv_none.setText("亲，您当前没有任何订单");
							lv_main.setVisibility(View.GONE);
							rl_none.setVisibility(View.VISIBLE);
							clearTempList();
							// The list is hidden, so the next list reply must be applied even if it
							// equals the last one.
							currentJson = "";
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {

					}
				});
	}

	private void setAdapter() {
		adapter = new CurrentAdapter(this, list);
		lv_main.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void addList(List<CurrentOrder.CurrentOrderItem> templist) {
		for (CurrentOrder.CurrentOrderItem item : templist) {
			list.add(item);
		}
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
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// getList is asynchronous, so onLoad stops the indicator before the reply arrives.
				getList();
				onLoad();
				// Removing the pending poll first keeps repeated refreshes from running parallel
				// loops.
				handler.removeMessages(LOOP);
				Message message = Message.obtain();
				message.what = LOOP;
				handler.sendMessageDelayed(message, 10 * 1000);
			}
		}, 600);
	}

	@Override
	public void onLoadMore() {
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

	/**
	 * The event payload is ignored; it only triggers a refresh.
	 */
	@Subscriber(tag = "currentorderrefresh")
	private void refresh(String refresh) {
		onRefresh();
	}

	@Subscriber(tag = "currentCall")
	private void call(final String number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否拨打电话?");
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				PhoneUtil.makeCall(CurrentOrderAty.this, number);

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Stops the polling loop and a refresh still waiting to start along with the activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Set before super so replies applied while paused do not vibrate.
		isPause=true;
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	private void autoRefresh() {
		// Each poll schedules the next one 5 s later; after a pull at 0 s, the request goes out at
		// 0.6 s, then polls follow at 10.6 s, 15.6 s, 20.6 s and so on.
		getList();
		Message message = Message.obtain();
		message.what = LOOP;
		handler.sendMessageDelayed(message, 5 * 1000);
	}

}
