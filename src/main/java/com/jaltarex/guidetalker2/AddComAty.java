/*
 * Lets a user rate and comment on the demand passed in as the "demand_id" extra, then submits both
 * through SecondEngine. initView reads the login state and that extra, initData copies the session
 * id when logged in, and the rating bar listener keeps score in step with the stars. On submit,
 * addCom checks the score, fills in a default comment when the box is empty, and sends the
 * request. A reply status of "1" posts a refresh event and shows a dialog whose button closes the
 * screen.
 */
package com.jaltarex.guidetalker2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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
import com.percolate.caffeine.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

/**
 * 评论订单
 */
public class AddComAty extends BaseActivity {
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.et_feedback)
	EditText et_feedback;
	@ViewInject(R.id.bt_submit)
	Button bt_submit;
	private String session_id;
	private boolean isLog;
	private GuideTalkerApplication app;
	private String demand_id;//需求id
	SecondEngine secondEngine;
	/**
	 * Whole-star rating from 1 to 5; 0 means no rating has been picked yet, which addCom refuses.
	 */
	private int score;
	private String content;
	/** 星星评分 */
	@ViewInject(R.id.ratingbar_guide)
	RatingBar ratingbar_guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		secondEngine=new SecondEngine();
		app=GuideTalkerApplication.getApplication();
		isLog=app.isLoggedIn();
		demand_id=getIntent().getStringExtra("demand_id");
		if(TextUtils.isEmpty(demand_id)) {
			finish();
		}
		setContentView(R.layout.aty_addcom);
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
		bt_submit.setOnClickListener(this);
	    ratingbar_guide.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The cast drops any fraction, so 3.5 stars gives 3; a value below 1 matches no
				// case and leaves score as it was, so clearing the bar after picking 3 still
				// submits 3.
				switch ((int)rating) {
				case 1:
					score=1;
					break;
				case 2:
					score=2;
					break;
				case 3:
					score=3;
					break;
				case 4:
					score=4;
					break;
				case 5:
					score=5;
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
		case R.id.bt_submit:
			addCom();
			break;

		default:
			break;
		}

	}
	/**
	 * 评价
	 */
	private void addCom() {
		content=et_feedback.getText().toString().trim();
		// A blank comment is allowed and is replaced by a fixed praise text, but a missing rating
		// stops the submit here.
		if(score==0) {
			DialogUtils.quickDialog(this, "请选择评分");
		}else{
			if(TextUtils.isEmpty(content)) {
				content="讲解的真不错，赞！";
			}
			// With no session id nothing is sent and no message is shown.
			if(!TextUtils.isEmpty(session_id)) {
				secondEngine.addCom(session_id,demand_id, score, content, new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s=responseInfo.result;
						ExLog.l("添加评论返回来的是"+s);
						CommonJson commonJson=GsonUtil.jsonToBean(s, CommonJson.class);
						UIUtils.showToastSafe(commonJson.mess);
						if (commonJson.status.equals("1")) {
							// Posts the string "h" under the tag "refresh" so that subscribers
							// registered for that tag can reload.
							EventBus.getDefault().post("h","refresh");
							showDialog();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
			}
		}
	}
	private void showDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage("评论成功");
		// Not cancelable, so the only way out is the button, which also finishes the activity.
		builder.setCancelable(false);
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();

			}
		});
		builder.create().show();
	      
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
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
