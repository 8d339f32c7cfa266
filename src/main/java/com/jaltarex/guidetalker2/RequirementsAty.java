/*
 * Shows a server-supplied list of demands that the user can grab as orders, and reloads it when
 * asked. initView wires the pull-to-refresh list and registers with EventBus. initData picks the
 * session id. The first window focus triggers autoRefresh; onRefresh calls getList after a delay,
 * which fills the shared list and rebuilds the adapter. A grab from the adapter goes through
 * grabOrder, which asks for confirmation, then getOrder, which sends the request. On success the
 * handler runs grabSucc a second later. On rejection requireRefresh reloads the list, and it also
 * runs when another component posts the "requireRefresh" EventBus tag.
 */
package com.jaltarex.guidetalker2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.adapter2.RequirementAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.bean.second.DemandTop;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.ListUtils;
import com.jaltarex.utils.PickTimeUtil;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.view.MyDialog;
import com.jaltarex.view.xlistview.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * XListView's listener interface supplies onRefresh and onLoadMore; the adapter's GetOrderListener
 * supplies grabOrder when the user taps a row's grab action.
 */
public class RequirementsAty extends BaseActivity implements XListView.IXListViewListener,RequirementAdapter.GetOrderListener {
	@ViewInject(R.id.lv_main)
	XListView lv_main;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.rl_none)
    RelativeLayout rl_none;
	@ViewInject(R.id.tv_none)
	TextView tv_none;
	
	private RequirementAdapter adapter;
	private GuideTalkerApplication app;
	private String session_id;
	SecondEngine secondEngine;
	private MyDialog dialog = null;
	/**
	 * Message code that getOrder posts and the handler maps to grabSucc.
	 */
	public static final int GRABORDER = 98;
	private int currentPage = 1;
	private DemandTop demandTop;
	private List<DemandTop.DemandTopItem> list;
	/**
	 * Raw text of the last list reply that was applied; getList skips rebuilding the list when a
	 * new reply matches it exactly.
	 */
	private String currentJson = "";
	private boolean isLog;
	/**
	 * Cleared after the first focus gain so that later focus changes, such as closing a dialog, do
	 * not reload the list.
	 */
	private boolean isFirstComein = true;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		list = new ArrayList<DemandTop.DemandTopItem>();
		// Needed for the requireRefresh subscriber; onDestroy unregisters this.
		EventBus.getDefault().register(this);
		app = GuideTalkerApplication.getApplication();
		// Read once here; initData relies on it to decide whether a session id is looked up at
		// all.
		isLog = app.isLoggedIn();
		secondEngine = new SecondEngine();
		setContentView(R.layout.aty_requirements);
		ViewUtils.inject(this);
		
		lv_main.setPullLoadEnable(true);
		lv_main.setPullRefreshEnable(true);
		lv_main.setXListViewListener(this);
		lv_main.setAutoLoadEnable(true);
		lv_main.setRefreshTime(getTime());
		// This adapter has no GetOrderListener; grab callbacks only work once setAdapter replaces
		// it.
		adapter = new RequirementAdapter(this, list);
		lv_main.setAdapter(adapter);
		
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirstComein) {
			lv_main.autoRefresh();
			isFirstComein = false;
		}
	}

	/**
	 * 获取下一页的数据
	 * @param nextPage
	 */
	private void getNextList(final int nextPage) {

		secondEngine.demandTop(session_id, nextPage, 5, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("需求榜返回来的结果是" + result);
				demandTop = GsonUtil.jsonToBean(result, DemandTop.class);
				UIUtils.showToastSafe(demandTop.mess);
				if (demandTop.status.equals("1")) {
					if (!ListUtils.isEmpty(demandTop.datalist)) {
						addToList(demandTop.datalist);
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
	
	private void getList() {
		// session_id stays empty when the user is not logged in, because initData only fills it
		// when isLog is true, so the screen closes instead of sending a request.
		if (TextUtils.isEmpty(session_id)) {
			UIUtils.showToastSafe("请重新登陆");
			finish();
		}else {
    		// Always reloads from page 1 with up to 50 items, replacing the whole list rather than
    		// appending.
    		secondEngine.demandTop(session_id, 1, 50, new RequestCallBack<String>() {

    			@Override
    			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
    				String result  = stringResponseInfo.result;
    				ExLog.l("需求榜返回来的结果是" + result);
    				demandTop = GsonUtil.jsonToBean(result, DemandTop.class);
    				UIUtils.showToastSafe(demandTop.mess);
    				if (demandTop.status.equals("1")) {
    					// An identical reply leaves the list and adapter untouched, but onLoad
    					// below still stops the refresh indicators.
    					if (!result.equals(currentJson)) {
    						currentJson = result;
    						if (!ListUtils.isEmpty(demandTop.datalist)) {
    							// Cleared first so that a reload replaces old items instead of
    							// appending to them.
    							clearTempList();
    							addToList(demandTop.datalist);
    							lv_main.setVisibility(View.VISIBLE);
    							rl_none.setVisibility(View.GONE);
    						}else {
								clearTempList();
								tv_none.setText("现在没有人发布需求");
								rl_none.setVisibility(View.VISIBLE);
								lv_main.setVisibility(View.GONE);
							}
    						// Rebuilds the adapter on both branches, so an empty reply also leaves
    						// an empty adapter behind the hidden list.
    						setAdapter();
    					}
    					onLoad();
    				}else {
    					onLoad();
    					// The list is hidden, so the next list reply must be applied even if it
    					// equals the last one.
    					currentJson = "";
    					tv_none.setText("现在没有人发布需求");
						rl_none.setVisibility(View.VISIBLE);
						lv_main.setVisibility(View.GONE);
					}
    			}
    			@Override
    			public void onFailure(HttpException error, String msg) {
    				// A network failure only stops the indicators; the current list and
    				// currentJson stay as they were.
    				onLoad();
    			}

    		});
			
		}
	
	}

	@Override
	public void initData() {
		// Prefers a session id passed in the Intent and falls back to the application's stored
		// one; without login it stays null.
		if (isLog) {
			session_id = getIntent().getStringExtra("session_id");
			if (TextUtils.isEmpty(session_id)) {
				session_id = app.getSessionId();
			}
		}
		
	}

	private void clearTempList() {
		if (!ListUtils.isEmpty(list)) {
			list.clear();
		}
	}
	
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 添加到临时列表中
	 * @param templist
	 */
	private void addToList(List<DemandTop.DemandTopItem> templist) {
		// Appends in reply order to the same list object the adapter holds, so the adapter sees
		// the items without being given a new list.
		for (DemandTop.DemandTopItem d : templist) {
			list.add(d);
		}
	}
	
	/**
	 * 设置adapter
	 */
	private void setAdapter() {
		// A fresh adapter on the shared list, with this activity set as its grab listener.
		adapter = new RequirementAdapter(this, list);
		lv_main.setAdapter(adapter);
		adapter.setListener(this);
		adapter.notifyDataSetChanged();
		
	}
	

	
	private void onLoad() {
		ExLog.l("执行了" + ExLog.getCurrentMethodName());
		// Stops both the pull-down header and the load-more footer and stamps the header with the
		// current time.
		String refreshTime = PickTimeUtil.getFormatTimeFromShort(PickTimeUtil.getCurrentTime());
		lv_main.stopRefresh();
		lv_main.stopLoadMore();
		lv_main.setRefreshTime("上次更新时间：" + refreshTime);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:		//返回
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		ExLog.l("执行了" + ExLog.getCurrentMethodName());
		// Fetches after 600 ms instead of at once; the handler runs the task on the thread that
		// created it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getList();
			}
		}, 600);
	}

	@Override
	public void onLoadMore() {
		// Load-more only shows a toast, requests no further page and resets the footer.
		UIUtils.showToastSafe("没有更多了");
		lv_main.stopLoadMore();
		
	}

	/**
	 * 抢单
	 * */
	public void getOrder(final String demand_id) {
		// The progress dialog stays open until one of the branches below dismisses it, or grabSucc
		// does on success.
		showBaseProgressDialog("正在抢单...");
		
		secondEngine.grabOrder(session_id, demand_id, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("抢单的结果是"+ result);
				CommonJson 	commonJson = GsonUtil.jsonToBean(result, CommonJson.class);
				if (commonJson.status.equals("1")) {
					// On success the screen change is delayed by 1000 ms through the handler, and
					// the progress dialog stays visible until then.
					Message message = Message.obtain();
					message.what = GRABORDER;
					handler.sendMessageDelayed(message, 1000);
				}else {
					UIUtils.showToastSafe(commonJson.mess);
					dismissBaseProgressDialog();
					// A rejected grab reloads the list, through the same delayed path as the
					// EventBus event, so the demand's new state shows.
					requireRefresh("h");
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// A network failure only reports; no reload happens.
				dismissBaseProgressDialog();
				UIUtils.showToastSafe("抢单失败");
			}
			 
		 });
	}
	
	/**
	 * Created with the activity on its thread; it handles GRABORDER and also runs the delayed
	 * reload tasks.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GRABORDER:
				grabSucc();
				break;

			default:
				break;
			}
		};
	
	};

	/**
	 * Closes this screen after opening CurrentOrderAty, so Back does not return to the demand
	 * list.
	 */
	private void grabSucc() {
		UIUtils.showToastSafe("抢单成功");
		dismissBaseProgressDialog();
		Intent intent = new Intent(this, CurrentOrderAty.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void grabOrder(final String demand_id) {
		View view = View.inflate(this, R.layout.dialog_text, null);
		TextView text = (TextView)view.findViewById(R.id.text);
		text.setText("确定抢单!");
		// Empty title; confirming sends the grab request for the tapped demand and closes the
		// dialog. Cancelling sends nothing.
		dialog = new MyDialog(this, "", view, new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				getOrder(demand_id);
				dialog.dismiss();
				
			}
		});
		dialog.setHideRelative(true);
		dialog.setHideImageView(true);
		dialog.show();
	
	}
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }
	@Override
	protected void onResume() {
		// Forwards the lifecycle to the push and analytics libraries before the base class.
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
	/**
	 * Runs either for the "requireRefresh" EventBus tag or when getOrder calls it directly; the
	 * value is ignored, and getList runs after 1000 ms.
	 */
	@Subscriber(tag = "requireRefresh")
    private void requireRefresh(String value) {

        ExLog.l("执行额刷新 操作");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getList();

            }
        }, 1000);

    }

	@Override
    protected void onDestroy() {
        // Matches the register in initView so the bus stops delivering events to this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
