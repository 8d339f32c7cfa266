package com.jaltarex.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;

/**
 * The screens' base: it is their click listener, and its onCreate runs initView (layout and views),
 * initListener and initData in that order. It owns the progress dialog that screens open before a
 * request and close in its callback.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	protected BitmapUtils bitmapUtils;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtils = new BitmapUtils(this);
		initView();
		initListener();
		initData();
	}

	public abstract void initView();

	public abstract void initListener();

	public abstract void initData();

	public void showBaseProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void dismissBaseProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		dismissBaseProgressDialog();
		super.onDestroy();
	}
}
