/*
 * Shows three-wheel day, hour and minute pickers in an AlertDialog and turns the confirmed
 * positions into a seconds timestamp with PickTimeUtil.parseTimeStampFromArray, storing it in
 * GlobalParams.onSiteTime. The three dialogs share the layout and wheel setup. They differ in how
 * wheel positions map to array indices and in how a time that is too early is reported. The
 * nine-o'clock and from-now dialogs post an EventBus "timeerror" event for anything earlier than
 * 30 minutes from now; otherwise they post the timestamp under "starttime" and show it. The
 * lenient dialog always shows the labels and only toasts on a past time. The context must be a
 * BaseActivity for the casts to succeed.
 */
package com.jaltarex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltarex.GlobalParams;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.guidetalker.R;
import com.jaltarex.view.wheelview.ArrayWheelAdapter;
import com.jaltarex.view.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;

public class WheelViewUtil {
	/**
	 * A single static builder that each show call overwrites.
	 */
	static AlertDialog.Builder dialog;
	public static void showPickTimeFromNineDialog(final Context context,
			String title, final String[] arr1, final String[] arr2, final String[] arr3,final TextView textView ) {
		// Throws ClassCastException if the context is not a BaseActivity.
		LayoutInflater inflater = ((BaseActivity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_pick_time,
				(ViewGroup) ((BaseActivity) context).findViewById(R.id.dialog));
		dialog = new AlertDialog.Builder(context).setView(view);

		final WheelView wheel_date = (WheelView) view.findViewById(R.id.wheel_date);
		final WheelView wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour);
		final WheelView wheel_minute = (WheelView) view.findViewById(R.id.wheel_minute);

		// The day wheel stops at its ends, while the hour and minute wheels wrap around.
		wheel_date.setCyclic(false);
		wheel_hour.setCyclic(true);
		wheel_minute.setCyclic(true);

		wheel_date.setVisibleItems(5);
		wheel_hour.setVisibleItems(5);
		wheel_minute.setVisibleItems(5);

		 wheel_date.setAdapter(new ArrayWheelAdapter<String>(arr1));
		 wheel_hour.setAdapter(new ArrayWheelAdapter<String>(arr2));
		 wheel_minute.setAdapter(new ArrayWheelAdapter<String>(arr3));

		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int wheel1=wheel_date.getCurrentItem();
				int wheel2=wheel_hour.getCurrentItem();
				// 小时轮从9时开始排列，换算成实际小时
				wheel2 = (wheel2 + 9) % 24;
				ExLog.l("选择的轮子是"+wheel2);
				int wheel3=wheel_minute.getCurrentItem();
				
				try {
					// An out-of-range index throws here, before onSiteTime is written, and the
					// catch below swallows it, so the dialog simply closes.
					String index1 = arr1[wheel1];
					String index2 = arr2[wheel2];
					String index3 = arr3[wheel3];
					GlobalParams.onSiteTime = PickTimeUtil
							.parseTimeStampFromArray(wheel1, wheel2, wheel3);
					{
						// Logging only; this formatter uses the device's default time zone.
						long temp2=GlobalParams.onSiteTime;
						SimpleDateFormat formatter2 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date curDate2 = new Date(1000 * temp2);
						String str4 = formatter2.format(curDate2);
						ExLog.l("选择要比较的时间是：："+str4);
					}
					// The threshold is now in seconds plus 1800. For example, at 10:05, choosing
					// today at 10:30 is only 25 minutes ahead and posts the "timeerror" tag.
					if (GlobalParams.onSiteTime < PickTimeUtil
							.getShortTimeStampAfter30mins(System
									.currentTimeMillis())) {
						// org.simple EventBus takes (event, tag), so subscribers receive the
						// string "zzm.string" under the tag "timeerror".
						EventBus.getDefault().post("zzm.string", "timeerror");
					} else {
						long temp = GlobalParams.onSiteTime;
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// The timestamp was built from Shanghai midnight but is formatted in the
						// device zone, so the text matches the choice only when the two zones
						// agree.
						Date curDate = new Date(1000 * temp);
						String str = formatter.format(curDate);
						// The Long seconds value is posted under "starttime" before the TextView
						// is updated.
						EventBus.getDefault().post(temp, "starttime");
						textView.setText(str);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		dialog.show();
	}
	/**
	 * Applies no index shift, so arr2 must list hours in natural order; a wheel position equals
	 * the hour directly.
	 */
	public static void showPickTimeLenientDialog(final Context context,
			String title, final String[] arr1, final String[] arr2, final String[] arr3,final TextView textView ) {
		LayoutInflater inflater = ((BaseActivity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_pick_time,
				(ViewGroup) ((BaseActivity) context).findViewById(R.id.dialog));
		dialog = new AlertDialog.Builder(context).setView(view);

		final WheelView wheel_date = (WheelView) view.findViewById(R.id.wheel_date);
		final WheelView wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour);
		final WheelView wheel_minute = (WheelView) view.findViewById(R.id.wheel_minute);

		wheel_date.setCyclic(false);
		wheel_hour.setCyclic(true);
		wheel_minute.setCyclic(true);

		wheel_date.setVisibleItems(5);
		wheel_hour.setVisibleItems(5);
		wheel_minute.setVisibleItems(5);

		 wheel_date.setAdapter(new ArrayWheelAdapter<String>(arr1));
		 wheel_hour.setAdapter(new ArrayWheelAdapter<String>(arr2));
		 wheel_minute.setAdapter(new ArrayWheelAdapter<String>(arr3));

		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int wheel1=wheel_date.getCurrentItem();
				int wheel2=wheel_hour.getCurrentItem();
				int wheel3=wheel_minute.getCurrentItem();
				try {
					String index1 = arr1[wheel1];
					String index2 = arr2[wheel2];
					String index3 = arr3[wheel3];
					// The raw labels are shown before any check, so an early time still appears in
					// the TextView.
					textView.setText(index1+index2+index3);
					GlobalParams.onSiteTime=PickTimeUtil.parseTimeStampFromArray(wheel1, wheel2, wheel3);
					// Compares against now rather than now plus 30 minutes, and only shows a
					// toast; onSiteTime keeps the chosen value.
					if(GlobalParams.onSiteTime<PickTimeUtil.getShortTimeStamp(System.currentTimeMillis())){
						UIUtils.showToastSafe("您选择的时间貌似不太对^.^");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}
	/**
	 * currentHour and currentMin give the offsets at which the caller's hour and minute arrays
	 * start.
	 */
	public static void showPickTimeFromNowDialog(final Context context,
			String title, final String[] arr1, final String[] arr2, final String[] arr3,final TextView textView , final int currentHour, final int currentMin) {
		LayoutInflater inflater = ((BaseActivity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_pick_time,
				(ViewGroup) ((BaseActivity) context).findViewById(R.id.dialog));
		dialog = new AlertDialog.Builder(context).setView(view);

		final WheelView wheel_date = (WheelView) view.findViewById(R.id.wheel_date);
		final WheelView wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour);
		final WheelView wheel_minute = (WheelView) view.findViewById(R.id.wheel_minute);

		wheel_date.setCyclic(false);
		wheel_hour.setCyclic(true);
		wheel_minute.setCyclic(true);

		wheel_date.setVisibleItems(5);
		wheel_hour.setVisibleItems(5);
		wheel_minute.setVisibleItems(5);

		 wheel_date.setAdapter(new ArrayWheelAdapter<String>(arr1));
		 wheel_hour.setAdapter(new ArrayWheelAdapter<String>(arr2));
		 wheel_minute.setAdapter(new ArrayWheelAdapter<String>(arr3));

		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int wheel1=wheel_date.getCurrentItem();
				int wheel2=wheel_hour.getCurrentItem();
				// 轮子从当前时刻开始排列，换算成实际的小时和分钟下标
				wheel2 = (wheel2 + currentHour) % 24;
				ExLog.l("选择的小时轮子是"+wheel2);
				int wheel3=wheel_minute.getCurrentItem();
				// currentMin is added to the slot position modulo minuteArr's six slots; for
				// example, currentMin 4 and position 3 give slot 1, which is ten minutes past the
				// hour.
				wheel3 = (wheel3 + currentMin) % 6;
				ExLog.l("选择的分钟轮子是"+wheel3);
				try {
					String index1 = arr1[wheel1];
					String index2 = arr2[wheel2];
					String index3 = arr3[wheel3];
					GlobalParams.onSiteTime = PickTimeUtil
							.parseTimeStampFromArray(wheel1, wheel2, wheel3);
					{
						long temp2=GlobalParams.onSiteTime;
						SimpleDateFormat formatter2 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date curDate2 = new Date(1000 * temp2);
						String str4 = formatter2.format(curDate2);
						ExLog.l("当前选择的时间是：："+str4);
					}
					// Uses the same 30-minute threshold as the nine-o'clock dialog.
					if (GlobalParams.onSiteTime < PickTimeUtil
							.getShortTimeStampAfter30mins(System
									.currentTimeMillis())) {
						EventBus.getDefault().post("zzm.string", "timeerror");
					} else {
						long temp = GlobalParams.onSiteTime;
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date curDate = new Date(1000 * temp);
						String str = formatter.format(curDate);
						EventBus.getDefault().post(temp, "starttime");
						textView.setText(str);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// Each call builds and shows a new dialog with a new view; nothing ties it to an earlier
		// one.
		dialog.show();
	}
	
}
