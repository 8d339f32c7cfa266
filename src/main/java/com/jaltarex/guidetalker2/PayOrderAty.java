/*
 * Shows the payment details of one demand and lets the user pay for it by Alipay or WeChat.
 * initView reads the demand_id extra, creates the engine and injects the views. initData then
 * calls getData, but only when logged in with a non-empty session, and getData's callback fills
 * the price and trip views. The radio group sets payWay and the pay button dispatches on it:
 * Alipay goes through AliPayAty and a result dialog, while WeChat asks the server for an order and
 * hands it to WxPayTools. A "payResult" EventBus post closes the page.
 */
package com.jaltarex.guidetalker2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.PayDetail;
import com.jaltarex.bean.second.WxOrder;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.utils.wp.WxPayTools;
import com.jaltarex.view.circle.circleWithBorder.CircularImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.percolate.caffeine.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 支付详情页面
 *
 */
public class PayOrderAty extends BaseActivity {
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	/**
	 * Loads the guide avatar into iv_avatar once the detail response arrives.
	 */
	BitmapUtils bitmapUtils;
	private GuideTalkerApplication app;
	private boolean isLog;
	private String session_id;
	SecondEngine secondEngine;
	@ViewInject(R.id.rb_payali)
	RadioButton rb_payali;
	@ViewInject(R.id.rb_payweixin)
	RadioButton rb_payweixin;
	@ViewInject(R.id.rg_main)
	RadioGroup rg_main;
	@ViewInject(R.id.bt_pay)
	Button bt_pay; //支付按钮
	@ViewInject(R.id.tv_totalprice)
	TextView tv_totalprice; //合计
	private PayDetail payDetail;
	/**
	 * Request code for AliPayAty, matched in onActivityResult to show the completion dialog.
	 */
	public static final int ALIPAY=501;
	@ViewInject(R.id.ratingbar_guide)
	RatingBar ratingbar_guide;
	@ViewInject(R.id.iv_avatar)
	CircularImageView iv_avatar;
	@ViewInject(R.id.tv_coupon)
	TextView tv_coupon; //优惠券
	@ViewInject(R.id.tv_count)
	TextView tv_count;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_endtime)
	TextView tv_endtime;
	@ViewInject(R.id.tv_scenery)
	TextView tv_scenery; //景区
	@ViewInject(R.id.tv_starttime)
	TextView tv_starttime;
	@ViewInject(R.id.tv_otherinfo)
	TextView tv_otherinfo;
	@ViewInject(R.id.tv_ordernum)
	TextView tv_ordernum; //订单号
	@ViewInject(R.id.tv_preference)
	TextView tv_preference; //服务费
	@ViewInject(R.id.tv_ticket)
	TextView tv_ticket; //门票
	@ViewInject(R.id.tv_total_fee)
	TextView tv_total_fee; //费用合计
	/**
	 * Read from the launching intent and sent with both the detail request and the pay requests.
	 */
	private String demand_id;
	private WxOrder wxOrder;
	/**
	 * These four amounts are parsed from the response strings and divided by 100 before display.
	 */
	private float totalPrice;
	private float preference;
	private float total_fee;
	private float ticket;
	private float coupon;
	private String order_no;
	private int payWay=0; //支付方式 支付宝 1  微信 2 
	private int is_ticket=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initView() {
		showBaseProgressDialog("正在获取支付信息");
		// Registered here and unregistered in onDestroy, so payResult can close the page for as
		// long as it exists.
		EventBus.getDefault().register(this);
		demand_id=getIntent().getStringExtra("demand_id");
		bitmapUtils=new BitmapUtils(this);
		secondEngine=new SecondEngine();
		app=GuideTalkerApplication.getApplication();
		// Captured once here; initData depends on it, so initView must run before initData.
		isLog=app.isLoggedIn();
		setContentView(R.layout.aty_payorder);
		// Binds the @ViewInject fields; every later view access, including in initListener, needs
		// this to have run after setContentView.
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		if(isLog){
        	session_id=app.getSessionId();
        	if(!TextUtils.isEmpty(session_id)){
           		getData();
        	}
		}
		

		
	}
	/**
	 * Fetches the payment detail for demand_id with the session id, so session_id must already
	 * have been set by initData.
	 */
	private void getData(){
		secondEngine.payDetail(session_id, demand_id, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result=stringResponseInfo.result;
				ExLog.l("支付详情是"+result);
				Log.e("LLL", result);
				payDetail=GsonUtil.jsonToBean(result, PayDetail.class);
				UIUtils.showToastSafe(payDetail.mess);
				// Only status "1" fills the views; on any other status the page keeps its layout
				// text and only the progress dialog is dismissed.
				if(payDetail.status.equals("1")){
					tv_scenery.setText(payDetail.order_info.destination);
					tv_starttime.setText(payDetail.order_info.trip_start);
					tv_endtime.setText(payDetail.order_info.trip_end);
					if(!TextUtils.isEmpty(payDetail.order_info.avatar))
					bitmapUtils.display(iv_avatar, payDetail.order_info.avatar);
					order_no=payDetail.order_info.demand_no;
					tv_ordernum.setText(order_no);
					tv_count.setText(payDetail.order_info.peoples);
					if(!TextUtils.isEmpty(payDetail.order_info.real_name)){
						tv_name.setText(payDetail.order_info.real_name);
					}
					if(!TextUtils.isEmpty(payDetail.order_info.remarks)){
						tv_otherinfo.setText(payDetail.order_info.remarks);
					}
					ratingbar_guide.setRating(payDetail.order_info.grade);
					// Amounts arrive as strings and are shown divided by 100: price "1250" parses
					// to 1250.0 and is displayed as 12.5. A non-numeric string makes parseFloat
					// throw.
					totalPrice=Float.parseFloat(payDetail.order_info.price);
					preference=Float.parseFloat(payDetail.order_info.preference);
					total_fee=Float.parseFloat(payDetail.order_info.total_fee);
					ticket=Float.parseFloat(payDetail.order_info.ticket);
					totalPrice=totalPrice/100;
					preference=preference/100;
					total_fee=total_fee/100;
					ticket=ticket/100;
					
					// Concatenating with "" gives Float's default text, so a value of 12 appears
					// as "12.0".
					tv_totalprice.setText(totalPrice+"");
					tv_total_fee.setText(total_fee+"");
					tv_preference.setText(preference+"");
					tv_ticket.setText(ticket+"");
				}
				dismissBaseProgressDialog();
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				dismissBaseProgressDialog();
				UIUtils.showToastSafe("获取支付信息失败");
			}
		});
	}
	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		bt_pay.setOnClickListener(this);
		rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two radio ids change payWay; it stays 0 until one is checked, and pay
				// treats 0 as no choice made.
				switch(checkedId){
				case R.id.rb_payweixin:
					payWay=2;
					break;
					
				case R.id.rb_payali:
					payWay=1;
					break;
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.bt_pay:
			pay();
			
			break;
		}
		
	}
	/****
	 * 进入支付页面或者 支付宝微信
	 */
	private void pay(){
		// Disabled first so repeated taps cannot start a second payment; each route re-enables it
		// when the user may try again.
		bt_pay.setClickable(false);
		switch(payWay){
		case 0:
			// No method chosen: a dialog asks for one and the button is re-enabled at once.
			DialogUtils.quickDialog(this, "请先选择支付方式");
			bt_pay.setClickable(true);
			break;
		
		case 1:
			aliPay();
			break;
			
		case 2:
			wxPay();
			break;
			
		}
		
	}
	private void aliPay(){ //支付宝支付
		Intent intent=new Intent(this,AliPayAty.class);
		intent.putExtra("is_ticket", is_ticket);
		intent.putExtra("demand_id", demand_id);
		// Re-enabled right after launching, because the outcome comes back through
		// onActivityResult under ALIPAY.
		startActivityForResult(intent, ALIPAY);
		bt_pay.setClickable(true);
	}
	private void wxPay(){
		// Asks the server for a WeChat order on the "weixin" channel; the button stays disabled
		// while the request is in flight.
		secondEngine.pay(session_id, demand_id, is_ticket, "weixin", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result=stringResponseInfo.result;
				ExLog.l("微信支付返回来的是"+result);
				wxOrder=GsonUtil.jsonToBean(result, WxOrder.class);
				UIUtils.showToastSafe(wxOrder.mess);
				// With status "1" and a non-empty out_trade_no, the order goes to WxPayTools and
				// the button stays disabled; onRestart re-enables it when the user comes back.
				if(wxOrder.status.equals("1")){
					ExLog.l("微信支付返回来的结果是"+result);
					if(!TextUtils.isEmpty(wxOrder.pay_info.out_trade_no)){
						// total_fee is passed as an int without the /100 scaling used for display,
						// so "1250" reaches WxPayTools as 1250.
						int price=Integer.parseInt(wxOrder.pay_info.total_fee);
					WxPayTools wxPayTools=new WxPayTools(PayOrderAty.this, wxOrder.pay_info.body, price, wxOrder.pay_info.out_trade_no,wxOrder.pay_info.notify_url);
					wxPayTools.pay();
					}
				}else {
					bt_pay.setClickable(true);
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				
				bt_pay.setClickable(true);
			}
		});
	}
    @Override
        protected void onDestroy() {
            EventBus.getDefault().unregister(this);
    	super.onDestroy();
    }
	@Subscriber(tag="payResult")
	private void payResult(String result){
		finish();
	}
	@Override
	protected void onRestart() {

		super.onRestart();
		// Re-enables paying when the activity returns to the foreground, which covers the WeChat
		// path that left the button disabled.
		bt_pay.setClickable(true);
		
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
	/**
	 * Asks the user to confirm the payment. "已完成" closes the page, while "未完成" only dismisses the
	 * dialog so they can pay again. The dialog is not cancelable, so a choice is required.
	 */
	private void alipayResult(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否完成支付?");
		builder.setCancelable(false);
		builder.setPositiveButton("已完成", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("未完成", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case ALIPAY:
			// Only a RESULT_OK return from AliPayAty brings up the confirmation; any other result
			// leaves the page as it is.
			if(resultCode==RESULT_OK){
				alipayResult();
			}
			break;
		}
	}
}
