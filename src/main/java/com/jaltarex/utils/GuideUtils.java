/*
 * Clears the JPush alias and tags by sending a REMOVE_ALIAS message to a static Handler, whose
 * handler calls JPushInterface.setAliasAndTags with an empty alias and null tags. The shared
 * callback logs the result code. On code 6002 it posts the same message again 60 seconds later if
 * the network is up, so clearing is retried until it stops timing out or the network check fails.
 */
package com.jaltarex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;


import java.util.Set;

public class GuideUtils {

	private final static String TAG = "JPush";
	private static final int REMOVE_ALIAS = 1;
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REMOVE_ALIAS:
				ExLog.l("执行了把极光推送注销了");
				JPushInterface.setAliasAndTags(UIUtils.getContext(), "", null,
						mAliasCallback);
				break;

			default:
				break;
			}
		}
	};

	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (NetUtil.checkNetwork(UIUtils.getContext())) {
					// The alias travels as the message's obj, but handleMessage reads only what,
					// so every retry clears with an empty alias again.
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(REMOVE_ALIAS, alias),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

		}

	};

	public static void logOut(Context context, Handler handler) {
		mHandler.sendMessage(mHandler.obtainMessage(REMOVE_ALIAS));
	}
}
