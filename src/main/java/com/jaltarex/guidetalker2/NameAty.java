/*
 * Lets the user edit their name and save it to the server. initView prefills the field from the
 * "name" intent extra, and the finish button calls save, which trims the text and sends it through
 * applyForGuide with the session read in initData. Save shows the server message as a toast. On
 * status "1" it sends message 1 to the handler, which broadcasts an "updateGuideinfo" EventBus
 * event and closes the screen.
 */
package com.jaltarex.guidetalker2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.jaltarex.utils.orhan.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

public class NameAty extends BaseActivity {

	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.rl_finish)
	RelativeLayout rl_finish;
	@ViewInject(R.id.ed_name)
	EditText ed_name;
	private String name;
	private String session_id;
	private GuideTalkerApplication app;
	private boolean isLog;
	SecondEngine secondEngine;
	private GuideInformation guideInformation;
	/**
	 * Message 1 comes only from a successful save; the event is posted with a fixed string payload
	 * before finish, and subscribers match it by tag.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				EventBus.getDefault().post("hah", "updateGuideinfo");
				finish();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		secondEngine = new SecondEngine();
		setContentView(R.layout.aty_name);
		ViewUtils.inject(this);
		name = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name)) {
			ed_name.setText(name);
			// Puts the cursor after the prefilled text, for example after the fifth character of a
			// five-character name.
			ed_name.setSelection(name.length());
		}
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
	}

	@Override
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
			onBackPressed();
			break;
		case R.id.rl_finish:
			save();
			break;
		}
	}

	/**
	 * Does nothing without a session, since session_id is set only when initData finds a login. An
	 * entry that is empty or only whitespace trims to "" and only shows a prompt toast.
	 */
	private void save() {
		if (!TextUtils.isEmpty(session_id)) {
			final String newName = ed_name.getText().toString().trim();
			if (!TextUtils.isEmpty(newName)) {
				// Only the name is sent; the other fields go as "" or null.
				secondEngine.applyForGuide(session_id, newName, "", null, null,
						null, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> stringResponseInfo) {
								String result = stringResponseInfo.result;
								Logger.v("上传姓名返回来的结果是" + result,3);
								ExLog.l(result);
								CommonJson commonJson = GsonUtil.jsonToBean(
										result, CommonJson.class);
								// The server message is shown whatever the status; other statuses
								// leave the user on the form.
								UIUtils.showToastSafe(commonJson.mess);
								if (commonJson.status.equals("1")) {
									final Message message = Message.obtain();
									message.what = 1;
									handler.sendMessage(message);
								}
							}

							@Override
							public void onFailure(HttpException e, String s) {
								// A network failure only toasts and keeps the screen open with the
								// entered text.
								UIUtils.showToastSafe("保存失败了");
								Logger.v("保存失败了",3);
							}
						});
			} else {
				UIUtils.showToastSafe("请先填写姓名");
			}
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
