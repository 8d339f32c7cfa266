/*
 * Shows a grid of scenic spots fetched from the server and opens IwantGuideAty for the tapped one.
 * initView sets up the application, login state, engine and injected views; initData then reads
 * the session id if logged in and requests page 1 with 6 items. The success callback parses a
 * ScenicBean and, only when its status is "1", binds the list to the grid through GridViewAdapter.
 * Tapping the back bar leaves the screen, and tapping the location text shows a toast.
 */
package com.jaltarex.guidetalker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.adapter2.GridViewAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.scenic.DatalistBean;
import com.jaltarex.bean.scenic.ScenicBean;
import com.jaltarex.guidetalker2.IwantGuideAty;
import com.jaltarex.utils.GsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.percolate.caffeine.ToastUtils;
import com.umeng.socialize.utils.Log;

import java.util.List;

/**
 * 景区列表页面
 */
public class ScenicActivity extends BaseActivity {

	@ViewInject(R.id.rl_back)
	private RelativeLayout rl_back;
	@ViewInject(R.id.textView1)
	private TextView tv_where;
	@ViewInject(R.id.gridView1)
	private GridView gridView ;

	private GuideTalkerApplication app;
	private boolean isLog = false;
	/**
	 * Stays null for guests, and scenic() still sends the request with it.
	 */
	private String session_id;
	/**
	 * Paging is fixed: only page 1 with 6 entries is ever requested, since nothing here changes
	 * page or list.
	 */
	private int page = 1;
	private int list = 6;
	private SecondEngine engine ;
	private List<DatalistBean> datalist;
	private GridViewAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initView() {
		app = GuideTalkerApplication.getApplication();
		// Login state is read once here, so logging in later does not refresh it in this activity;
		// initData depends on app and isLog, so initView must run first.
		isLog = app.isLoggedIn();
		engine = new SecondEngine();
		setContentView(R.layout.activity_scenic);
		// Injection must follow setContentView so the @ViewInject fields find their views in the
		// inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		if(isLog){
			session_id = app.getSessionId();
		}
		scenic();
	}
	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		tv_where.setOnClickListener(this);
	}

	private void scenic(){
		engine.scenic(session_id, page, list ,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Log.e("LLLL",json);
				ScenicBean scenicBean = GsonUtil.jsonToBean(json, ScenicBean.class);
				Log.e("LLLLL",scenicBean.getStatus());
				// Only status "1" binds data; any other status leaves the grid as it was.
				if(scenicBean.getStatus().equals("1")){
					datalist = scenicBean.getDatalist();
					// The guard keeps the log call from reading index 2 when fewer than three
					// items arrive.
					if (datalist != null && datalist.size() > 2) {
						Log.e("LLLLL",datalist.get(2).getImage()+"");
					}
					adapter = new GridViewAdapter(ScenicActivity.this, datalist);
					gridView.setAdapter(adapter);
					gridView.setVerticalScrollBarEnabled(false);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
												long id) {

							Intent it = new Intent(ScenicActivity.this, IwantGuideAty.class);
							// Reads from the datalist field, so position maps into the list last
							// given to the adapter; the spot id travels as extra "scenic_id".
							it.putExtra("scenic_id", datalist.get(position).getScenic_id());

							startActivity(it);
						}
					});
				}

			}

		});
	}

	@Override
	public void onClick(View v) {
		// textView1 is the tv_where field; any other id matches no case and does nothing.
		switch (v.getId()) {
			case R.id.rl_back:
				onBackPressed();
				break;
			case R.id.textView1:
				        ToastUtils.quickToast(this, "目前，只使用于北京地区");
				break;
		}		
	}
}
