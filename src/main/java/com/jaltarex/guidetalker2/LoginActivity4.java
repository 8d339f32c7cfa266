/*
 * Logs a user in with a mobile number and an SMS code. Tapping the code link checks the number and
 * calls obtainCode, which asks the server for a code and starts a countdown on that link if the
 * reply status is "1". Tapping sign-in runs prelogin, which checks both fields and then calls
 * fastLogin to send them with device info and the app version. A successful reply stores the
 * mobile number and session id in shared preferences and on the application object, then
 * processRequestCode decides whether this screen closes or opens the guide page. A failed reply
 * clears the login fields on the application object.
 */
package com.jaltarex.guidetalker2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.PersonInfoEngineImpl;
import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.bean.second.SecondLogin;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.PhoneUtil;
import com.jaltarex.utils.SharedPreferencesUtil;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.utils.VerifyCountDownUtil;
import com.jaltarex.utils.orhan.Logger;
import com.jaltarex.view.processbutton.iml.ActionProcessButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity4 extends BaseActivity {

	/**
	 * processRequestCode acts on IWANT and on 0. Any other request code, FROMMAP and FROMMENU included,
	 * leaves this screen open after login.
	 */
	public static final int IWANT = 55;
	public static final int FROMMAP = 41;
	public static final int FROMMENU = 42;
	private static final int SET_ALIAS = 1;
	private static final String TAG = "JPush";
	/**
	 * Shared application object that holds login state; fastLogin writes it on success and on
	 * failure.
	 */
	private GuideTalkerApplication baseApplication;
	private SecondEngine engine;
	PersonInfoEngineImpl perengine;
	private String session_id;
	/**
	 * 设置手机号
	 */
	@ViewInject(R.id.et_regist_num)
	EditText et_regist_num;
	/**
	 * 设置验证码
	 */
	@ViewInject(R.id.et_regist_vertify)
	EditText et_regist_vertify;

	/**
	 * Filled from the input fields by onClick and prelogin, then read by obtainCode, fastLogin and
	 * its success callback.
	 */
	private String mobile;
	private String verifycode;
	/**
	 * Copied from the launching intent in initView and used by processRequestCode once login
	 * succeeds.
	 */
	private int requestCode;
	/** 获取验证码 */
	@ViewInject(R.id.tv_regist_obtain)
	TextView tv_regist_obtain;
	/** 按钮loading */
	@ViewInject(R.id.btnSignIn)
	ActionProcessButton btnSignIn;

	/**
	 * 返回键
	 */
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;

	@ViewInject(R.id.title_left)
	ImageView title_left;

	private boolean isLog = false;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
			}
			case 2: {
			}
			}
		}
	};
	private CommonJson json;
	private SecondLogin login;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// A missing extra gives 0, which processRequestCode handles by returning RESULT_OK and
		// closing.
		requestCode = getIntent().getIntExtra("requestCode", 0);
		baseApplication = GuideTalkerApplication.getApplication();
		engine = new SecondEngine();
		perengine = new PersonInfoEngineImpl();
		setContentView(R.layout.activity_login3);
		// inject fills the @ViewInject fields from the layout just set, so it must come after
		// setContentView; initListener uses those fields.
		ViewUtils.inject(this);
	}

	public void initListener() {
		tv_regist_obtain.setOnClickListener(this);
		title_left.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		btnSignIn.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			this.onBackPressed();
			break;
		case R.id.title_left:
			this.onBackPressed();
			break;
		case R.id.tv_regist_obtain:
			mobile = et_regist_num.getText().toString().trim();
			// Accepts exactly 11 digits that begin with 1, so 13800000000 passes while 12345 or a
			// 12-digit number fails.
			if (TextUtils.isEmpty(mobile) || !mobile.matches("^1[0-9]{10}$")) {
				UIUtils.showToastSafe("请输入有效的手机号码");
			} else {
				UIUtils.showToastSafe("正在获取验证码");
				obtainCode();
			}

			break;
		case R.id.btnSignIn:
			prelogin();
			break;
		default:
			break;
		}
	}

	private void prelogin() {
		verifycode = et_regist_vertify.getText().toString().trim();
		mobile = et_regist_num.getText().toString().trim();

		// The number is read and checked again here because the field may have changed since a
		// code was requested.
		if (TextUtils.isEmpty(mobile) || !mobile.matches("^1[0-9]{10}$")) {
			UIUtils.showToastSafe("请输入正确的mobile");
		} else {
			// The code must be exactly four digits, so 0123 passes while 123 or 12345 fail.
			if (TextUtils.isEmpty(verifycode) || !verifycode.matches("^[0-9]{4}$")) {
				UIUtils.showToastSafe("请输入正确格式的验证码(4位)");
			} else {
				fastLogin();
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void obtainCode() {

		// The countdown starts only when status is "1". A failed request is toasted and starts no
		// countdown.
		engine.fastObtain(mobile, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				UIUtils.showToastSafe("获取验证码失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				ExLog.l("执行了" + ExLog.getCurrentMethodName() + "返回的结果是" + result);
				json = GsonUtil.jsonToBean(result, CommonJson.class);
				// The server's mess text is shown whatever the status, so the user sees its reason
				// on failure too.
				UIUtils.showToastSafe(json.mess);
				if (json.status.equals("1")) {
					// 开始倒计时
					VerifyCountDownUtil verifyCountDown = new VerifyCountDownUtil(60000, 1000, tv_regist_obtain);
					verifyCountDown.start();
				}
			}
		});
	}

	/**
	 * 快速登陆
	 */
	private void fastLogin() {
		String deviceinfo = PhoneUtil.getDeviceInfo();
		String allversion = PhoneUtil.apkVersionCode(this);
		Log.e("LLLL", deviceinfo + allversion);
		// Sends the mobile number and code together with the fixed platform "android", the app
		// label, the device info and the version code.
		engine.fastLoginWithDevice(mobile, verifycode, "android", "道说", deviceinfo, allversion, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Progress is computed in long before the int cast, so 512 of 2048 bytes gives 25.
				int percent = (int) (current * 100 / total);
				btnSignIn.setProgress(percent);
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Sets the button's progress back to 0 after a failed request.
				btnSignIn.setProgress(0);
				UIUtils.showToastSafe("登录失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				Logger.v("执行了" + ExLog.getCurrentMethodName(), 2);

				login = GsonUtil.jsonToBean(result, SecondLogin.class);
				UIUtils.showToastSafe(login.mess);
				// Both stores are written before processRequestCode runs, so any screen opened
				// next already sees the user as logged in.
				if (login.status.equals("1")) {
					Logger.v("保存的session_id", 2);
					session_id = login.session_id;
					SharedPreferencesUtil.saveStringData(LoginActivity4.this, "mobile", mobile);
					SharedPreferencesUtil.saveStringData(LoginActivity4.this, "session_id", login.session_id);
					baseApplication.setMobile(mobile);
					baseApplication.setSessionId(login.session_id);
					baseApplication.setLoggedIn(true);
					Logger.v("登陆成功mobile>" + mobile, 2);
					processRequestCode(requestCode);

				} else {
					// Any status but "1" clears the login fields on the application object; values
					// saved in shared preferences earlier are left as they are.
					UIUtils.showToastSafe(login.mess);
					baseApplication.setLoggedIn(false);
					baseApplication.setSessionId(null);
					baseApplication.setMemberid(null);
					baseApplication.setPassword(null);
					baseApplication.setMobile(null);
				}
			}
		});
	}

	public void processData(String data) {
	}

	private void processRequestCode(final int requestCode) {
		// The parameter hides the field of the same name; callers pass the code read in initView.
		switch (requestCode) {
		case 0:
			setResult(Activity.RESULT_OK);
			finish();
			break;

		case IWANT:
			// 进导游页面
			skipToIwantGuide();
			break;
		default:
			break;
		}

	}

	/**
	 * 跳导游页面
	 */
	private void skipToIwantGuide() {
		Intent intent = new Intent(this, IwantGuideAty.class);
		startActivity(intent);
		// Closing here means pressing back on the guide page does not bring back the login screen.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void onResume() {
		// Paired with the calls in onPause so the analytics services see matching resume and pause
		// events.
		JPushInterface.onResume(this); // 激光数据统计
		MobclickAgent.onResume(this); // 友盟数据统计
		super.onResume();
	}

	protected void onPause() {
		JPushInterface.onPause(this); // 激光数据统计
		MobclickAgent.onPause(this); // 友盟数据统计
		super.onPause();
	}

}
