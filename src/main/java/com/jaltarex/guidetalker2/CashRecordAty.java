/*
 * Shows a logged-in user's cash withdrawal records in a pull-to-refresh list. initView builds the
 * views, the empty backing list and the adapter, and reads the login flag. Each time the window
 * gains focus while logged in, the session id is re-read and the list is asked to refresh.
 * onRefresh then fetches page 1, up to 50 records, after a 600 ms delay. A successful reply either
 * replaces the list contents or shows the empty panel, every reply path ends in onLoad to stop the
 * indicators, and currentJson keeps an identical reply from being re-rendered.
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
import com.jaltarex.adapter2.CashRecordAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.CashRecord;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.ListUtils;
import com.jaltarex.utils.PickTimeUtil;
import com.jaltarex.view.xlistview.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CashRecordAty extends BaseActivity implements
		XListView.IXListViewListener {

	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.lv_main)
	XListView lv_main;
	@ViewInject(R.id.rl_none)
	RelativeLayout rl_none;
	@ViewInject(R.id.tv_none)
	TextView tv_none;
	/**
	 * Backing list shared with every adapter built here; it is cleared and refilled in place, so
	 * the reference set in initView never changes.
	 */
	private List<CashRecord.CashRecordItem> list;
	private CashRecordAdapter adapter;
	private boolean isLog;
	private GuideTalkerApplication app;
	
	SecondEngine secondEngine;
	private String session_id;
	CashRecord cashRecord;
	/**
	 * Raw text of the last reply that was applied to the screen; each new successful reply is
	 * compared with it to skip redundant rebuilds.
	 */
	private String currentJson = "";

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Sets app and isLog, which initData and onWindowFocusChanged read, so this must run before
	 * either of them.
	 */
	public void initView() {
		list = new ArrayList<CashRecord.CashRecordItem>();
		app = GuideTalkerApplication.getApplication();
		isLog = app.isLoggedIn();
		secondEngine = new SecondEngine();
		this.setContentView(R.layout.aty_cashrecord);
		ViewUtils.inject(this);
		
		lv_main.setPullLoadEnable(true);
		lv_main.setPullRefreshEnable(true);
		lv_main.setXListViewListener(this);
		lv_main.setAutoLoadEnable(true);
		adapter = new CashRecordAdapter(this, list);
		lv_main.setAdapter(adapter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, for example when returning from another screen, so the records
		// reload each time; nothing is fetched when logged out or when the session id is empty.
		if (hasFocus && isLog) {
			session_id = app.getSessionId();
			if (!TextUtils.isEmpty(session_id)) {
				lv_main.autoRefresh();
			}
		}
	}
	private void addToList(List<CashRecord.CashRecordItem> templist) {
		for (CashRecord.CashRecordItem cashRecordItem : templist) {
			list.add(cashRecordItem);
		}
	}
	/**
	 * Builds a fresh adapter over the same list and reattaches it, instead of only notifying the
	 * existing adapter.
	 */
	private void setAdapter() {
		adapter = new CashRecordAdapter(this, list);
		lv_main.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	private void getList() {
		secondEngine.applyRecord(session_id, 1, 50,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException e, String s) {
			     onLoad();
			}

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("提现记录返回来的是"+result);
				cashRecord = GsonUtil.jsonToBean(result, CashRecord.class);
				if(cashRecord.status.equals("1")){
					// Example: two refreshes that return identical text; the second skips clearing
					// and rebuilding, and only onLoad runs.
					if(!currentJson.equals(result)){
					currentJson = result;
					if(!ListUtils.isEmpty(cashRecord.datalist)){
						//设置到list里面
						clearTempList();
						addToList(cashRecord.datalist);
						lv_main.setVisibility(View.VISIBLE);
						rl_none.setVisibility(View.GONE);
					} else {//没有记录哦
						clearTempList();
						tv_none.setText("没有任何提现记录");
						rl_none.setVisibility(View.VISIBLE);
						lv_main.setVisibility(View.GONE);
					}
					setAdapter();
					}
					onLoad();
				} else {
					onLoad();
					// The list is hidden, so the next list reply must be applied even if it
					// equals the last one.
					currentJson = "";
					tv_none.setText("没有任何提现记录");
					rl_none.setVisibility(View.VISIBLE);
					lv_main.setVisibility(View.GONE);
				}
			}
			
		});
		
	}

	/**
	 * Load-more only stops the footer indicator; every record shown comes from the single page-1
	 * request of up to 50.
	 */
	public void onLoadMore() {
		lv_main.stopLoadMore();
	}

	public void initData() {
		if (isLog) {
			session_id = app.getSessionId();
		}
	}

	public void initListener() {
		rl_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			this.onBackPressed();
			break;
		}

	}
	private void clearTempList(){
		if(!ListUtils.isEmpty(list)){
			list.clear();
		}
	}

	/**
	 * Called after every reply, success or failure, so the refresh header and load-more footer
	 * stop spinning, and the current time is stamped as the last update.
	 */
	private void onLoad() {
		ExLog.l("执行了" + ExLog.getCurrentMethodName());
		String refreshTime = PickTimeUtil.getFormatTimeFromShort(PickTimeUtil
				.getCurrentTime());
		lv_main.stopRefresh();
		lv_main.stopLoadMore();
		lv_main.setRefreshTime("上次更新时间：" + refreshTime);
	}

	public void onRefresh() {
		// The fetch starts 600 ms after the pull, posted on this activity's handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getList();
			}
		}, 600);
	}

	@Override
	protected void onResume() {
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
