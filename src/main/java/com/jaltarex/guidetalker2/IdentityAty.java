/*
 * Lets a logged-in user view and replace the front and back photos of an identity card. On start,
 * a loading dialog covers getInfo, which shows any photos already stored on the server. Each tile
 * opens a picture picker under its own request code, and onActivityResult decodes the returned
 * file into frontBitmap or reverseBitmap and displays it. The finish button uploads only when both
 * bitmaps are set: both are written as JPEG files and sent in one request, and status "1" closes
 * the screen. Loading uses the base dialog, and uploads use the separate progDialog.
 */
package com.jaltarex.guidetalker2;

import android.app.Activity;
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

public class IdentityAty extends BaseActivity {

	@ViewInject(R.id.rl_front)
	RelativeLayout rl_front;

	@ViewInject(R.id.rl_reverse)
	RelativeLayout rl_reverse;

	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;

	@ViewInject(R.id.rl_finish)
	RelativeLayout rl_finish;

	@ViewInject(R.id.iv_front)
	ImageView iv_front;

	@ViewInject(R.id.iv_reverse)
	ImageView iv_reverse;

	/**
	 * Request codes that let onActivityResult tell the front picker result from the back one.
	 */
	public static final int REFORUPIDENTITYCARDFRONTPIC = 202;
	public static final int REFORUPIDENTITYCARDREVERSEPIC = 203;

	/**
	 * Decoded pictures picked in this visit; null until a pick decodes, and save needs both.
	 */
	private Bitmap frontBitmap;
	private Bitmap reverseBitmap;

