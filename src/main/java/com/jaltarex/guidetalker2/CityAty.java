/*
 * Lets the user pick a service city, offered as a single checkbox, and saves the choice to the
 * server. initView pre-checks the box when the launching intent carries a non-empty "city" extra,
 * and the checkbox listener keeps isSelected in step with the box. Tapping finish sends the fixed
 * city "北京" with the session id through applyForGuide, or shows a prompt when nothing is selected.
 * A reply with status "1" becomes handler message 1, which posts an EventBus event tagged
 * "updateGuideinfo" and then closes the screen.
 */
package com.jaltarex.guidetalker2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.bean.second.GuideInformation;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

public class CityAty extends BaseActivity {

	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.ch_beijing)
	CheckBox ch_beijing;
	@ViewInject(R.id.rl_finish)
	RelativeLayout rl_finish;
	/**
	 * Mirrors the checkbox state; save reads only this flag, never the checkbox itself.
	 */
	private boolean isSelected = false;
	private String city;
	private GuideInformation guideInformation;
	SecondEngine secondEngine;
	private String session_id;
	private boolean isLog;
	private GuideTalkerApplication app;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 1 is sent only after a save the server accepted. The event is posted before
			// finish so that subscribers to "updateGuideinfo" can reload the guide information.
			case 1:
				// 发送广播 刷新GuideInfo
				EventBus.getDefault().post("hah", "updateGuideinfo");
				finish();
				break;

			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initView() {
		secondEngine = new SecondEngine();
		this.setContentView(R.layout.aty_city);
		ViewUtils.inject(this);
		// Only whether this extra is empty matters; its value never reaches what gets saved.
		city = this.getIntent().getStringExtra("city");
		if (!TextUtils.isEmpty(city)) {
			ch_beijing.setChecked(true);
			isSelected = true;
		}
	}

	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
		ch_beijing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSelected = isChecked;
			}
		});
	}

	/**
	 * session_id stays null when the user is not logged in.
	 */
	public void initData() {
		app = GuideTalkerApplication.getApplication();
		isLog = app.isLoggedIn();
		if (isLog) {
			session_id = app.getSessionId();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			this.onBackPressed();
			break;
		case R.id.rl_finish:
			save();
			break;
		}
	}

	private void save() {
		if (isSelected) {
			// The other four fields are passed as null, so city is the only field this request
			// supplies.
			secondEngine.applyForGuide(session_id, null, "北京", null, null,
					null, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							UIUtils.showToastSafe("保存失败了");
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> stringResponseInfo) {
							String result = stringResponseInfo.result;
							ExLog.l(result);
							CommonJson commonJson = GsonUtil.jsonToBean(
									result, CommonJson.class);
							// The server's message is shown whatever the status, so a rejected
							// save still shows its reason; the screen stays open unless the status
							// is "1".
							UIUtils.showToastSafe(commonJson.mess);
							if (commonJson.status.equals("1")) {
								Message message = Message.obtain();
								message.what = 1;
								handler.sendMessage(message);
							}

						}

					});
		} else {
			UIUtils.showToastSafe("请选择服务城市");
		}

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
