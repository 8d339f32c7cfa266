/*
 * Lets the user type feedback and submit it through OtherEngine. initView builds the engine, reads
 * login state and injects views; initData stores the session id only when logged in. On the ok
 * button, isContentComplete trims the text and blocks empty input with a toast, then submitInfo
 * sends it. A status of "1" shows a non-cancelable dialog whose button closes the activity, while
 * any other status shows the server message.
 */
package com.jaltarex.guidetalker.subactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jaltarex.Engine.Impl.OtherEngineImpl;
import com.jaltarex.Engine.OtherEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.view.RippleView.RippleView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.percolate.caffeine.DialogUtils;

/**
 * 反馈与建议
 */
public class FeedBackActivity extends BaseActivity {

	@ViewInject(R.id.bt_ok)
	RippleView bt_ok;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;

	@ViewInject(R.id.et_feedback)
	EditText et_feedback;

	OtherEngine engine;
	GuideTalkerApplication baseApplication;
	private boolean isLog;//是否登录
	private String session_id;//登录信息
	//问题反馈与建议
	private String advice;

	//提交反馈与建议的json
	private CommonJson json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		engine = new OtherEngineImpl();
		baseApplication = GuideTalkerApplication.getApplication();
		isLog = baseApplication.isLoggedIn();
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		bt_ok.setOnClickListener(this);
		rl_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Guests keep a null session_id, which submitInfo still passes to the engine.
		if (isLog) {
			session_id = baseApplication.getSessionId();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.bt_ok:
			submitInfo();
			break;
		default:
			break;
		}
	}

	public boolean isContentComplete() {
		boolean flag = true;
		// Stores the trimmed text in advice as a side effect, and submitInfo sends that field, so
		// this check must run before the request.
		advice = et_feedback.getText().toString().trim();
		if (TextUtils.isEmpty(advice)) {
			UIUtils.showToastSafe("请填写您的建议");
			flag = false;
		}
		return flag;
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("提交成功，我们会认真查看，感谢您对道说的支持！");
		// Back and outside taps cannot dismiss it, so the button, which also finishes the
		// activity, is the only way out.
		builder.setCancelable(false);
		builder.setPositiveButton("知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						FeedBackActivity.this.finish();
					}
				});
		builder.create().show();
	}
	
	public void submitInfo(){
		// Nothing is sent when the field is empty or only whitespace.
		if (isContentComplete()) {
			engine.submitFeedBack(session_id, advice, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException e, String s) {

				}
				@Override
				public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					String jsonStr = stringResponseInfo.result;
					ExLog.l("执行了" + ExLog.getCurrentMethodName() + "返回了" + jsonStr);
					json = GsonUtil.jsonToBean(jsonStr, CommonJson.class);
					// Any status other than "1" shows json.mess in a quick dialog and keeps the
					// screen open, so the user can edit and submit again.
					if (json.status.equals("1")) {
						showDialog();
					}else {
						DialogUtils.quickDialog(FeedBackActivity.this, json.mess);
					}
				}
			});
		}
	}	
}
