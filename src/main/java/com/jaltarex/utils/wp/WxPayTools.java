package com.jaltarex.utils.wp;

import android.content.Context;

import com.jaltarex.utils.UIUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Sends an order's WeChat pay request: the trade number, body, amount (fen) and notify URL that
 * Person/pay handed out. WeChat reports the payment to the server's notify URL, not to the app.
 */
public class WxPayTools {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private final Context context;
	private final String body;
	private final int totalFee;
	private final String outTradeNo;
	private final String notifyUrl;

	public WxPayTools(Context context, String body, int totalFee, String outTradeNo, String notifyUrl) {
		this.context = context;
		this.body = body;
		this.totalFee = totalFee;
		this.outTradeNo = outTradeNo;
		this.notifyUrl = notifyUrl;
	}

	public void pay() {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = outTradeNo;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		if (!api.sendReq(req)) {
			UIUtils.showToastSafe("微信支付未完成");
		}
	}
}
