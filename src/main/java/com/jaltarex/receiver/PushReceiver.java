/*
 * Handles push-SDK broadcasts and routes them to the requirements screen. An opened notification
 * refreshes that screen and clears every notification if the screen is on top; otherwise it starts
 * the screen in a new task. A newly arrived notification triggers the refresh only while the
 * screen is on top. The other handled actions just log their extras. analyze and play are helpers
 * that onReceive does not call.
 */
package com.jaltarex.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker2.RequirementsAty;
import com.jaltarex.utils.ExLog;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {
	private Vibrator mVibrator;
	/**
	 * Full class name, matching the format that topActivity.getClassName() returns.
	 */
	private String requirementsAtyName=RequirementsAty.class.getName();
	@Override
	public void onReceive(Context context, Intent intent) {
		// The top activity's class name is compared with RequirementsAty's full class name. With
		// no running task there is no top activity, and the name stays empty.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		//获取当前在手机上运行的最上层的activity的名字
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		String runningActivity = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		Bundle bundle = intent.getExtras(); 
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			ExLog.l("执行了第一个收到了来自机关推送的消息>>>>::::" + json);
			// 如果需求页面正在最上层就只是刷新
			if (runningActivity.equals(requirementsAtyName)) {
				// Posts the payload "h" under tag "requireRefresh"; only subscribers with that tag
				// receive it.
				EventBus.getDefault().post("h", "requireRefresh");
				NotificationManager mNotificationManager =
		                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		        // cancelAll removes every notification this app has posted, not only the tapped
		        // one.
		        mNotificationManager.cancelAll(); 				 				
			
			} else {
				// 否则打开需求页面
				Intent activity = new Intent(context, RequirementsAty.class);
				// A receiver's context is not an activity, so starting one from it needs NEW_TASK.
				activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activity);
			}
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) { 
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			ExLog.l("执行了第二个收到了来自机关推送的消息>>>>::::" + json);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// Reads the alert text, not the JSON extras that the other branches log.
			String notificationMessage = bundle
					.getString(JPushInterface.EXTRA_ALERT);
			ExLog.l("执行了第三个收到了来自机关推送的消息>>>>::::" + notificationMessage);
			if (runningActivity.equals(requirementsAtyName)) {
				EventBus.getDefault().post("h", "requireRefresh");
				NotificationManager mNotificationManager =
		                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		        mNotificationManager.cancelAll(); 		
			}
		} else if (JPushInterface.ACTION_ACTIVITY_OPENDED.equals(intent
				.getAction())) {
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			ExLog.l("执行了第四个收到了来自机关推送的消息>>>>::::" + json);
		}
	}

	
	
	// 从推送内容中取出新订单的订单号，不是新订单消息时返回null
	public String analyze(String notificationMessage) {
		String orderid = null;
		if (notificationMessage.contains("您有新订单：")) {
			// Skips the six characters of the prefix, so "您有新订单：123" yields "123".
			orderid = notificationMessage.substring(6);
			ExLog.l(orderid);
		}
		return orderid;

	}

	/**
	 * Shapes for push JSON of the form {"android":{"id":...}}.
	 */
	public class Jpush {
		public OrderId android;
	}

	public class OrderId {
		public String id;
	}

	public void play(Context context) {
		// create() returns an already prepared player for the raw alarm resource.
		MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.alarm);
		// The player is released once the sound has played.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mediaPlayer.start();
	}
}
