/*
 * Shows the guide's card photo and uploads a replacement. initData fetches the guide info when a
 * session exists and displays card_photo. Tapping the upload area opens SelectPicPopupWindow for a
 * result. onActivityResult decodes the chosen file into the bitmap field and previews it. The
 * finish button uploads only once a bitmap is held: it compresses the bitmap to a temp file, sends
 * applyWithGuideCard and, when status is "1", closes the screen and recycles the bitmap.
 */
package com.jaltarex.guidetalker2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.bean.second.GuideInformation;
import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker.subactivity.SelectPicPopupWindow;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.ImageUtils;
import com.jaltarex.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 导游的证照片
 */
public class GuideCardAty extends BaseActivity {

	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;

	@ViewInject(R.id.rl_finish)
	RelativeLayout rl_finish;

	@ViewInject(R.id.rl_clicktouppic)
	RelativeLayout rl_clicktouppic;

	@ViewInject(R.id.iv_guidecard)
	ImageView iv_guidecard;

	private GuideTalkerApplication app;
	/**
	 * Set in initData. session_id is only read when this is true.
	 */
	boolean isLog = false;

	private String session_id;

	private GuideInformation guideInformation;
	private String guidecardpic;

	BitmapUtils bitmapUtils;

	SecondEngine secondEngine;
	private ProgressDialog progDialog = null;// 进度条对话框

	/**
	 * Null until a picture is picked and decoded. While it is null, save does nothing.
	 */
	private Bitmap bitmap;

	/** 弹出进度条 */
	private void showProgressDialog() {
		// Created on first use and reused by later uploads.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在上传图片");
		progDialog.show();
	}

	/** 关闭进度条 */
	private void dismissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// Shown before the info request; either callback of getInfo dismisses it, or initData when
		// there is no session to ask with.
		showBaseProgressDialog("正在获取导游证照片");
		secondEngine = new SecondEngine();
		bitmapUtils = new BitmapUtils(this);
		setContentView(R.layout.aty_guidecard);
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
		rl_clicktouppic.setOnClickListener(this);
	}

	@Override
	public void initData() {
		app = GuideTalkerApplication.getApplication();
		isLog = app.isLoggedIn();
		if (isLog) {
			session_id = app.getSessionId();
			if (!TextUtils.isEmpty(session_id)) {
				getInfo();
			}
		}
		if (TextUtils.isEmpty(session_id)) {
			dismissBaseProgressDialog();
		}
	}

	private void getInfo() {
		secondEngine.getGuideInfo(session_id, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {

				String result = stringResponseInfo.result;
				ExLog.l(ExLog.getCurrentMethodName() + "导游的照片是" + result);
				guideInformation = GsonUtil.jsonToBean(result,
						GuideInformation.class);
				UIUtils.showToastSafe(guideInformation.mess);
				// The photo is only displayed when status is "1" and card_photo is non-empty.
				// Otherwise the image view keeps its layout content.
				if (guideInformation.status.equals("1")) {
					guidecardpic = guideInformation.guide_info.card_photo;
					if (!TextUtils.isEmpty(guidecardpic)) {
						bitmapUtils.display(iv_guidecard, guidecardpic);
					}
				}
				// Dismissed whatever the status, so the dialog closes after any reply.
				dismissBaseProgressDialog();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissBaseProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;

		case R.id.rl_finish:
			save();
			break;
		case R.id.rl_clicktouppic:
			upGuideCardPic();
			break;
		}
	}

	private void save() {
		// Without a picked picture, pressing finish does nothing.
		if (bitmap != null) {
			uploadGuideCard(bitmap);
		}
	}

	private void uploadGuideCard(final Bitmap bitmap) {
		showProgressDialog();
		// Compresses at quality 100 to "guidecard.jpg". The upload reopens that name under
		// ImageUtils.PIC_PRODUCT_TEMP, so the two names must match. Nothing is sent when
		// compression reports failure, and the dialog is closed.
		boolean isCompressed = ImageUtils.compressImage(bitmap, 100,
				"guidecard.jpg");
		if (isCompressed) {
			File cardFile = new File(ImageUtils.PIC_PRODUCT_TEMP,
					"guidecard.jpg");
			secondEngine.applyWithGuideCard(session_id, cardFile,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> stringResponseInfo) {

							String result = stringResponseInfo.result;
							ExLog.l(result);
							CommonJson commonJson = GsonUtil.jsonToBean(result,
									CommonJson.class);
							UIUtils.showToastSafe(commonJson.mess);
							dismissProgressDialog();
							// On any other status the screen stays open and the bitmap is kept, so
							// finish can send it again.
							if (commonJson.status.equals("1")) {
								finish();
								if (!bitmap.isRecycled()) {
									bitmap.recycle();
									System.gc();
								}
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							dismissProgressDialog();
						}
					});
		} else {
			dismissProgressDialog();
		}
	}

	/**
	 * Request code that onActivityResult matches for the picker's reply.
	 */
	public static final int REFORUPGUIDECARDPIC = 201;

	private void upGuideCardPic() {
		Intent addIntent = new Intent(this,
				SelectPicPopupWindow.class);
		startActivityForResult(addIntent, REFORUPGUIDECARDPIC);
	}

	private String picPath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REFORUPGUIDECARDPIC:
			if (resultCode == RESULT_OK) {
				// The picker returns the chosen file's path under the "photo_path" extra.
				picPath = data.getStringExtra("photo_path");
				if (picPath != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();

					// Decodes at full size (sample size 1). If decoding throws OutOfMemoryError,
					// the bitmap field keeps its previous value.
					options.inJustDecodeBounds = false;
					options.inSampleSize = 1;
					try {
						bitmap = BitmapFactory.decodeFile(picPath, options);
					} catch (OutOfMemoryError e) {
					}
					// The preview loads from the path itself, so it shows even when the decode
					// above failed.
					bitmapUtils.display(iv_guidecard, picPath);
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
