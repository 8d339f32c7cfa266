/*
 * Lets a logged-in user apply to become a guide by loading their guide record, showing name, city
 * and verification states, and setting the submit button from the application status. initView
 * creates the engine, registers for EventBus and injects views. initData calls getInfo only when a
 * session id exists; otherwise it just dismisses the progress dialog. Each row opens its own
 * editing activity, and an "updateGuideinfo" post reloads the record. Submitting sends the
 * application and, on success, reloads the record so the button shows the new status.
 */
package com.jaltarex.guidetalker2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.percolate.caffeine.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我要当导游主界面 
 *
 */
public class RegistGuideAty  extends BaseActivity 	{
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.ll_switch)
	LinearLayout ll_switch; //切换模式按钮
	@ViewInject(R.id.rl_name)
	LinearLayout rl_name;
	@ViewInject(R.id.tv_guidename)
	TextView tv_guidename;
	@ViewInject(R.id.rl_city)
	LinearLayout rl_city;
	@ViewInject(R.id.tv_servicecity)
	TextView tv_servicecity;
	@ViewInject(R.id.rl_guidecard)
	LinearLayout rl_guidecard;
	@ViewInject(R.id.tv_guidecard)
	TextView tv_guidecard;
	@ViewInject(R.id.rl_identitycard)
	LinearLayout rl_identitycard;
	@ViewInject(R.id.tv_identity)
	TextView tv_identity;
	@ViewInject(R.id.bt_submit)
	Button bt_submit;
	@ViewInject(R.id.rl_identitybg)
	RelativeLayout rl_identitybg;
	@ViewInject(R.id.rl_guidecardbg)
	RelativeLayout rl_guidecardbg;
	private GuideTalkerApplication app;
	private boolean isLog;
	private String session_id;
	SecondEngine secondEngine;
	/**
	 * name and city are kept from the last getInfo response and passed to NameAty and CityAty as
	 * the current values.
	 */
	private String name;
	private String city;
	private GuideInformation guideInformation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
	@Override
	public void initView() {
		showBaseProgressDialog("正在获取导游信息");
		secondEngine=new SecondEngine();
		EventBus.getDefault().register(this);
		setContentView(R.layout.aty_registguide);
		ViewUtils.inject(this);
		app=GuideTalkerApplication.getApplication();
		// initData depends on this flag, so initView has to run first.
		isLog=app.isLoggedIn();
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_city.setOnClickListener(this);
		rl_guidecard.setOnClickListener(this);
		rl_identitycard.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		ll_switch.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if(isLog){
			session_id=app.getSessionId();
	        if(!TextUtils.isEmpty(session_id)){
	        	getInfo();
        	}
		}
		// Covers both the logged-out case and an empty session id, where no request would
		// otherwise dismiss the dialog.
		if(TextUtils.isEmpty(session_id)){
			dismissBaseProgressDialog();
		}
		
	}
        /**
         * Any status other than "未申请" (not applied) becomes the button label, with the pressed
         * colour, and the button is made unclickable. "未申请" keeps the layout's label and enables
         * it. "通过" (passed) then re-enables the button and tells the user to restart the app to
         * reach the guide screens.
         */
        private void showButton(String is_pass){  //按申请状态设置提交按钮
        	if(!is_pass.equals("未申请")){
        		bt_submit.setText(is_pass);
        		bt_submit.setBackgroundColor(getResources().getColor(R.color.bottompressed));
        		bt_submit.setClickable(false);
        	}else {
        		bt_submit.setClickable(true);
        		
        	}
        	if(is_pass.equals("通过")){
        		bt_submit.setClickable(true);
        	  DialogUtils.quickDialog(this, "请退出应用,再次进入应用才能进入导游界面");
        	}
        }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
			case R.id.bt_submit:
				submit();
				break;
			case R.id.rl_guidecard:
				guideCard();
				break;
				// The mode switch goes back, the same as the back row.
				case R.id.ll_switch:
					onBackPressed();
					break;
			case R.id.rl_name:
				setName();
				break;
			case R.id.rl_city:
				chooseCity();
				break;
			case R.id.rl_identitycard:
				identityCard();
				break;
		}
	}
	private void submit(){
		// Sends only the session id; the application content comes from the guide record held on
		// the server side.
		secondEngine.submitApplication(session_id, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result=stringResponseInfo.result;
				ExLog.l("申请导游"+result);
				CommonJson commonJson=GsonUtil.jsonToBean(result, CommonJson.class);
				UIUtils.showToastSafe(commonJson.mess);
				if(commonJson.status.equals("1")){
					// Hidden until getInfo's callback shows it again with the new status applied
					// by showButton.
					bt_submit.setVisibility(View.GONE);
					getInfo();
				
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				UIUtils.showToastSafe("提交失败");
			}
		});
	}
    private void guideCard(){
    	Intent intent=new Intent(this,GuideCardAty.class);
    	startActivity(intent);
    }
    private void identityCard(){
    	Intent intent=new Intent(this,IdentityAty.class);
    	startActivity(intent);
    }
    private void setName(){
    	Intent intent=new Intent(this, NameAty.class);
    	intent.putExtra("name", name);
    	startActivity(intent);
    }
    private void chooseCity(){
    	Intent intent=new Intent(this,CityAty.class);
    	intent.putExtra("city", city);
        startActivity(intent);
    }
    private void getInfo(){
    	
    	secondEngine.getGuideInfo(session_id, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result=stringResponseInfo.result;
				ExLog.l(ExLog.getCurrentMethodName()+">>>>>"+result);
			
				guideInformation=GsonUtil.jsonToBean(result, GuideInformation.class);
				// The server message is toasted whatever the status.
				UIUtils.showToastSafe(guideInformation.mess);
				if(guideInformation.status.equals("1")){
					name=guideInformation.guide_info.real_name;
					city=guideInformation.guide_info.city;
					if(!TextUtils.isEmpty(name))
				    	tv_guidename.setText(name);
					if(!TextUtils.isEmpty(city))
					tv_servicecity.setText(city);
					// Each verification flag is checked on its own. A value of "1" marks that row
					// as verified with the orange background, and any other value leaves the row
					// as it was, so a later reload never clears it.
					if(guideInformation.guide_info.is_guide.equals("1")){
						tv_guidecard.setText("已认证");
						rl_guidecardbg.setBackgroundResource(R.drawable.erapply_orange);
					}
						if(guideInformation.guide_info.is_really.equals("1")){
							tv_identity.setText("已认证");
							rl_identitybg.setBackgroundResource(R.drawable.erapply_orange);
						}
						// Called only for status "1"; on other statuses the button keeps whatever
						// state it already had.
						showButton(guideInformation.guide_info.is_pass);
						
				}
				// Shown on every response and on failure, which restores the button that submit
				// hid.
				bt_submit.setVisibility(View.VISIBLE);
				dismissBaseProgressDialog();
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				bt_submit.setVisibility(View.VISIBLE);
				dismissBaseProgressDialog();
			}
		});
    }
	
	@Subscriber(tag="updateGuideinfo")
	private void update(String user){
		getInfo();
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
	protected void onDestroy() {
		// Paired with the register in initView, so this screen stops receiving updateGuideinfo
		// once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
