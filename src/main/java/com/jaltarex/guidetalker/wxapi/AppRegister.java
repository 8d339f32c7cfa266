/*
 * On each broadcast it receives, the receiver creates a WeChat API handle from the given context
 * and registers the app ID with it.
 */
package com.jaltarex.guidetalker.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
		
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
