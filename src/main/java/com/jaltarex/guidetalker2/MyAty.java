/*
 * Shows the logged-in user's profile: avatar, masked mobile number and a nickname with a title
 * chosen by gender, all loaded with the session id held on the application object. Tapping the
 * avatar starts a chain of activity results: the picker returns a file path, the system crop
 * action returns a 250 by 250 bitmap, and upLoadHeadPic compresses and uploads it. After a
 * successful upload the handler reloads the profile after 500 ms and posts a "slideUpdate" event.
 * An "updateMyinfo" event triggers the same reload and post; the EventBus registration made in
 * initView lasts until onDestroy. Tapping the title opens TitleAty with the loaded gender and
 * nickname.
 */
package com.jaltarex.guidetalker2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Engine.Impl.SecondEngine;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.base.BaseActivity;
import com.jaltarex.bean.CommonJson;
import com.jaltarex.bean.PersonInfo;
import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker.subactivity.SelectPicPopupWindow;
import com.jaltarex.utils.ExLog;
import com.jaltarex.utils.GsonUtil;
import com.jaltarex.utils.ImageUtils;
import com.jaltarex.utils.UIUtils;
import com.jaltarex.view.circle.circleWithBorder.CircularImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyAty extends BaseActivity {

	/**
	 * Request codes that onActivityResult uses to tell the crop result apart from the picker
	 * result.
	 */
	public static final int PHOTO_REQUEST_CUT = 205;
	public static final int REFORAVATARPIC = 204;

	private Bitmap bitmap;

	private String nickname;

	private String gender;

	private float startX;

	private float startY;

	private boolean isAnimation = true;

	private String city;

	private String sign;

	private String mobile;

	private String avatar;

	/**
	 * File path returned by the picker; it becomes the Uri handed to crop.
	 */
	private String picPath;

	private String tempavatar;

	/** 名字 */
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	/** 手机 */
	@ViewInject(R.id.tv_mobilenumber)
	TextView tv_mobilenumber;
	/** 头像 */
	@ViewInject(R.id.iv_avatar)
	CircularImageView iv_avatar;

	@ViewInject(R.id.rl_back)
	RelativeLayout rl_back;
	/** 个人信息 */
	@ViewInject(R.id.rl_title)
	RelativeLayout rl_title;

	/** 手机 */
	@ViewInject(R.id.rl_mobile)
	RelativeLayout rl_mobile;

	/**
	 * Set only in initView when the application reports a login; getInfo and changeAvatar send it
	 * unchanged.
	 */
	private String session_id;

	SecondEngine secondEngine;

	private PersonInfo personInfo;
	private GuideTalkerApplication baseApplication;

	private boolean isLog = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// The dialog is shown before loading. The callbacks in getInfo dismiss it, or the check
		// below when there is no session to load with.
		showBaseProgressDialog("正在获取个人信息");
		setContentView(R.layout.aty_my);
		ViewUtils.inject(this);
		tempavatar = getIntent().getStringExtra("avatar");
		secondEngine = new SecondEngine();
		// This registers the @Subscriber method update, tag "updateMyinfo", until onDestroy.
		EventBus.getDefault().register(this);
		baseApplication = GuideTalkerApplication.getApplication();
		// Read once here; a later login elsewhere does not change what this screen loaded.
		isLog = baseApplication.isLoggedIn();
		if (isLog) {
			session_id = baseApplication.getSessionId();
			if (!TextUtils.isEmpty(session_id)) {
				getInfo();
			}
		}
		if (TextUtils.isEmpty(session_id)) {
			dismissBaseProgressDialog();
		}
	}

	/**
	 * Reloads every profile field from the server; called from initView, from the handler after an
	 * upload and from the updateMyinfo event.
	 */
	private void getInfo() {
		secondEngine.obtainPersonInfo(session_id, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissBaseProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> stringResponseInfo) {
				ExLog.l(stringResponseInfo.result);
				personInfo = GsonUtil.jsonToBean(stringResponseInfo.result, PersonInfo.class);
				// With any status but "1", views and fields keep their earlier values, but the
				// dialog is still dismissed below.
				if (personInfo.status.equals("1")) {
					avatar = personInfo.member_info.avatar;
					gender = personInfo.member_info.gender;
					// An empty avatar leaves whatever image the view already shows.
					if (!TextUtils.isEmpty(avatar)) {
						bitmapUtils.display(iv_avatar, avatar);
					}
					sign = personInfo.member_info.sign;
					mobile = personInfo.member_info.mobile;
					if (!TextUtils.isEmpty(mobile)) {
						// The view shows the output of mobileWithStar, while the mobile field
						// keeps the number as received.
						tv_mobilenumber.setText(UIUtils.mobileWithStar(mobile));
					}
					city = personInfo.member_info.address;
					nickname = personInfo.member_info.nickname;
					if (!TextUtils.isEmpty(nickname)) {
						// "保密" or no gender shows the bare nickname, and "男" or "女" adds a title.
						// Any other gender value leaves tv_name unchanged.
						if (gender != null && !gender.equals("保密")) {
							if (gender.equals("男")) {
								tv_name.setText(nickname + "先生");
							} else if (gender.equals("女")) {
								tv_name.setText(nickname + "女士");
							}
						} else {
							tv_name.setText(nickname);
						}
					}

				}
				// Reached on every success path, whether or not the status was "1".
				dismissBaseProgressDialog();
			}
		});
	}

	@Override
	public void initListener() {
		rl_back.setOnClickListener(this);
		rl_title.setOnClickListener(this);
		iv_avatar.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_back:
			this.onBackPressed();
			break;
		case R.id.iv_avatar:
			upAvatar();
			break;
		case R.id.rl_title:
			title();
			break;
		default:
			break;
		}
	}

	/**
	 * 个人信息
	 */
	private void title() {
		Intent intent = new Intent(this, TitleAty.class);
		// Passes the last loaded values, which are null until a getInfo call has succeeded.
		intent.putExtra("gender", gender);
		intent.putExtra("nickname", nickname);
		startActivity(intent);
	}

	/**
	 * 上传头像
	 */
	private void upAvatar() {
		Intent addIntent = new Intent(this, SelectPicPopupWindow.class);
		startActivityForResult(addIntent, REFORAVATARPIC);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REFORAVATARPIC:
			if (resultCode == Activity.RESULT_OK) {
				// The data intent is read only when the result is RESULT_OK; a null path skips
				// cropping.
				picPath = data.getStringExtra("photo_path");
				if (picPath != null) {
					Uri uri = Uri.fromFile(new File(picPath));

					// 裁剪图片
					crop(uri);
				}
			}
			break;
		case PHOTO_REQUEST_CUT:
			// The bitmap comes back inside the "data" extra because crop sets return-data to true.
			if (data != null) {
				Bitmap bitmap = data.getParcelableExtra("data");
				// 上传头像
				upLoadHeadPic(bitmap);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 上传头像
	 */
	private void upLoadHeadPic(Bitmap bitmap) {
		// The file name given here must match the one read back on the next line from
		// ImageUtils.PIC_PRODUCT_TEMP.
		boolean isCompress = ImageUtils.compressImage(bitmap, 300, "head.jpg");
		// If compression fails, nothing is uploaded and no dialog appears.
		if (isCompress) {
			showBaseProgressDialog("正在上传头像，请稍等...");
			final File file = new File(ImageUtils.PIC_PRODUCT_TEMP, "head.jpg");
			secondEngine.changeAvatar(session_id, file, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					dismissBaseProgressDialog();
				}

				@Override
				public void onSuccess(ResponseInfo<String> stringResponseInfo) {
					String result = stringResponseInfo.result;
					CommonJson json = GsonUtil.jsonToBean(result, CommonJson.class);
					UIUtils.showToastSafe(json.mess);
					ExLog.l("上传图片返回来的是" + stringResponseInfo.result);
					if (json.status.equals("1")) {
						// delete path
						file.delete();
						Message msg = Message.obtain();
						msg.what = 2;
						// The reload runs through the handler 500 ms later instead of being called
						// directly.
						handler.sendMessageDelayed(msg, 500);
					}
					dismissBaseProgressDialog();
				}
			});

		}
	}

	/**
	 * 剪切图
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// Asks the system crop activity for a square crop with 1:1 aspect and 250 by 250 output,
		// returned inline as the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Message 2 reloads the profile and then tells "slideUpdate" subscribers to refresh.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				getInfo();
				EventBus.getDefault().post("zzm.string", "slideUpdate");

				break;

			default:
				break;
			}
		};
	};

	/**
	 * EventBus delivers events tagged "updateMyinfo" here only while this screen is registered.
	 */
	@Subscriber(tag = "updateMyinfo")
	private void update(String user) {
		getInfo();
		EventBus.getDefault().post("h", "slideUpdate");

	}

	protected void onResume() {
		JPushInterface.onResume(this); // 激光数据统计
		MobclickAgent.onResume(this); // 友盟数据统计
		super.onResume();
	}

	protected void onPause() {
		JPushInterface.onPause(this); // 激光数据统计
		MobclickAgent.onPause(this); // 友盟数据统计
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Matches the register call in initView, so events stop reaching this screen once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