	private GuideTalkerApplication app;
	private boolean isLog;
	private String session_id;
	SecondEngine secondEngine;
	private BitmapUtils bitmapUtils;
	private GuideInformation guideInformation;
	/**
	 * Image addresses returned by getInfo; they are used only to display the stored photos.
	 */
	private String frontpic;
	private String backpic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// The dialog shown here is closed in getInfo's callbacks, or in initData when there is no
		// session to ask with.
		showBaseProgressDialog("正在获取身份信息");
		secondEngine = new SecondEngine();
		bitmapUtils = new BitmapUtils(this);
		setContentView(R.layout.aty_identity);
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
		rl_front.setOnClickListener(this);
		rl_reverse.setOnClickListener(this);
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
		// Covers both the logged-out case and an empty session id. No request starts then, so the
		// loading dialog must be closed here; otherwise getInfo's callbacks close it.
		if (TextUtils.isEmpty(session_id)) {
			dismissBaseProgressDialog();
		}
	}

	/**
	 * Upload dialog, created on first use and reused. It is not cancelable, so only the upload
	 * callbacks or a failed compression close it.
	 */
	private ProgressDialog progDialog = null;

	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在上传图片");
		progDialog.show();
	}

	private void dismissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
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
		case R.id.rl_front:
			selectFrontPic();
			break;
		case R.id.rl_reverse:
			selectReversePic();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing unless both pictures were picked in this visit; photos already stored on the
	 * server don't count.
	 */
	private void save() {
		if (frontBitmap != null && reverseBitmap != null) {
			ExLog.l("执行了" + ExLog.getCurrentMethodName());
			uploadIdCards(frontBitmap, reverseBitmap);
		}
	}

	/**
	 * 上传身份证照片
	 * 
	 * @param frontBitmap
	 * @param reverseBitmap
	 */
	private void uploadIdCardsAndRecycle(final Bitmap frontBitmap, final Bitmap reverseBitmap) {
		ExLog.l("执行了" + ExLog.getCurrentMethodName());
		showProgressDialog();
		// Both images are written as JPEG at quality 60 to fixed names under PIC_PRODUCT_TEMP. The
		// upload runs only if both writes succeed; otherwise the dialog is closed.
		boolean isFrontCompress = ImageUtils.compressImage(frontBitmap, 60, "front.jpg");
		boolean isBackCompress = ImageUtils.compressImage(reverseBitmap, 60, "back.jpg");
		if (isFrontCompress && isBackCompress) {
			File frontfile = new File(ImageUtils.PIC_PRODUCT_TEMP, "front.jpg");
			File backfile = new File(ImageUtils.PIC_PRODUCT_TEMP, "back.jpg");
			secondEngine.applyForGuide(session_id, "", "", frontfile, backfile, null, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					String result = stringResponseInfo.result;
					ExLog.l(result);
					CommonJson commonJson = GsonUtil.jsonToBean(result, CommonJson.class);
					UIUtils.showToastSafe(commonJson.mess);
					dismissProgressDialog();
					if (commonJson.status.equals("1")) {
						finish();
						// isRecycled guards against recycling a bitmap twice. Recycling happens
						// only on status "1", after finish().
						if (!frontBitmap.isRecycled()) {
							frontBitmap.recycle();
							System.gc();
						}
						if (!reverseBitmap.isRecycled()) {
							reverseBitmap.recycle();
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
	 * The upload that save uses. Both files go through applyWithIdCards in one request, and the
	 * bitmaps stay held after it.
	 */
	private void uploadIdCards(Bitmap frontBitmap, Bitmap reverseBitmap) {
		ExLog.l("执行了" + ExLog.getCurrentMethodName());
		showProgressDialog();
		// Same compression step as uploadIdCardsAndRecycle. Each upload overwrites front.jpg and
		// back.jpg, and a failed compression closes the dialog.
		boolean isFrontCompress = ImageUtils.compressImage(frontBitmap, 60, "front.jpg");
		boolean isBackCompress = ImageUtils.compressImage(reverseBitmap, 60, "back.jpg");
		if (isFrontCompress && isBackCompress) {
			File frontfile = new File(ImageUtils.PIC_PRODUCT_TEMP, "front.jpg");
			File backfile = new File(ImageUtils.PIC_PRODUCT_TEMP, "back.jpg");
			secondEngine.applyWithIdCards(session_id, frontfile, backfile, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					String result = stringResponseInfo.result;
					ExLog.l(result);
					CommonJson commonJson = GsonUtil.jsonToBean(result, CommonJson.class);
					UIUtils.showToastSafe(commonJson.mess);
					dismissProgressDialog();
					if (commonJson.status.equals("1")) {
						// The activity closes only when the server reports status "1". Any other
						// status leaves it open for another try.
						finish();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// 上传失败时关闭不可取消的进度框
					dismissProgressDialog();
				}
			});
		} else {
			dismissProgressDialog();
		}
	}

	// 身份证照片路径
	private String frontPicPath;
	private String reversePicPath;

	/**
	 * 选择身份证正面照片
	 */
	private void selectFrontPic() {
		Intent addIntent = new Intent(this, SelectPicPopupWindow.class);
		startActivityForResult(addIntent, REFORUPIDENTITYCARDFRONTPIC);
	}

	/**
	 * 选择身份证反面照片
	 */
	private void selectReversePic() {
		Intent addIntent = new Intent(this, SelectPicPopupWindow.class);
		startActivityForResult(addIntent, REFORUPIDENTITYCARDREVERSEPIC);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REFORUPIDENTITYCARDFRONTPIC:
			if (resultCode == Activity.RESULT_OK) {
				frontPicPath = data.getStringExtra("photo_path");
				if (frontPicPath != null) {
					// A thrown decode error or out-of-memory is swallowed and leaves frontBitmap
					// as it was. The picked file is still displayed below.
					try {
						// 对Bitmap进行处理
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						// 设置缩放比例
						options.inSampleSize = 1;
						// 重新读入图片
						frontBitmap = BitmapFactory.decodeFile(frontPicPath, options);

					} catch (Exception e) {
					} catch (OutOfMemoryError e) {
					}
					// The displayed image is loaded from the path on its own, so the tile can show
					// a picture even when frontBitmap is null.
					bitmapUtils.display(iv_front, frontPicPath);
				}
			}
			break;
		case REFORUPIDENTITYCARDREVERSEPIC:
			if (resultCode == Activity.RESULT_OK) {
				reversePicPath = data.getStringExtra("photo_path");
				if (reversePicPath != null) {
					try {
						// 对Bitmap进行处理
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Unlike the front, which uses inSampleSize 1, the back is decoded with
						// inSampleSize 10. The kept and uploaded back bitmap is therefore smaller
						// than the front one.
						options.inJustDecodeBounds = false;
						// 设置缩放比例
						options.inSampleSize = 10;
						// 重新读入图片
						reverseBitmap = BitmapFactory.decodeFile(reversePicPath, options);

					} catch (Exception e) {
					} catch (OutOfMemoryError e) {
					}
					bitmapUtils.display(iv_reverse, reversePicPath);
				}
			}
			break;
		}
	}

	/**
	 * 获取身份认证资料
	 */
	private void getInfo() {

		// On status "1", each non-empty stored address is shown in its tile. The loading dialog
		// closes on every outcome, including failure.
		secondEngine.getGuideInfo(session_id, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				String result = stringResponseInfo.result;
				ExLog.l(ExLog.getCurrentMethodName() + "身份认证资料是" + result);

				guideInformation = GsonUtil.jsonToBean(result, GuideInformation.class);

				UIUtils.showToastSafe(guideInformation.mess);
				if (guideInformation.status.equals("1")) {
					frontpic = guideInformation.guide_info.id_card_front;
					backpic = guideInformation.guide_info.id_card_back;
					if (!TextUtils.isEmpty(frontpic)) {
						bitmapUtils.display(iv_front, frontpic);
					}
					if (!TextUtils.isEmpty(backpic)) {
						bitmapUtils.display(iv_reverse, backpic);
					}
				}
				dismissBaseProgressDialog();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissBaseProgressDialog();
			}
		});
	}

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
