/*
 * Shows the logged-in guide's order list from secondEngine.currentOrder, with pull-to-refresh and
 * an edit mode for cancelling several orders at once. The first window focus with a session starts
 * the list's autoRefresh. onRefresh posts getList after 600 ms. Each reply refills the shared list
 * in place and rebuilds the adapter, but only when the raw JSON differs from currentJson. In edit
 * mode the rows show checkboxes, and ticked demand ids collect in ids through addId and minusId,
 * called by the check-all box or through the "add" and "minus" EventBus tags. The delete button
 * joins ids with commas, sends cancelGuideOrder and, on success, reloads and leaves edit mode.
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
import com.jaltarex.adapter2.GuideHistoryAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.bean.second.CurrentOrder;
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

public class GudieHistoryOrderAty extends BaseActivity implements
		XListView.IXListViewListener {

	@ViewInject(R.id.lv_main)
	XListView lv_main;

	private GuideHistoryAdapter adapter;

	private GuideTalkerApplication app;
	/**
	 * Read once in initView. session_id is only fetched when this is true.
	 */
	boolean isLog;

	SecondEngine secondEngine;

	private CurrentOrder currentOrder;

	private String session_id;
	private String demand_id;

	/**
	 * The list the adapter shows. It is cleared and refilled in place, so every adapter built on
	 * it sees the current rows.
	 */
	private List<CurrentOrder.CurrentOrderItem> list;
	/**
	 * Demand ids picked for deletion. addId skips ids already present, so each id appears at most
	 * once.
	 */
	private List<String> ids;
	@ViewInject(R.id.ll_main)
	LinearLayout ll_main;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.rl_edit)
	RelativeLayout rl_edit;
	@ViewInject(R.id.tv_edit)
	TextView tv_edit;

	@ViewInject(R.id.rl_none)
	RelativeLayout rl_none;

	@ViewInject(R.id.tv_none)
	TextView tv_none;

	@ViewInject(R.id.ll_bottom)
	LinearLayout ll_bottom;

	@ViewInject(R.id.ch_checkall)
	CheckBox ch_checkall;

	@ViewInject(R.id.rl_deleteall)
	RelativeLayout rl_deleteall;

	/**
	 * Toggled only by edit(). tv_edit's label and the bottom bar's visibility follow it.
	 */
	private boolean isEdit = false;
	private int currentPage = 1;

	/**
	 * The last raw reply applied to the list. A reply equal to it leaves the list and adapter
	 * untouched.
	 */
	private String currentJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// Registering here lets the "add" and "minus" subscribers fill ids while items are
		// checked, until onDestroy unregisters.
		EventBus.getDefault().register(this);
		list = new ArrayList<CurrentOrder.CurrentOrderItem>();
		ids = new ArrayList<String>();
		app = GuideTalkerApplication.getApplication();
		isLog = app.isLoggedIn();
		secondEngine = new SecondEngine();
		setContentView(R.layout.ayt_historyorder);
		ViewUtils.inject(this);
		lv_main.setPullLoadEnable(true);
		lv_main.setPullRefreshEnable(true);
		lv_main.setXListViewListener(this);
		lv_main.setAutoLoadEnable(true);
		adapter = new GuideHistoryAdapter(this, list);
		lv_main.setAdapter(adapter);

	}

	/**
	 * Makes the window-focus handler start autoRefresh once. Later focus gains, such as after a
	 * dialog closes, do not reload.
	 */
	private boolean isFirstComein = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isLog) {
			session_id = app.getSessionId();
			if (!TextUtils.isEmpty(session_id) && isFirstComein) {
				lv_main.autoRefresh();
				isFirstComein = false;
			}
		}
	}

	@Override
	public void initData() {

		if (isLog) {
			session_id = app.getSessionId();
		}
	}

	/**
	 * No message cases are handled. It serves only as the target of postDelayed in onRefresh.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		};
	};

	/**
	 * 获取当前订单的数据
	 */
	private void getList() {
		// Asks for page 1 with up to 100 items. onLoadMore loads no page, so only this page is
		// shown.
		secondEngine.currentOrder(session_id, "1", 1, 100,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> stringResponseInfo) {
						String result = stringResponseInfo.result;
						ExLog.l("当前订单返回来的结果是" + result);
						// A status of "1" is the only one handled as success. Any other status
						// hides the list and shows the empty view.
						currentOrder = GsonUtil.jsonToBean(result,
								CurrentOrder.class);
						UIUtils.showToastSafe(currentOrder.mess);
						if (currentOrder.status.equals("1")) {
							// For an identical reply the rows are kept as they are, while onLoad
							// below still stops the refresh header.
							if (!currentJson.equals(result)) {
								currentJson = result;
								if (!ListUtils.isEmpty(currentOrder.datalist)) {
									rl_edit.setVisibility(View.VISIBLE);
									lv_main.setVisibility(View.VISIBLE);
									rl_none.setVisibility(View.GONE);
									/* 1､暂存数据 */
									clearTempList();
									addList(currentOrder.datalist);
								} else {
									rl_edit.setVisibility(View.GONE);
									clearTempList();
									tv_none.setText("没有历史订单");
									lv_main.setVisibility(View.GONE);
									rl_none.setVisibility(View.VISIBLE);
								}
								// Rebuilds the adapter over the same list object, so the check-all
								// and edit loops that use adapter.getList() walk these rows.
								setAdapter();
							}
							onLoad();
						} else {
							onLoad();
							// The list is hidden, so the next list reply must be applied even if it
							// equals the last one.
							currentJson = "";
							rl_edit.setVisibility(View.GONE);
							tv_none.setText("没有历史订单");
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

	/**
	 * Appends in reply order. Callers clear the list first, so it holds only the latest page.
	 */
	private void addList(List<CurrentOrder.CurrentOrderItem> templist) {
		for (CurrentOrder.CurrentOrderItem currentOrderItem : templist) {
			list.add(currentOrderItem);
		}
	}

	private void setAdapter() {

		adapter = new GuideHistoryAdapter(this, list);
		lv_main.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_edit.setOnClickListener(this);
		rl_deleteall.setOnClickListener(this);
		// Ticking the box selects every row and unticking clears every row. postInvalidate and
		// notifyDataSetChanged redraw the checkboxes.
		ch_checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Every row is ticked and its id joins ids.
					for (CurrentOrder.CurrentOrderItem demand : adapter.getList()) {
						demand.isChecked = true;
						addId(demand.demand_id);
					}
					ll_main.postInvalidate();
					adapter.notifyDataSetChanged();
				} else {
					for (CurrentOrder.CurrentOrderItem demand : adapter.getList()) {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.rl_edit:
			edit();
			break;
		case R.id.rl_deleteall:
			deleteIds();
			break;
		}
	}

	/**
	 * 删除多条数据
	 */
	private void deleteIds() {
		// Nothing is sent when no row is ticked.
		if (!ListUtils.isEmpty(ids)) {

			// For example, ids ["12", "15"] becomes "12,15" after processIds drops the trailing
			// comma.
			demand_id = processIds(ids);
			if (!TextUtils.isEmpty(demand_id)) {
				ExLog.l(demand_id);
				secondEngine.cancelGuideOrder(session_id, demand_id,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> stringResponseInfo) {

								String result = stringResponseInfo.result;
								ExLog.l("删除订单返回来的结果是" + result);

								CommonJson commonJson = GsonUtil.jsonToBean(
										result, CommonJson.class);
								UIUtils.showToastSafe(commonJson.mess);
								if (commonJson.status.equals("1")) {
									// The cancel is only applied locally when status is "1". The
									// rows are emptied and reloaded, and edit() then leaves edit
									// mode and empties ids.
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
	 * 执行编辑
	 */
	private void edit() {
		// Entering edit mode shows a checkbox on every row and shows the delete bar. The
		// visibility check skips a redraw when the bar is already shown.
		if (!isEdit) {
			if (ll_bottom.getVisibility() != View.VISIBLE) {
				for (CurrentOrder.CurrentOrderItem demand : adapter.getList()) {
					demand.isShowCheck = true;
				}
				ll_bottom.setVisibility(View.VISIBLE);
				ll_main.postInvalidate();
				adapter.notifyDataSetChanged();
			}
			tv_edit.setText("完成");
			isEdit = true;
		} else {
			// Leaving edit mode hides the checkboxes, unticks every row and hides the delete bar.
			if (ll_bottom.getVisibility() != View.GONE) {
				for (CurrentOrder.CurrentOrderItem demand : adapter.getList()) {
					demand.isShowCheck = false;
					demand.isChecked = false;
				}
				ll_bottom.setVisibility(View.GONE);
				ll_main.postInvalidate();
				adapter.notifyDataSetChanged();
			}
			tv_edit.setText("编辑");
			isEdit = false;
			// Leaving edit mode drops the ticks and the selected ids, so the next edit session
			// starts empty.
			if (!ListUtils.isEmpty(ids)) {
				ids.clear();
			}
		}
	}

	@Override
	public void onRefresh() {
		// The request starts 600 ms after the pull, on the main thread through handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getList();
			}
		}, 600);
	}

	/**
	 * 清除临时的
	 */
	private void clearTempList() {
		if (!ListUtils.isEmpty(list)) {
			list.clear();
		}
	}

	@Override
	public void onLoadMore() {
		// No further pages exist here, so the footer is stopped at once.
		lv_main.stopLoadMore();
	}

	/**
	 * Stops both the header and the footer and stamps the refresh time. It runs on every reply
	 * path, failures included, so the spinner does not stay up.
	 */
	private void onLoad() {
		ExLog.l("执行了" + ExLog.getCurrentMethodName());
		String refreshTime = PickTimeUtil.getFormatTimeFromShort(PickTimeUtil
				.getCurrentTime());
		lv_main.stopRefresh();
		lv_main.stopLoadMore();
		lv_main.setRefreshTime("上次更新时间：" + refreshTime);
	}

	/**
	 * Reached through the "add" EventBus tag and from the check-all box.
	 */
	@Subscriber(tag = "add")
	private void addId(String id) {
		ExLog.l("add one " + id);
		if (!ids.contains(id)) {
			ids.add(id);
		}
	}

	/**
	 * Reached through the "minus" EventBus tag and from the check-all box. remove(Object) deletes
	 * the matching id.
	 */
	@Subscriber(tag = "minus")
	private void minusId(String id) {
		ExLog.l("minus one " + id);
		if (ids.contains(id)) {
			ids.remove(id);
		}
	}

	/**
	 * Joins each id followed by a comma. For example, ["3","7"] gives "3,7," and the final
	 * substring cuts the last character.
	 */
	private String processIds(List<String> tempids) {
		String demands = "";
		if (!ListUtils.isEmpty(tempids)) {
			StringBuilder sb = new StringBuilder();
			for (String s : tempids) {
				sb.append(s + ",");
			}
			demands = sb.toString().trim();
		}
		// 去除最后一个逗号
		return demands.substring(0, demands.length() - 1);
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in initView, so the "add" and "minus" events stop reaching
		// this activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
