/*
 * Shows one order to the guide and lets the guide cancel it, move it to the next readiness state,
 * and add or edit a remark. initView reads the session id from the application and demand_id from
 * the launching intent, then inflates and injects the layout. initData fetches the order through
 * getData only when the user is logged in and demand_id is non-empty. The response fills the views
 * and sets currentProgress, which service() later reads to choose the next is_ready value. A
 * successful cancel or state change posts a "currentorderrefresh" event and closes the screen; a
 * saved remark triggers a fresh getData.
 */
package com.jaltarex.guidetalker2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.CommonResponse;
import com.jaltarex.bean.second.OrderDetail;
import com.jaltarex.bean.second.ResForOrder;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.JaltaRexApi;
import com.jaltarex.utils.JaltaRexUtils;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.percolate.caffeine.DialogUtils;

import org.simple.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

//督促导游出发，查看订单详情
public class GuideOrderInfoAty extends BaseActivity {

	@ViewInject(R.id.ratingbar_guide)
	RatingBar ratingbar_guide;
	@ViewInject(R.id.ed_guidebackinfo)
	EditText ed_guidebackinfo;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.tv_alert)
	TextView tv_alert;
	@ViewInject(R.id.tv_count)
	TextView tv_count;
	@ViewInject(R.id.tv_totalprice)
	TextView tv_totalprice;
	@ViewInject(R.id.tv_otherinfo)
	TextView tv_otherinfo;
	@ViewInject(R.id.tv_save)
	TextView tv_save;
	@ViewInject(R.id.tv_startservice)
	TextView tv_startservice;
	@ViewInject(R.id.tv_starttime)
	TextView tv_starttime;
	@ViewInject(R.id.tv_endtime)
	TextView tv_endtime;
	@ViewInject(R.id.tv_adddeatil)
	TextView tv_adddeatil;
	@ViewInject(R.id.tv_singleprice)
	TextView tv_singleprice;
	@ViewInject(R.id.rl_cancelorder)
	RelativeLayout rl_cancelorder;
	@ViewInject(R.id.rl_startservice)
	RelativeLayout rl_startservice;
	@ViewInject(R.id.rl_save)
	RelativeLayout rl_save;
	@ViewInject(R.id.ll_changebackinfo)
	LinearLayout ll_changebackinfo;
	@ViewInject(R.id.ll_guidebackinfo)
	LinearLayout ll_guidebackinfo;
	@ViewInject(R.id.ll_backinfo)
	LinearLayout ll_backinfo;
	@ViewInject(R.id.tv_scenery)
	TextView tv_scenery;
	@ViewInject(R.id.iv_adddetail)
	ImageView iv_adddetail;
	
	
	/**
	 * session_id and demand_id are captured once in initView and passed to every request made from
	 * this screen.
	 */
	private String session_id;
	private String guidebackinfo;
	private String demand_id;
	SecondEngine secondEngine;
	private ResForOrder resForOrder;
	private OrderDetail orderDetail;
	private GuideTalkerApplication app;
	
	private int currentProgress=0;//0 待出发，1 已出发，2 服务中
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initView() {
		// Only getData's two callbacks dismiss this dialog.
		showBaseProgressDialog("正在获取订单信息");
		secondEngine=new SecondEngine();
		app=GuideTalkerApplication.getApplication();
		session_id = app.getSessionId();
		demand_id=getIntent().getStringExtra("demand_id");
		// The layout must be inflated before ViewUtils.inject, because injection looks the
		// annotated ids up in the current content view.
		setContentView(R.layout.aty_guideorderinfo);
		ViewUtils.inject(this);//注入view和事件

	}

	@Override
	public void initData() {

		if (app.isLoggedIn()&&!TextUtils.isEmpty(demand_id)) {
			getData();
		}
	}

	private void getData() {
		secondEngine.getOrderDetail(session_id,demand_id, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("导游订单详情是" + result);
				orderDetail = GsonUtil.jsonToBean(result, OrderDetail.class);
				//状态判断
				UIUtils.showToastSafe(orderDetail.mess);
				// Views are filled only when status is "1"; any other value leaves the inflated
				// layout unchanged and just shows the server message.
				if (orderDetail.status.equals("1")) {
					tv_scenery.setText(orderDetail.order_info.destination);
					// An order status of 2 or more shows the start button, and further down also
					// hides the alert and the cancel button.
					if(orderDetail.order_info.status>=2){
						rl_startservice.setVisibility(View.VISIBLE);
					}else{
						rl_startservice.setVisibility(View.GONE);
					}
					// The unit price follows grade: 1→29, 2→39, 3→59, 4→79, 5→99. For example,
					// grade 3 shows 59, and any grade outside 1–5 keeps the default of 29.
					int singleprice=29;
					switch (orderDetail.order_info.grade){
						case 1:
							singleprice=29;
							break;
						case 2:
							singleprice=39;
							break;
						case 3:
							singleprice=59;
							break;
						case 4:
							singleprice=79;
							break;
						case 5:
							singleprice=99;
							break;
						default:
							break;
					}
					// is_ready picks the button label and sets currentProgress for service(). In
					// state 2 the button is greyed and unclickable, so it issues no further
					// update.
					switch (orderDetail.order_info.is_ready){
					case 0:
						tv_startservice.setText("出发");
						currentProgress=0;
						rl_startservice.setClickable(true);
						break;
					case 1:
						tv_startservice.setText("开始服务");
						currentProgress=1;
						rl_startservice.setClickable(true);
						break;
					case 2:
						tv_startservice.setText("服务中");
						currentProgress=2;
						rl_startservice.setBackgroundColor(getResources().getColor(R.color.bottompressed));
						rl_startservice.setClickable(false);
						break;
					default:
							break;
						}
					tv_singleprice.setText(singleprice + "");
					tv_starttime.setText(orderDetail.order_info.trip_start);
					tv_endtime.setText(orderDetail.order_info.trip_end);
					// The rating bar shows the same grade that chose the unit price above.
					ratingbar_guide.setRating(orderDetail.order_info.grade);
					tv_count.setText(orderDetail.order_info.peoples + "");
					// price arrives as a string and is divided by 100 in float arithmetic. For
					// example, "12900" is displayed as 129.0.
					float floatprice = Float.parseFloat(orderDetail.order_info.price)/100;
					tv_totalprice.setText(floatprice+"");
					// An empty remark keeps whatever text the layout defines for tv_otherinfo.
					if (!TextUtils.isEmpty(orderDetail.order_info.remarks)) {
						tv_otherinfo.setText(orderDetail.order_info.remarks);
					}
					//导游备注
					if (!TextUtils.isEmpty(orderDetail.order_info.guide_remarks)){
						// An existing guide remark is preloaded into the editor and the label
						// offers editing. The save row stays hidden until changeBackInfo reveals
						// it.
						ed_guidebackinfo.setText(orderDetail.order_info.guide_remarks);
						tv_adddeatil.setText("修改备注");
						rl_save.setVisibility(View.GONE);
						ll_backinfo.setVisibility(View.VISIBLE);
						
					}else{//填写备注
						// With no remark, the remark block and save row are hidden until the guide
						// taps the add/modify row.
						tv_adddeatil.setText("添加备注");
						ll_backinfo.setVisibility(View.GONE);
						rl_save.setVisibility(View.GONE);
					}
					//订单状态判断
					if (orderDetail.order_info.status >= 2){
						tv_alert.setVisibility(View.GONE);
						rl_cancelorder.setVisibility(View.GONE);
					}
				}
				// Reached after every successful response, whatever its status.
				dismissBaseProgressDialog();

			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissBaseProgressDialog();
			}
		});

	}

	@Override
	public void initListener() {
		// The activity itself is the click listener; onClick dispatches on the view id.
		rl_back.setOnClickListener(this);
		rl_cancelorder.setOnClickListener(this);
		ll_changebackinfo.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		rl_startservice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				onBackPressed();
				break;
			case R.id.rl_cancelorder:
				cancelAlert();
				break;
			case R.id.tv_save:
				saveBackInfo();
				break;
			case R.id.ll_changebackinfo:
				changeBackInfo();
				break;
			case R.id.rl_startservice:
				service();
				break;
			default:
				break;
		}
	}

	private void cancelAlert() {
		// The dialog cannot be dismissed by tapping outside, so the guide must pick a button. The
		// positive button, labelled "取消", performs the cancellation, and the negative one only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否取消订单?");
		builder.setCancelable(false);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelOrder();
			}
		});
		builder.setNegativeButton("不取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 导游取消确认的订单
	 */
	private void cancelOrder() {
		// Cancellation goes through the Retrofit API object rather than SecondEngine, so its
		// callbacks use Retrofit's success/failure signatures.
		JaltaRexApi jaltaRexApi=JaltaRexUtils.getInstance().getJaltaRexApi();
		jaltaRexApi.guideCancelOrder(session_id,demand_id,new retrofit.Callback<CommonResponse>() {
			@Override
			public void success(CommonResponse commonResponse, Response response) {
				ExLog.l("请求成功" + commonResponse.getMess() + " " + commonResponse.getStatus());
				// A status of 1 tells other screens to refresh and closes this one. Any other
				// status keeps the screen open and shows the server message in a dialog. A network
				// failure is only logged.
				if (commonResponse.getStatus()==1) {
					EventBus.getDefault().post("1", "currentorderrefresh");
					finish();
				} else {
					DialogUtils.quickDialog(GuideOrderInfoAty.this, commonResponse.getMess());
				}

			}

			@Override
			public void failure(RetrofitError retrofitError) {
				ExLog.l("请求失败"+retrofitError);
			}
		});
	}

	/**
	 * 点击开始服务改变状态
	 */
	private void service() {
		// The guide's step is sent as the next is_ready value: 0 sends 1 (departed) and 1 sends 2
		// (in service). In state 2 or any other value, the tap does nothing.
		switch (currentProgress) {
		case 0:
			service(1);
			break;
		case 1:
			service(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击开始服务改变状态
	 */
	private void service(int is_ready) {
		// The button is disabled while the request is pending so repeated taps cannot send
		// duplicate updates. Both callbacks re-enable it.
		rl_startservice.setClickable(false);
		secondEngine.updateOrderReady(session_id, demand_id, is_ready, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l("更新订单详情返回来的是" + result);
				resForOrder = GsonUtil.jsonToBean(result, ResForOrder.class);
				UIUtils.showToastSafe(resForOrder.mess);
				// On status "1" the refresh event is posted and the activity finishes. The toast
				// is shown for any status.
				if (resForOrder.status.equals("1")) {
					EventBus.getDefault().post("1", "currentorderrefresh");
					finish();
				}
				rl_startservice.setClickable(true);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				rl_startservice.setClickable(true);
			}
		});

	}
	
	/**
	 * 点击保存更改备注
	 */
	private void saveBackInfo() {
		// The remark is trimmed, and blank input sends no request and gives no feedback.
		String backInfo = ed_guidebackinfo.getText().toString().trim();
		if (!TextUtils.isEmpty(backInfo)) {
			secondEngine.updateOrderRemarks(session_id, demand_id, backInfo, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					String result = stringResponseInfo.result;
					ExLog.l("更新订单详情返回来的是" + result);
					resForOrder = GsonUtil.jsonToBean(result, ResForOrder.class);
					UIUtils.showToastSafe(resForOrder.mess);
					// After a successful save, the order is fetched again so the label and
					// visibility switch to the "修改备注" state.
					if (resForOrder.status.equals("1")) {
						getData();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {

				}
			});
		}
	}

	/**
	 * 修改备注
	 */
	private void changeBackInfo() {
		// Shows the editor and its save row. Saving happens only when tv_save is tapped.
		rl_save.setVisibility(View.VISIBLE);
		ll_backinfo.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		// JPush is notified of resume and pause alongside the activity lifecycle.
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
}
