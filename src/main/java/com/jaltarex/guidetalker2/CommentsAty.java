/*
 * Lists the logged-in user's comments in a pull-to-refresh list, with an empty-state panel.
 * initView builds the list, the adapter and the login flag. Each focus gain while logged in
 * re-reads the session id and asks the list to refresh, and onRefresh calls getList 600 ms later
 * to load page 1 with up to 50 items. getList replaces the list contents or shows the empty panel,
 * skips re-rendering when the reply text equals the last applied one, and calls onLoad on every
 * reply to stop the indicators. getNextList fetches a given page of 5 items, appends it and
 * records the page number in currentPage.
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
import com.jaltarex.adapter2.CommAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.Comments;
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

public class CommentsAty extends BaseActivity implements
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
	 * Holds the most recent parsed reply from either getList or getNextList.
	 */
	private Comments comments;
	private List<Comments.CommentItem> list;
	private CommAdapter adapter;
	private boolean isLog;
	private GuideTalkerApplication app;
	
	SecondEngine secondEngine;
	private String session_id;
	/**
	 * Page last loaded by getNextList; getList never changes it.
	 */
	private int currentPage = 1;
	/**
	 * Raw text of the last reply getList applied; an equal reply leaves the screen untouched.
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
	 * Sets app and isLog, which initData and onWindowFocusChanged depend on, so this has to run
	 * first.
	 */
	public void initView() {
		list = new ArrayList<Comments.CommentItem>();
		app = GuideTalkerApplication.getApplication();
		isLog = app.isLoggedIn();
		secondEngine = new SecondEngine();
		this.setContentView(R.layout.aty_comments);
		ViewUtils.inject(this);
		
		lv_main.setPullLoadEnable(true);
		lv_main.setPullRefreshEnable(true);
		lv_main.setXListViewListener(this);
		lv_main.setAutoLoadEnable(true);
		adapter = new CommAdapter(this, list);
		lv_main.setAdapter(adapter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Triggers on every focus gain, so the comments reload whenever the user returns here;
		// nothing is fetched when logged out or when the session id is empty.
		if (hasFocus && isLog) {
			session_id = app.getSessionId();
			if (!TextUtils.isEmpty(session_id)) {
				lv_main.autoRefresh();
			}
		}
	}

	public void initListener() {
		rl_back.setOnClickListener(this);
	}

	public void initData() {
		if (isLog) {
			session_id = app.getSessionId();
		}
	}
	private void clearTempList(){
		if(!ListUtils.isEmpty(list)){
			list.clear();
		}
	}
	/**
	 * Appends to the current list rather than replacing it. currentPage becomes nextPage even when
	 * the status is not "1" or the page is empty.
	 */
	private void getNextList(final int nextPage) {
		secondEngine.getCommentList(session_id, nextPage, 5, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException e, String s) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("评价返回来的结果是"+result);
				comments = GsonUtil.jsonToBean(result, Comments.class);
				// The server's message is shown as a toast on every successful reply, including
				// routine refreshes.
				UIUtils.showToastSafe(comments.mess);
				if(comments.status.equals("1")){
					if(!ListUtils.isEmpty(comments.datalist)){
						//添加到list里面
						addList(comments.datalist);
					}
				}
				currentPage = nextPage;
				lv_main.invalidate();
			}
			
		});
	}
	private void getList() {
		secondEngine.getCommentList(session_id, 1, 50, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException e, String s) {
				
				onLoad();
			}

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("评价返回来的结果是"+result);
				comments = GsonUtil.jsonToBean(result, Comments.class);
				UIUtils.showToastSafe(comments.mess);
				if(comments.status.equals("1")){
					// Identical reply text leaves the list and both panels as they are; only
					// onLoad runs.
					if(!currentJson.equals(result)){
					currentJson = result;
					// Example: a reply with 3 items shows the list, and the list then holds
					// exactly those 3, because it is cleared before adding.
					if(!ListUtils.isEmpty(comments.datalist)){
						//设置到list里面
						lv_main.setVisibility(View.VISIBLE);
						rl_none.setVisibility(View.GONE);
						clearTempList();
						addList(comments.datalist);
					} else {
						clearTempList();
						tv_none.setText("您当前没有任何评论");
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
					tv_none.setText("您当前没有任何评论");
					rl_none.setVisibility(View.VISIBLE);
					lv_main.setVisibility(View.GONE);
				}
			}
			
		});
	}
	private void addList(List<Comments.CommentItem> templist) {
		for (Comments.CommentItem item : templist) {
			list.add(item);
		}
	}
	/**
	 * Creates a new adapter over the same backing list and reattaches it, so the list view redraws
	 * from the list's current contents.
	 */
	private void setAdapter() {
		adapter = new CommAdapter(this, list);
		lv_main.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			this.onBackPressed();
			break;
		}

	}


	@Override
	public void onRefresh() {
		// getList starts 600 ms after the pull, posted on this activity's handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getList();
			}
		}, 600);
	}
	/**
	 * Runs after every getList reply, success or failure, to stop the header and footer indicators
	 * and stamp the current time.
	 */
	private void onLoad() {
		ExLog.l("执行了" + ExLog.getCurrentMethodName());
		String refreshTime = PickTimeUtil.getFormatTimeFromShort(PickTimeUtil
				.getCurrentTime());
		lv_main.stopRefresh();
		lv_main.stopLoadMore();
		lv_main.setRefreshTime("上次更新时间：" + refreshTime);
	}

	@Override
	public void onLoadMore() {
		lv_main.stopLoadMore();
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
