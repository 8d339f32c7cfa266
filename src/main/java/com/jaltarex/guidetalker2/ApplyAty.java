/*
 * Lets a logged-in user request a withdrawal to their Alipay account. initView reads the
 * withdrawable balance, in hundredths of a yuan, from the "canwithdraw" extra and uses it as both
 * the limit and the input hint. initData then loads the bound account name and number through
 * getData, and the screen closes if that lookup fails. apply converts the whole yuan typed in to
 * hundredths, checks the result against the limit, and sends it; success posts a wallet event and
 * moves to SubmitOkAty. Changing the account opens AliacountAty for a result, and an OK result
 * reloads the account details.
 */
package com.jaltarex.guidetalker2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.bean.second.AlipayDetail;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.percolate.caffeine.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

/**
 * 申请提现
 */
public class ApplyAty extends BaseActivity {
	public static final int REFORCHANGEACCOUNT=5;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.ed_withdraw)
	EditText ed_withdraw;
	@ViewInject(R.id.bt_apply)
	Button bt_apply;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_acount)
	TextView tv_acount;
	@ViewInject(R.id.tv_changeacount)
	TextView tv_changeacount;
	private String session_id;
	private boolean isLog;
	GuideTalkerApplication app;
	SecondEngine secondEngine;
	AlipayDetail alipayDetail;
	/**
	 * Last amount checked or sent, in hundredths of a yuan.
	 */
	private int amount=0;
	private String alipayAccount;
	private String alipayName;
	private int canWithdraw=0;
	/**
	 * Stays 0 when the extra is absent or 0, so any positive amount is then refused in apply.
	 */
	private float withdrawLimit=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		secondEngine=new SecondEngine();
		app=GuideTalkerApplication.getApplication();
		isLog=app.isLoggedIn();
		setContentView(R.layout.aty_apply);
		ViewUtils.inject(this);
		canWithdraw=getIntent().getIntExtra("canwithdraw", 0);
		if (canWithdraw!=0) {
			// withdrawLimit keeps the limit in the same hundredths unit for the check in apply().
			withdrawLimit=canWithdraw;
			float yuan=canWithdraw/100.0f;
			// Example: canwithdraw 2550 gives a hint of 可提25.5元.
			ed_withdraw.setHint("可提"+yuan+"元");

		}else {
			ed_withdraw.setHint("没有余额");
		}
		

	}

	@Override
	public void initData() {
		if(isLog) {
			session_id=app.getSessionId();
			if(!TextUtils.isEmpty(session_id)) {
				getData();
			}
		}
	}

	private void getData() {
		showBaseProgressDialog("正在获取账户信息");
		secondEngine.alipayAccountInfo(session_id,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s=responseInfo.result;
				ExLog.l("支付宝账户的信息是"+s);
				// The toast shows the server message on every reply, before the status decides
				// whether the account fields are filled.
				alipayDetail=GsonUtil.jsonToBean(s, AlipayDetail.class);
				UIUtils.showToastSafe(alipayDetail.mess);
				// Any status other than "1" closes the dialog, shows an error toast and finishes,
				// the same as a network failure.
				if(alipayDetail.status.equals("1")) {
					tv_acount.setText(alipayDetail.info.alipay_no);
					alipayAccount=alipayDetail.info.alipay_no;
					tv_name.setText(alipayDetail.info.alipay_name);
					alipayName=alipayDetail.info.alipay_name;
					dismissBaseProgressDialog();
				}else {
					dismissBaseProgressDialog();
					UIUtils.showToastSafe("获取支付宝账户信息时出错了");
					finish();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissBaseProgressDialog();
				UIUtils.showToastSafe("获取支付宝账户信息时出错了");
				finish();
			}
		});
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		bt_apply.setOnClickListener(this);
		tv_changeacount.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.tv_changeacount:
			changeAccount();
			break;
		case R.id.bt_apply:
			apply();
			break;

		default:
			break;
		}
		
	}
	private void changeAccount() {
		Intent intent=new Intent(this,AliacountAty.class);
		// NOTFIRST makes AliacountAty return RESULT_OK instead of opening a new ApplyAty, and
		// onActivityResult uses that result to reload.
		intent.putExtra("requestCode", AliacountAty.NOTFIRST);
		startActivityForResult(intent, REFORCHANGEACCOUNT);
		
	}

	private void apply() {
		// Without a session id the tap does nothing.
		if(!TextUtils.isEmpty(session_id)) {
		String cash=ed_withdraw.getText().toString().trim();
		if(!TextUtils.isEmpty(cash)) {
			// Input is in whole yuan and times 100 gives hundredths: 25 becomes 2500, which passes
			// a limit of 2550, while 26 becomes 2600 and is refused.
			amount=Integer.parseInt(cash);
			amount=amount*100;
			// An amount equal to the limit is allowed, and so is 0; only amounts above withdrawLimit
			// are refused.
			if (amount>withdrawLimit) {
				DialogUtils.quickDialog(this, "提现金额不可大于可提金额");
				
			} else {
				secondEngine.applyCash(session_id, amount,new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s=responseInfo.result;
						ExLog.l("申请提现返回来的是"+s);
						CommonJson commonJson=GsonUtil.jsonToBean(s, CommonJson.class);
						UIUtils.showToastSafe(commonJson.mess);
						if(commonJson.status.equals("1")) {
							// Posts under the "wallet" tag for subscribers elsewhere, then
							// replaces this screen with the confirmation screen.
							EventBus.getDefault().post("h", "wallet");
							Intent intent=new Intent(ApplyAty.this,SubmitOkAty.class);
							startActivity(intent);
							finish();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						UIUtils.showToastSafe("申请提现失败");
					}
				});
			}
		}else{
			DialogUtils.quickDialog(this, "请填写提现金额");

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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REFORCHANGEACCOUNT:
			// Only an OK result reloads; backing out of AliacountAty keeps the shown account as it
			// was.
			if (resultCode==RESULT_OK) {
				getData();
				
			}
			break;

		default:
			break;
		}
	}

}
