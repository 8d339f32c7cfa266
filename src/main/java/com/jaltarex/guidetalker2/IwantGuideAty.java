/*
 * Screen where a logged-in user publishes a guide request for a scenic spot. initView inflates and
 * injects the views and registers with EventBus, and initData then fetches the spot's price, which
 * fills destination, time and price. The start time arrives as a seconds timestamp on the
 * "starttime" EventBus tag and sets both trip_start and trip_end. submit checks those fields and
 * calls publishRequirements, whose success posts a delayed handler message that opens MyPublishAty
 * and finishes this screen.
 */
package com.jaltarex.guidetalker2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.getPrice.GetPriceBean;
import com.jaltarex.bean.second.ResForDemand;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.PickTimeUtil;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.utils.WheelViewUtil;
import com.jaltarex.utils.orhan.Logger;
import com.jaltarex.view.processbutton.ProgressGenerator;
import com.jaltarex.view.processbutton.iml.ActionProcessButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.percolate.caffeine.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class IwantGuideAty extends BaseActivity implements RatingBar.OnRatingBarChangeListener,
		ProgressGenerator.OnCompleteListener {

	private boolean isLog;
	private String session_id;
	private String mobile;
	private String destination;
	private String scenic_id;
	private GuideTalkerApplication app;
	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	@ViewInject(R.id.rl_starttime)
	RelativeLayout rl_starttime;
	@ViewInject(R.id.iv_reduce)
	ImageView iv_reduce;
	@ViewInject(R.id.iv_add)
	ImageView iv_add;
	@ViewInject(R.id.tv_peoples)
	TextView tv_peoples;

	@ViewInject(R.id.btnSignIn)
	ActionProcessButton btnSignIn;

	/**
	 * Number of people, kept at 1 or more by reducePeopleCount.
	 */
	private int count = 1;
	private int timecount = 1;// 默认一小时
	/**
	 * Created in initView, so any request method needs initView to have run first.
	 */
	SecondEngine secondEngine;
	/**
	 * Price per hour, switched between 99 and 79 by onRatingChanged.
	 */
	private int singlePrice = 99;
	private String price;
	@ViewInject(R.id.tv_singleprice)
	TextView tv_singleprice;
	@ViewInject(R.id.tv_totalprice)
	TextView tv_totalprice;
	/**
	 * Always singlePrice times timecount once computeTotalprice has run.
	 */
	private int totalprice = 99;
	private int guideRank = 5;
	ProgressGenerator progressGenerator;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	@ViewInject(R.id.tv_derate)
	TextView tv_derate;
	@ViewInject(R.id.tv_ticket)
	TextView tv_ticket;
	@ViewInject(R.id.tv_total)
	TextView tv_total;
	@ViewInject(R.id.tv_price)
	TextView tv_price;
	@ViewInject(R.id.tv_trip_start)
	TextView tv_trip_start;
	private String backInfo = "";
	private String trip_start = "";
	private String endtime;
	private String time;
	private String hour;
	private String minute;
	private String trip_end;
	private ResForDemand resForDemand;
	/**
	 * Start time in seconds since the epoch; 0 means no start time has been received yet.
	 */
	private long tempStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initView() {
		// isLog is read once here, so logging in while this screen is open does not trigger
		// getPrice.
		app = GuideTalkerApplication.getApplication();
		isLog = app.isLoggedIn();
		secondEngine = new SecondEngine();
		setContentView(R.layout.aty_iwantguide);
		ViewUtils.inject(this);
		// Paired with the unregister in onDestroy; the "starttime" and "timeerror" subscribers
		// only fire while registered.
		EventBus.getDefault().register(this);
		progressGenerator = new ProgressGenerator(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void initData() {
		// 获取登录信息
		if (isLog) {
			session_id = app.getSessionId();
			getPrice();
		}
		Bundle extras = getIntent().getExtras();
		// The mode comes from a boolean intent extra; missing extras or a false value give
		// PROGRESS mode.
		if (extras != null && extras.getBoolean(EXTRAS_ENDLESS_MODE)) {
			btnSignIn.setMode(ActionProcessButton.Mode.ENDLESS);
		} else {
			btnSignIn.setMode(ActionProcessButton.Mode.PROGRESS);
		}
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_starttime.setOnClickListener(this);
		iv_reduce.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		btnSignIn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				onBackPressed();
				break;
			case R.id.btnSignIn:// 提交
				submit();
				break;
			case R.id.iv_reduce:// 减少人数
				reducePeopleCount();
				break;
			case R.id.iv_add: // 增加人数
				addPeopleCount();
				break;
			case R.id.rl_starttime:// 选择开始时间
				selectStartTime();
				break;
			default:
				break;
		}
	}

	private static final int HOUR_ARR_SIZE = 24;
	private static final int MINUTE_ARR_SIZE = 6;

	public String[] hourArr = {
			" 0时 ", " 1时 ", " 2时 ", " 3时 ", " 4时 ", " 5时 ", " 6时 ", " 7时 ", " 8时 ", " 9时 ", " 10时 ", " 11时 ", " 12时 ", " 13时 ", " 14时 ",
			" 15时 ", " 16时 ", " 17时 ", " 18时 ", " 19时 ", " 20时 ", " 21时 ", " 22时 ", " 23时 "
	};
	public String[] minuteArr = {
			" 00分 ", " 10分 ", " 20分 ", " 30分 ", " 40分 ", " 50分 "
	};

	/**
	 * 选择开始游玩时间
	 */
	private void selectStartTime() {
		showBaseProgressDialog("正在获取当前时间...");
		long temp = PickTimeUtil.getShortTimeStampAfter30mins(System.currentTimeMillis());
		Date startDate = new Date(temp * 1000);
		// 获取时间戳的年月日小时分秒
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);// 获取当前小时
		int currentMin = cal.get(Calendar.MINUTE);// 获取当前分钟
		// Rounds the minute up to a 10-minute slot index, e.g. 14:37 gives M1 3 and M2 7, so index
		// 4, which is " 40分 "; 14:30 stays at index 3.
		int currentM1 = currentMin / 10;
		int currentM2 = currentMin % 10;
		if (currentM2 > 0) {
			currentMin = currentM1 + 1;
		} else {
			currentMin = currentM1;
		}
		// A minute from 51 to 59 advances the hour, while 50 keeps its own slot. Hour 23 becomes
		// 24, which the rotation wraps to " 0时 ".
		if (currentM1 == 5 && currentM2 > 0) {
			currentHour++;
		}

		// Both arrays are rotated so the wheels start at the computed slot, while the raw,
		// unwrapped currentHour and currentMin are passed on to the dialog.
		String[] hourstrs = processCurrentHourOrMin(hourArr, currentHour, HOUR_ARR_SIZE);
		String[] minstr = processCurrentHourOrMin(minuteArr, currentMin, MINUTE_ARR_SIZE);
		dismissBaseProgressDialog();
		WheelViewUtil.showPickTimeFromNowDialog(this, "选择开始游玩时间", PickTimeUtil.dateArr, hourstrs, minstr, tv_trip_start, currentHour, currentMin);

	}

	/**
	 * Rotates strs left by time modulo its length, moving head items to the tail one at a time;
	 * hour 9 gives an array starting " 9時 " and ending " 8時 ", and minute index 6 wraps to 0, so
	 * it starts at " 00分 ".
	 */
	private String[] processCurrentHourOrMin(String[] strs, int time, int count) {
		int i = time % strs.length;
		List<String> list = Arrays.asList(strs);
		LinkedList<String> linkedList = new LinkedList<String>(list);
		for (int x = 0; x < i; x++) {
			String item = linkedList.poll();
			linkedList.offer(item);
		}

		// count equals the list size for both callers, so toArray fills the given array exactly.
		return linkedList.toArray(new String[count]);

	}

	private void reducePeopleCount() {
		// The check stops at 1, so the count never drops below one person.
		if (count <= 1) {
			DialogUtils.quickDialog(this, "人数不能小于0");
		} else {
			count--;
			String tempcount = String.valueOf(count);
			tv_peoples.setText(tempcount);
		}
	}

	private void addPeopleCount() {
		count++;
		String tempcount = String.valueOf(count);
		tv_peoples.setText(tempcount);
	}

	private void reduceHours() {
		// Hours work like people, with a floor of 1; each change recomputes the total and, once a
		// start time exists, the end time.
		if (timecount <= 1) {
			DialogUtils.quickDialog(this, "所选时间不能小于1小时");
		} else {
			timecount--;
			computeTotalprice();
			if (tempStartTime != 0) {
				calculateEndTime(tempStartTime);
			}
		}
	}

	private void addHours() {
		timecount++;
		computeTotalprice();
		if (tempStartTime != 0) {
			calculateEndTime(tempStartTime);
		}
	}

	private void submit() {

		// time is set by getPrice; without it no end time is worked out here. Its first character
		// is read as whole hours and its last digit times 6 as minutes, so "2.5" gives 2 h 30 min.
		if (!TextUtils.isEmpty(trip_start) && !TextUtils.isEmpty(time)) {
			hour = time.substring(0, 1);
			minute = time.substring(time.length() - 1);
			int h = Integer.parseInt(hour);
			int m = Integer.parseInt(minute) * 6;
			Log.e("trip_start", trip_start);
			String mm = trip_start.substring(trip_start.length() - 8, trip_start.length() - 3);
			Log.e("mm", mm);
			String hour2 = mm.substring(0, 2);
			String minute2 = mm.substring(mm.length() - 2);
			Log.e("hour2", hour2);
			Log.e("minute2", minute2);
			int h2 = Integer.parseInt(hour2);
			int m2 = Integer.parseInt(minute2);
			int h3 = h2 + h;
			int m3 = m2 + m;
			if (m3 >= 60) {
				h3 += 1;
				m3 -= 60;
			}
			String hour3 = String.valueOf(h3);
			Log.e("hour3", hour3);
			String minute3 = String.valueOf(m3);
			Log.e("minute3", minute3);
			// The date part and the ":ss" tail are kept and only the hour and minute are replaced.
			String prefix = trip_start.substring(0, trip_start.length() - 8);
			String separator = ":";
			String suffix = trip_start.substring(trip_start.length() - 3);
			endtime = prefix + hour3 + separator + minute3 + suffix;
			Log.e("LLL", endtime);
		}
		// Checks run in this order and only the first failure is shown; trip_start and trip_end
		// are set together by onStartTime.
		if (TextUtils.isEmpty(destination)) {
			DialogUtils.quickDialog(this, "目的地不能为空");
		} else if (TextUtils.isEmpty(trip_start)) {
			DialogUtils.quickDialog(this, "开始时间不能为空");
		} else if (TextUtils.isEmpty(trip_end)) {
			DialogUtils.quickDialog(this, "结束时间不能为空");
		} else {
			publishRequirements();
		}

	}

	/**
	 * 获取景区的价格
	 */
	private void getPrice() {

		// scenic_id is read from the intent extra each time, and the request is skipped when no
		// session exists.
		if (!TextUtils.isEmpty(session_id)) {
			scenic_id = getIntent().getStringExtra("scenic_id");
			secondEngine.getPrice(session_id, scenic_id, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					String result = stringResponseInfo.result;
					GetPriceBean bean = GsonUtil.jsonToBean(result, GetPriceBean.class);
					// On status "1" the raw price string is stored for publishing, while the shown
					// derate, ticket, total and price drop their last two characters; a ticket of
					// exactly "0" is shown as is.
					if (bean.getStatus().equals("1")) {
						price = bean.getInfo().getPrice();
						tv_name.setText(bean.getInfo().getName());
						destination = bean.getInfo().getName();
						tv_time.setText(bean.getInfo().getTime());
						time = bean.getInfo().getTime();
						tv_derate.setText(bean.getInfo().getDerate().substring(0, bean.getInfo().getDerate().length() - 2));
						if (!bean.getInfo().getTicket().equals("0")) {
							tv_ticket.setText(bean.getInfo().getTicket().substring(0, bean.getInfo().getTicket().length() - 2));
						} else {
							tv_ticket.setText(bean.getInfo().getTicket());
						}
						tv_total.setText(bean.getInfo().getTotal().substring(0, bean.getInfo().getTotal().length() - 2));
						tv_price.setText(bean.getInfo().getPrice().substring(0, bean.getInfo().getPrice().length() - 2));
					}

				}

				@Override
				public void onFailure(HttpException e, String s) {
					// On failure the price fields stay empty, so destination is still null and
					// submit will stop at the destination check.
					UIUtils.showToastSafe("获取价格失败");
				}
			});
		}
	}

	/**
	 * 发布需求
	 */
	private void publishRequirements() {
		// The dialog opens before the session check; on success it stays up until publishSucceed
		// closes it.
		showBaseProgressDialog("正在发布需求，请稍等...");
		if (!TextUtils.isEmpty(session_id)) {
			// Disabled so a second tap cannot publish twice while the request runs; each failure
			// path turns it back on.
			btnSignIn.setClickable(false);
			secondEngine.submitRequirements(session_id, destination, count, trip_start, trip_end, price, "景区游", new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					String result = stringResponseInfo.result;
					resForDemand = GsonUtil.jsonToBean(result, ResForDemand.class);
					Logger.v("发布需求返回来的" + result, 3);
					UIUtils.showToastSafe(resForDemand.mess);
					// Success is delayed by 1000 ms through the handler, which leaves the toast
					// with the server message visible before the screen changes.
					if (resForDemand.status.equals("1")) {// 发布需求成功
						Message message = Message.obtain();
						message.what = 1;
						handler.sendMessageDelayed(message, 1000);
					} else {
						btnSignIn.setClickable(true);
						dismissBaseProgressDialog();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					btnSignIn.setClickable(true);
					dismissBaseProgressDialog();
				}
			});
		}


	}

	/**
	 * Created while the activity is being built, so it delivers on that thread's looper; only what
	 * 1 is handled.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:// 发布需求成功
					publishSucceed();
					break;

				default:
					break;
			}
		}

	};

	private void computeTotalprice() {
		totalprice = singlePrice * timecount;
		tv_totalprice.setText(String.valueOf(totalprice));
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
								boolean fromUser) {
		// The rating is cut to an int; 1 to 3 are raised to the 4-star rank and price with a
		// toast, and 0 matches no case, so the previous rank and price stay but are re-shown.
		int ratingnum = (int) rating;
		switch (ratingnum) {
			case 1:
				guideRank = 4;
				singlePrice = 79;
				UIUtils.showToastSafe("抱歉，目前没有4星以下的导游哦！");
				break;
			case 2:
				guideRank = 4;
				singlePrice = 79;
				UIUtils.showToastSafe("抱歉，目前没有4星以下的导游哦！");
				break;
			case 3:
				guideRank = 4;
				singlePrice = 79;
				UIUtils.showToastSafe("抱歉，目前没有4星以下的导游哦！");
				break;
			case 4:
				guideRank = 4;
				singlePrice = 79;
				break;
			case 5:
				guideRank = 5;
				singlePrice = 99;
				break;
		}
		tv_singleprice.setText(String.valueOf(singlePrice));
		computeTotalprice();
	}

	@Subscriber(tag = "timeerror")
	private void onTimeError(String user) {
		// The posted string is only logged; the user just sees a fixed dialog.
		Logger.v("", " = " + user);
		DialogUtils.quickDialog(this, "   请选择半个小时之后的时间！！");
	}

	// 接收开始时间并计算结束时间格式化
	@Subscriber(tag = "starttime")
	private void onStartTime(Long starttime) {
		// 格式化开始时间
		String startTimeText = calculateTime(starttime);
		tempStartTime = starttime;
		// 计算结束时间
		calculateEndTime(starttime);
		trip_start = startTimeText;
		ExLog.l("最后参数开始时间是" + trip_start);

	}

	/**
	 * Adds timecount hours in seconds, e.g. timecount 2 adds 7200, and formats the result into
	 * trip_end.
	 */
	private void calculateEndTime(long starttime) {
		long endhour = timecount * 60 * 60;
		long endtime = starttime + endhour;
		trip_end = calculateTime(endtime);
		ExLog.l("最后参数结束时间" + trip_end);
	}

	/**
	 * Takes seconds, not milliseconds, and formats in the device's default time zone.
	 */
	private String calculateTime(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(time * 1000);
		return formatter.format(curDate);
	}

	/**
	 * ProgressGenerator completion callback; nothing is done when progress ends.
	 */
	@Override
	public void onComplete() {


	}

	private void publishSucceed() {
		dismissBaseProgressDialog();
		// finish after startActivity takes this form off the back stack, so Back from the list
		// does not return to it.
		Intent intent = new Intent(this, MyPublishAty.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public static final String EXTRAS_ENDLESS_MODE = "EXTRAS_ENDLESS_MODE";

	/**
	 * Lifecycle is passed on to the push and analytics SDKs before the base activity resumes;
	 * onPause does the same in matching order.
	 */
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

}
