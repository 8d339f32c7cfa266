/* Plain stand-in for Umeng social's WeChat callback activity (a sign-in and share service; not rebuilt): it closes at once, as no WeChat reply reaches this host. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
