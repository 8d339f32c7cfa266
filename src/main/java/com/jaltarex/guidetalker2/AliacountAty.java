/*
 * Collects an Alipay account number and holder name and saves them through
 * SecondEngine.changeAccount. The save button and the finish button both run save, which checks
 * for an account, then for a name, before sending. When the reply's status is "1", processCode
 * routes by the "requestCode" extra read in initView. FIRST continues to ApplyAty, NOTFIRST
 * returns RESULT_OK to its caller, and any other value posts a wallet event and closes the screen.
 */
package com.jaltarex.guidetalker2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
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

/**
 * 支付宝账户信息
 */
public class AliacountAty extends BaseActivity {
	/**
	 * Values of the "requestCode" extra; an absent extra reads as 0, which matches neither and
	 * takes the default branch.
	 */
	public static final int FIRST=1;//第一次
	public static final int NOTFIRST=2;//不是第一次
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.ed_aliacount)
	EditText ed_aliacount;
	@ViewInject(R.id.ed_aliname)
	EditText ed_aliname;
	@ViewInject(R.id.bt_save)
	Button bt_save;
	@ViewInject(R.id.rl_finish)
	RelativeLayout rl_finish;//完成
	SecondEngine secondEngine;
	private String session_id;
	private boolean isLog;
	GuideTalkerApplication app;
	private int requestCode;
	private String account;
	private String name;
	/**
	 * Amount passed through unchanged to ApplyAty on the FIRST path; 0 when the extra is absent.
	 */
	private int canWithdraw=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// requestCode comes from an intent extra, not from startActivityForResult, so each caller
		// picks the routing in processCode explicitly.
		requestCode=getIntent().getIntExtra("requestCode", 0);
		canWithdraw=getIntent().getIntExtra("canwithdraw", 0);
		secondEngine=new SecondEngine();
		app=GuideTalkerApplication.getApplication();
		isLog=app.isLoggedIn();
		setContentView(R.layout.aty_aliaount);
		ViewUtils.inject(this);

	}

	@Override
	public void initData() {
		if(isLog) {
			session_id=app.getSessionId();
		}
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
		bt_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.rl_finish:
		case R.id.bt_save:
			save();
			break;
			
		}

	}
	/**
	 * 绑定支付宝账号
	 */
	private void save() {
		account=ed_aliacount.getText().toString().trim();
		// The account is checked first, so with both fields empty only the account prompt shows.
		if(!TextUtils.isEmpty(account)) {
			name=ed_aliname.getText().toString().trim();
			if(!TextUtils.isEmpty(name)) {
				updateAlipayAccount();
			}else {
				UIUtils.showToastSafe("请填写账户姓名");
			}

		}else {
			UIUtils.showToastSafe("请填写账号");
		}
	}


	private void updateAlipayAccount() {
		secondEngine.changeAccount(session_id, account, name, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s=responseInfo.result;
				ExLog.l("更改支付宝账号返回来的信息是"+s);
				CommonJson commonJson=GsonUtil.jsonToBean(s, CommonJson.class);
				UIUtils.showToastSafe(commonJson.mess);
				// Only status "1" moves on; any other status leaves the screen open with the
				// server's message shown as a toast.
				if(commonJson.status.equals("1")) {
					processCode(requestCode);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				UIUtils.showToastSafe("保存失败了");
			}
		});
		
	}
	private void processCode(int requestCode) {
		switch (requestCode) {
		case FIRST:
			goToApply();
			break;
		case NOTFIRST:
			// ApplyAty waits for this RESULT_OK to reload the account details it shows.
			setResult(RESULT_OK);
			finish();
			break;

		default:
			EventBus.getDefault().post("h", "wallet");
			finish();
			break;
		}
		
	}
	/**
	 * Posts the wallet event before opening ApplyAty and finishing, so this screen is replaced
	 * rather than left in the back stack.
	 */
	private void goToApply() {
		EventBus.getDefault().post("h", "wallet");
		Intent intent=new Intent(this,ApplyAty.class);
		intent.putExtra("canwithdraw",canWithdraw );
		startActivity(intent);
		finish();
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

}
