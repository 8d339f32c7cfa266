/*
 * Shows the user's wallet balance and total amount withdrawn, fetched from the server, and sends
 * the apply button to either payout-account setup or the withdrawal form. initView shows a
 * progress dialog, registers for events, sets the layout and injects the views. initListener needs
 * those injected views before it can attach click handlers. initData starts getData only for a
 * logged-in user with a session id, and the request callback fills the shared fields that apply()
 * later reads. A "wallet" event re-runs the same fetch.
 */
package com.jaltarex.guidetalker2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.Wallet;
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
import org.simple.eventbus.Subscriber;

public class WalletAty extends BaseActivity {
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;//返回
	@ViewInject(R.id.rl_detail)
	RelativeLayout rl_detail;//可提现
	@ViewInject(R.id.rl_record)
	RelativeLayout rl_record;//累计已提现
	@ViewInject(R.id.bt_apply)
	Button bt_apply;//申请提现
	@ViewInject(R.id.tv_balance)
	TextView tv_balance;//钱包余额
	@ViewInject(R.id.tv_deposit)
	TextView tv_deposit;//总共累计提现
	/**
	 * Last parsed server response; stays null until a request succeeds, which is why apply()
	 * checks it first.
	 */
	Wallet wallet;
	GuideTalkerApplication app;
	private int has_alipay;//0代表没有添加支付宝账号，1代表添加了支付宝账号
	private int is_able;//0代表已申请不可用，1代表可用
	private float money;//钱包余额
	private float withdraw;//累计提现
	private String session_id;
	SecondEngine secondEngine;
	private boolean isLog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// Every path through initData, and both getData callbacks, end by dismissing this dialog.
		showBaseProgressDialog("正在获取钱包信息");
		// Registration lets walletRefresh receive posts tagged "wallet"; onDestroy undoes it.
		EventBus.getDefault().register(this);
		secondEngine=new SecondEngine();
		app=GuideTalkerApplication.getApplication();
		isLog=app.isLoggedIn();
		setContentView(R.layout.aty_wallet);
		// Injection must follow setContentView, since the annotated views are looked up in that
		// layout.
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
     rl_back.setOnClickListener(this);
     rl_detail.setOnClickListener(this);
     bt_apply.setOnClickListener(this);
     rl_record.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Data is only requested when the user is logged in and has a non-empty session id.
		// Otherwise wallet stays null, the fields keep their defaults and the dialog is closed.
		if(isLog){
		    session_id=app.getSessionId();
		if (!TextUtils.isEmpty(session_id)){
			getData();
		}
	    }
		// If the user is not logged in, session_id is never assigned and stays null, so this
		// branch also closes the dialog.
		if (TextUtils.isEmpty(session_id)){
			dismissBaseProgressDialog();
		}
	}
    
	/**
	 * Sends an asynchronous request, then parses the JSON into a Wallet and toasts its message.
	 * Only status "1" updates the button state and the amounts. Both success and failure reveal
	 * the apply button and close the dialog.
	 */
	private void getData() {
		secondEngine.myWallet(session_id,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				ExLog.l("我的钱包返回来的是"+result);
				wallet=GsonUtil.jsonToBean(result, Wallet.class);
				UIUtils.showToastSafe(wallet.mess);
				if(wallet.status.equals("1")){
					has_alipay=wallet.wallet_info.has_alipay;
					is_able=wallet.wallet_info.is_able;
					// 0 disables and greys the button with a pending label; 1 only restores
					// clickability and leaves text and colour as they are.
					switch (is_able) {
					case 0:
						bt_apply.setClickable(false);
						bt_apply.setBackgroundColor(getResources().getColor(R.color.bottompressed));
						bt_apply.setText("申请中");
						break;
					case 1:
						bt_apply.setClickable(true);
						break;

					default:
						break;
					}
					// The server amount is divided by 100 before display: 1234 becomes 12.34.
					money=wallet.wallet_info.money;
					//进行显示数据
					money=money/100;
					tv_balance.setText(money+"");
					withdraw=wallet.wallet_info.withdraw;
					withdraw=withdraw/100;
					tv_deposit.setText(withdraw+"");
				}
				// Shown whatever the status, so taps can reach apply(), which guards against a
				// missing wallet.
				bt_apply.setVisibility(View.VISIBLE);
				dismissBaseProgressDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				bt_apply.setVisibility(View.VISIBLE);
				dismissBaseProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
	case R.id.rl_back:
		onBackPressed();		
		break;
   case R.id.bt_apply:
	   apply();
	   break;
   case R.id.rl_detail:
	   detail();
	   break;
   case R.id.rl_record:
	   record();
	   break;
	default:
		break;
	}
		
	}

	private void record() {
		Intent intent=new Intent(this,CashRecordAty.class);
		startActivity(intent);
	}

	/**
	 * 0 opens account setup, 1 opens the withdrawal form, and any other value does nothing. Both
	 * need the wallet info, so without it only a message is shown.
	 */
	private void apply() {
		if (wallet == null || wallet.wallet_info == null) {
			UIUtils.showToastSafe("没有获取到钱包信息");
			return;
		}
		switch (has_alipay) {
		case 0://代表没有添加支付宝账号
			goToAlipayAccount();
			break;
		case 1://代表添加了支付宝账号
			goToApply();
			break;
		default:
			break;
		}
	}

	private void goToAlipayAccount() {
		Intent intent=new Intent(this,AliacountAty.class);
		// Passes the undivided server amount from wallet_info, not the divided money field.
		intent.putExtra("canwithdraw",wallet.wallet_info.money);
		intent.putExtra("requestCode", AliacountAty.FIRST);
		startActivity(intent);		
		
	}
	private void goToApply() {
		Intent intent=new Intent(this,ApplyAty.class);
		intent.putExtra("canwithdraw",wallet.wallet_info.money);
		startActivity(intent);
		
	}
	private void detail() {
		Intent intent=new Intent(this,TransactionDetailAty.class);
		startActivity(intent);
		
	}
	/**
	 * Called by the event bus for tag "wallet"; re-fetches with the current session_id without
	 * showing the dialog again.
	 */
	@Subscriber(tag = "wallet")
    private void walletRefresh(String message) {
        getData();
    }

	@Override 
	protected void onResume() {
		// Resume and pause are forwarded to the push and analytics SDKs.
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
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
