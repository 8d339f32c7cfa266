/*
 * Builds a back button, a hint and a square image view in code. initData runs after the views
 * exist, since BaseActivity calls it last, and requests the QR code. It shows the image through
 * the base bitmapUtils, or a toast with the server's message or a failure text.
 */
package com.jaltarex.guidetalker2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.second.QrCode;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Shows the QR code of the app's download link (Index/qrcode) for friends to scan. */
public class SharedFriendsAty extends BaseActivity {
	private Button bt_back;
	private ImageView iv_qrcode;

	@Override
	public void initView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		bt_back = new Button(this);
		bt_back.setText("返回");
		root.addView(bt_back);
		TextView tv_hint = new TextView(this);
		tv_hint.setText("扫一扫二维码，下载道说");
		root.addView(tv_hint);
		iv_qrcode = new ImageView(this);
		// 240 dp converted to pixels by the screen density, e.g. 480 px at density 2.
		int size = (int) (240 * getResources().getDisplayMetrics().density);
		root.addView(iv_qrcode, new LinearLayout.LayoutParams(size, size));
		setContentView(root);
	}

	@Override
	public void initListener() {
		bt_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		new SecondEngine().qrCode("android", "道说", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				QrCode qr = GsonUtil.jsonToBean(responseInfo.result, QrCode.class);
				// Only status "1" shows the image; any other status toasts the server's message.
				if (qr.status.equals("1")) {
					bitmapUtils.display(iv_qrcode, qr.image);
				} else {
					UIUtils.showToastSafe(qr.mess);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				UIUtils.showToastSafe("获取二维码失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view with this listener, so any click finishes.
		finish();
	}
}
