/*
 * Builds a back button, a hidden empty-state text and a list in code, then in initData asks
 * SecondEngine.incomeDetail for the current session's income entries. The reply is parsed with
 * Gson and bound to a TransactionAdapter. The empty text shows when the status is not "1" or the
 * list has no entries.
 */
package com.jaltarex.guidetalker2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.adapter2.TransactionAdapter;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.IncomeDetail;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.ListUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** The guide's income from completed orders (Ciceroni/income). */
public class TransactionDetailAty extends BaseActivity {
	private Button bt_back;
	private ListView lv_main;
	private TextView tv_none;

	@Override
	public void initView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		bt_back = new Button(this);
		bt_back.setText("返回");
		root.addView(bt_back);
		tv_none = new TextView(this);
		tv_none.setText("没有任何收入明细");
		tv_none.setVisibility(View.GONE);
		root.addView(tv_none);
		lv_main = new ListView(this);
		root.addView(lv_main);
		setContentView(root);
	}

	@Override
	public void initListener() {
		bt_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		String session_id = GuideTalkerApplication.getApplication().getSessionId();
		new SecondEngine().incomeDetail(session_id, 1, 50, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				IncomeDetail detail = GsonUtil.jsonToBean(responseInfo.result, IncomeDetail.class);
				// ListUtils.isEmpty treats null and empty alike, so a missing datalist also shows
				// the empty text.
				boolean empty = !detail.status.equals("1") || ListUtils.isEmpty(detail.datalist);
				tv_none.setVisibility(empty ? View.VISIBLE : View.GONE);
				lv_main.setAdapter(new TransactionAdapter(TransactionDetailAty.this, detail.datalist));
			}

			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener.
		finish();
	}
}
