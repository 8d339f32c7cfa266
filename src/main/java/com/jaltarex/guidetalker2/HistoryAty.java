/*
 * Shows the logged-in user's history orders in a pull-to-refresh list and lets them select orders
 * and cancel them in one request. On the first window focus with a session, the list
 * auto-refreshes, and onRefresh waits 600 ms before getList fetches one page of up to 50 rows. A
 * reply whose text matches the last applied one changes nothing. In edit mode, row events tagged
 * "add" and "minus" and the check-all box keep the ids list of selected orders. deleteAll sends
 * those ids as one comma-joined string, then reloads the list and leaves edit mode.
 */
package com.jaltarex.guidetalker2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.adapter2.HistoryOrderAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.bean.second.Demand;
import com.jaltarex.bean.second.MyPublishAndHistoryOrder;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HistoryAty extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.ll_main)
	LinearLayout ll_main;

	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;

	@ViewInject(R.id.tv_edit)
	TextView tv_edit;

	@ViewInject(R.id.rl_edit)
	RelativeLayout rl_edit;

	@ViewInject(R.id.rl_none)
	RelativeLayout rl_none;

	/**
	 * Whether edit mode is on; only edit() flips it, along with the text of tv_edit.
	 */
	private boolean isEdit = false;

	@ViewInject(R.id.ll_bottom)
	LinearLayout ll_bottom;

	@ViewInject(R.id.ch_checkall)
	CheckBox ch_checkall;

	@ViewInject(R.id.rl_deleteall)
	RelativeLayout rl_deleteall;

	@ViewInject(R.id.lv_main)
	XListView lv_main;

	/**
	 * Rows behind the adapter, cleared and refilled in place, so the same list object is also
	 * handed to each new adapter built in setAdapter.
	 */
	private List<Demand> list;

	private HistoryOrderAdapter adapter;

	private GuideTalkerApplication app;
	private boolean isLog;
	private String session_id;
	SecondEngine secondEngine;
	private MyPublishAndHistoryOrder myPublishAndHistoryOrder;
	/**
	 * Page number sent by getList; it starts at 1 and only getNextList changes it.
	 */
	private int currentPage = 1;
	/**
	 * Selected demand ids; addId skips ids already present, so each id appears at most once.
	 */
	private List<String> ids;
	private String demand_id;

	/**
	 * Raw body of the last list reply that was applied; getList compares each new reply against it
	 * to skip rebuilding identical data.
	 */
	private String currentJson = "";

	/**
	 * Limits the automatic refresh to the first focus gain that finds a session id.
	 */
	private boolean isFirstComein = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// Registering here lets the "add" and "minus" events from the list rows reach addId and
		// minusId, until onDestroy unregisters.
		EventBus.getDefault().register(this);
		list = new ArrayList<Demand>();
		ids = new ArrayList<String>();
		app = GuideTalkerApplication.getApplication();
		isLog = app.isLoggedIn();
		secondEngine = new SecondEngine();
		setContentView(R.layout.ayt_historyorder);
		ViewUtils.inject(this);

		lv_main.setPullLoadEnable(true); // 设置上拉加载
		lv_main.setPullRefreshEnable(true); // 设置下拉刷新
		lv_main.setXListViewListener(this); // 监听下拉/上拉事件
		lv_main.setAutoLoadEnable(true); // auto load

		/**
		 * 适配器
		 */
		adapter = new HistoryOrderAdapter(this, list);
		lv_main.setAdapter(adapter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (isLog) {
				session_id = app.getSessionId();
				if (!TextUtils.isEmpty(session_id) && isFirstComein) {
					lv_main.autoRefresh();
					isFirstComein = false;
				}
			}
		}
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_edit.setOnClickListener(this);
		rl_deleteall.setOnClickListener(this);
		// Ticks or unticks every row, and its id follows in the ids list.
		ch_checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// addId ignores duplicates, so rows ticked one by one before check-all are not
					// added twice.
					for (Demand demand : adapter.getList()) {
						demand.isChecked = true;
						addId(demand.demand_id);
					}
					ll_main.postInvalidate();
					adapter.notifyDataSetChanged();
				} else {
					// Unticking check-all also removes ids of rows that were ticked one by one.
					for (Demand demand : adapter.getList()) {
						demand.isChecked = false;
						minusId(demand.demand_id);
					}
					ll_main.postInvalidate();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void initData() {

		if (isLog) {
			session_id = app.getSessionId();
		}
	}
	
	/**
	 * Used only to schedule the delayed fetch in onRefresh; handleMessage handles no messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void onRefresh() {
		// The fetch starts 600 ms after the pull, on the main thread.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getList();
			}
		}, 600);
	}

	@Override
	public void onLoadMore() {
		lv_main.stopLoadMore();
	}

	/**
	 * Stops both list indicators and stamps the refresh time; getList calls it on every outcome.
	 */
	private void onLoad() {
		ExLog.l("执行了" + ExLog.getCurrentMethodName());
		String refreshTime = PickTimeUtil.getFormatTimeFromShort(PickTimeUtil.getCurrentTime());
		lv_main.stopRefresh();
		lv_main.stopLoadMore();
		lv_main.setRefreshTime("上次更新时间：" + refreshTime);
	}

	/**
	 * 获取下一页历史订单
	 * 
	 * @param nextPage
	 */
	private void getNextList(final int nextPage) {
		// Asks for nextPage with the same type "5" and size 50 as getList. Rows are appended, and
		// currentPage becomes nextPage after any successful HTTP reply, whatever its status.
		secondEngine.myPublishAndHistory(session_id, "5", nextPage, 50, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("历史订单返回来的结果是" + result);
				myPublishAndHistoryOrder = GsonUtil.jsonToBean(result, MyPublishAndHistoryOrder.class);
				if (myPublishAndHistoryOrder.status.equals("1")) {
					if (!ListUtils.isEmpty(myPublishAndHistoryOrder.datalist)) {
						addToList(myPublishAndHistoryOrder.datalist);
					}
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
	 * 获取历史订单列表
	 */
	private void getList() {

		// Fetches page currentPage, 50 rows, type "5". The status must be "1" for the rows to be
		// used.
		secondEngine.myPublishAndHistory(session_id, "5", currentPage, 50, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("历史订单返回来的结果是" + result);
				
				myPublishAndHistoryOrder = GsonUtil.jsonToBean(result, MyPublishAndHistoryOrder.class);
				UIUtils.showToastSafe(myPublishAndHistoryOrder.mess);
				
				if (myPublishAndHistoryOrder.status.equals("1")) {
					
					// An identical reply leaves the rows and the adapter untouched; only onLoad
					// runs.
					if(!currentJson.equals(result)){
						currentJson = result;
						if (!ListUtils.isEmpty(myPublishAndHistoryOrder.datalist)) {
							rl_edit.setVisibility(View.VISIBLE);
							lv_main.setVisibility(View.VISIBLE);
							rl_none.setVisibility(View.GONE);
							// Clearing before adding makes list hold exactly this reply's rows,
							// not an accumulation.
							clearTempList();
							addToList(myPublishAndHistoryOrder.datalist);
						} else {
							clearTempList();
							rl_edit.setVisibility(View.GONE);
							lv_main.setVisibility(View.GONE);
							rl_none.setVisibility(View.VISIBLE);
						}
						// A fresh adapter replaces the earlier one, so check-all and edit act on
						// rows of this adapter from now on.
						setAdapter();
					}
					
					onLoad();
				} else {
					onLoad();
					// The list is hidden, so the next list reply must be applied even if it
					// equals the last one.
					currentJson = "";
					rl_edit.setVisibility(View.GONE);
					lv_main.setVisibility(View.GONE);
					rl_none.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				onLoad();
			}
		});
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void clearTempList() {
		// Empties the list in place, so every adapter built over it sees the change.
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

	private void setAdapter() {
		/**
		 * 适配器
		 */
		adapter = new HistoryOrderAdapter(this, list);
		lv_main.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.rl_edit:
			edit();
			break;
		case R.id.rl_deleteall:
			deleteAll();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when no id is selected. With ids ["12","7"] the request carries "12,7". On
	 * status "1" the rows are cleared and reloaded, and edit() is toggled, which leaves edit mode
	 * and empties ids.
	 */
	private void deleteAll() {

		if (!ListUtils.isEmpty(ids)) {
			demand_id = joinIds(ids);
			if (!TextUtils.isEmpty(demand_id)) {
				ExLog.l(demand_id);
				secondEngine.cancelOrder(session_id, demand_id, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> stringResponseInfo) {
						String result = stringResponseInfo.result;
						ExLog.l("删除订单返回来的结果是" + result);
						CommonJson commonJson = GsonUtil.jsonToBean(result, CommonJson.class);
						UIUtils.showToastSafe(commonJson.mess);
						if (commonJson.status.equals("1")) {
							clearTempList();
							getList();
							edit();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						UIUtils.showToastSafe("删除失败");
					}
				});
			}
		}
	}

	/**
	 * Toggles edit mode. Entering shows the row checkboxes and the bottom bar; leaving hides them
	 * and clears each row's tick.
	 */
	private void edit() {

		if (!isEdit) {
			// The visibility check skips the row loop when the bar is already in the wanted state.
			if (ll_bottom.getVisibility() != View.VISIBLE) {
				for (Demand demand : adapter.getList()) {
					demand.isShowCheck = true;
				}
				ll_bottom.setVisibility(View.VISIBLE);
				ll_main.postInvalidate();
				adapter.notifyDataSetChanged();
			}
			tv_edit.setText("完成");
			isEdit = true;
		} else {
			if (ll_bottom.getVisibility() != View.GONE) {
				for (Demand demand : adapter.getList()) {
					demand.isShowCheck = false;
					demand.isChecked = false;
				}
				ll_bottom.setVisibility(View.GONE);
				ll_main.postInvalidate();
				adapter.notifyDataSetChanged();
			}
			tv_edit.setText("编辑");
			isEdit = false;
			// Leaving edit mode drops all ticks and selections, so the next delete starts empty.
			if (!ListUtils.isEmpty(ids))
				ids.clear();
		}
	}

	@Subscriber(tag = "add")
	private void addId(String id) {
		ExLog.l("add one " + id);
		if (!ids.contains(id)) {
			ids.add(id);
		}
	}

	@Subscriber(tag = "minus")
	private void minusId(String id) {
		ExLog.l("minus one " + id);
		if (ids.contains(id)) {
			ids.remove(id);
		}
	}

	/**
	 * Appends each id followed by a comma, then drops the last character: ["12","7"] gives "12,7,"
	 * and then "12,7". trim() removes only whitespace, so the cut always hits the trailing comma.
	 */
	private String joinIds(List<String> tempids) {
		String demands = "";
		if (!ListUtils.isEmpty(tempids)) {
			StringBuilder sb = new StringBuilder();
			for (String s : tempids) {
				sb.append(s + ",");
			}
			demands = sb.toString().trim();
		}
		return demands.substring(0, demands.length() - 1);
	}

}
