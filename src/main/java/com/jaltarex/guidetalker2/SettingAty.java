/*
 * Settings screen with entries for rating the app in a store, the user agreement, the about page,
 * and logging out. initView reads the login flag, and initData uses that flag to fetch the session
 * id and decide whether to show the logout button. Logging out sends a request when a session id
 * exists; a reply with status "1" shows its message and then processLogout clears the stored and
 * in-memory credentials. processLogout also notifies other screens through a "checklogin" EventBus
 * post, then reruns initData so the button disappears.
 */
package com.jaltarex.guidetalker2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.RegistAndLoginEngineImpl;
import com.jaltarex.Engine.RegistAndLoginEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.GuideUtils;
import com.jaltarex.utils.SharedPreferencesUtil;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.percolate.caffeine.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

public class SettingAty extends BaseActivity {

	@ViewInject(R.id.rl_givedaoshuo)
	RelativeLayout rl_givedaoshuo;
	@ViewInject(R.id.rl_aboutdaoshuo)
	RelativeLayout rl_aboutdaoshuo;
	@ViewInject(R.id.rl_useragreement)
	RelativeLayout rl_useragreement;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.bt_logout)
	Button bt_logout;
	private RegistAndLoginEngine engine;
	private CommonJson json;
	GuideTalkerApplication app;
	private String session_id;
	private boolean isLog;
	/**
	 * Passed to GuideUtils.logOut; its handleMessage adds nothing beyond the default.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void initView() {
		engine = new RegistAndLoginEngineImpl();
		app = GuideTalkerApplication.getApplication();
		// Read once here; processLogout sets it to false so that initData hides the logout button
		// again.
		isLog = app.isLoggedIn();
		setContentView(R.layout.aty_setting);
		ViewUtils.inject(this);

	}

	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_givedaoshuo.setOnClickListener(this);
		rl_aboutdaoshuo.setOnClickListener(this);
		rl_useragreement.setOnClickListener(this);
		bt_logout.setOnClickListener(this);
	}

	public void initData() {
		if (isLog) {
			session_id = app.getSessionId();
			bt_logout.setVisibility(View.VISIBLE);
		}else {
			bt_logout.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back: // 返回
			onBackPressed();
			break;
		case R.id.rl_useragreement: // 用户协议
			userAgreement();
			break;
		case R.id.rl_givedaoshuo: // 点赞道说
			giveDaoshuo();
			break;
		case R.id.rl_aboutdaoshuo: // 关于道说
			about();
			break;
		case R.id.bt_logout:		//注销
			logout();
			break;
		default:
			break;
		}
	}

	private void giveDaoshuo() {

		// Opens this package's page through a market URI; with no app to handle it, the exception
		// becomes a toast instead of a crash.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("market://details?id=" + getPackageName())); // 直接跳到本应用
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UIUtils.showToastSafe("没有找到应用市场");
		}

	}

	private void logout() {
		// An empty session id means the user is already logged out, so no request is sent and only
		// a toast appears.
		if (!TextUtils.isEmpty(session_id)) {
			engine.logout(session_id, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					ExLog.l(stringResponseInfo.result);
					json = GsonUtil.jsonToBean(stringResponseInfo.result, CommonJson.class);
					// For any other status nothing is shown and the login state stays unchanged.
					if (json.status.equals("1")) {
						DialogUtils.quickDialog(SettingAty.this, json.mess);
						processLogout();
					}

				}

				@Override
				public void onFailure(HttpException e, String s) {
					UIUtils.showToastSafe("注销失败");
				}
			});
		}else {
			UIUtils.showToastSafe("您已经处于退出状态");
		
		}
	}
	
	public void processLogout() {
		// Saving null over both keys removes the stored session and phone number used for later
		// logins.
		SharedPreferencesUtil.saveStringData(this,
				"session_id", null);
		SharedPreferencesUtil.saveStringData(this,
				"mobile", null);
		isLog = false;
		app.setLoggedIn(false);
		app.setSessionId(null);
		app.setMemberid(null);
		app.setPassword(null);
		app.setMobile(null);
		GuideUtils.logOut(this,handler);
		// Sends "1" when the app's status is Guide and "0" otherwise, to subscribers of the
		// "checklogin" tag.
		if (app.getStatus() == GuideTalkerApplication.Status.Guide) {
			EventBus.getDefault().post("1", "checklogin");
		}else {
			EventBus.getDefault().post("0", "checklogin");

		}
		// isLog is now false, so this hides the logout button without fetching a session id.
		initData();

	}

	private void userAgreement() {

		Intent intent = new Intent(this, AgreementAty.class);
		startActivity(intent);

	}

	private void about() {

		Intent intent = new Intent(this, AboutDaoshuoAty.class);
		startActivity(intent);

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
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
