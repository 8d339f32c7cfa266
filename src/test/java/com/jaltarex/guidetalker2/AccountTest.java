/*
 * Robolectric tests that drive the entries of the home screen's side menu and check each screen
 * against what the Host backend stores. The entries covered are profile, info editing, avatar
 * upload, settings and logout, the agreement, about and market links, feedback, the share QR code
 * and the WeChat entries. A typical test logs a user in with Host.login, starts the home screen
 * through HomeMapTest.startAs, clicks a menu row, and builds the next screen from the intent the
 * previous one started, using open. ShadowToast and ShadowAlertDialog only hold the newest toast
 * or dialog, so assertions read whatever appeared last. GuideApplyTest reuses open, picture and
 * pickFromGallery.
 */
package com.jaltarex.guidetalker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaltarex.Host;
import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker.subactivity.FeedBackActivity;
import com.jaltarex.guidetalker.subactivity.SelectPicPopupWindow;
import com.jaltarex.guidetalker.wxapi.AppRegister;
import com.jaltarex.guidetalker.wxapi.WXEntryActivity;
import com.jaltarex.utils.SharedPreferencesUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The account screens reached from the home side menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs before each test, so each one starts after Host.server() and with
	 * Host.locationOn(true); the home screen that every test opens is started under those
	 * conditions.
	 */
	@Before
	public void setUp() {
		Host.server();
		Host.locationOn(true);
	}

	/**
	 * Takes the intent the given screen started most recently, checks that it targets the expected
	 * class, and builds that class through setup() so it is created, started and resumed with the
	 * same intent and extras. getNextStartedActivity removes the intent it returns, so a second
	 * call sees the next start. If nothing was started, next is null and the test fails with a
	 * NullPointerException.
	 */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * The profile fills its mobile field only after the member reply arrives, so a non-empty
	 * mobile text marks a loaded screen; callers can read other profile fields right after this
	 * returns.
	 */
	static MyAty openProfile(MapAty3 home) {
		home.findViewById(R.id.rl_mine).performClick();
		MyAty my = open(home, MyAty.class);
		Host.waitFor(() -> ((TextView) my.findViewById(R.id.tv_mobilenumber)).length() > 0);
		return my;
	}

	/** A picture on the device, as the camera or the gallery leaves it. */
	static File picture(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A 40 by 40 ARGB bitmap filled red and saved as PNG into the app cache directory, which
		// gives a real file that a file Uri can point at.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** Picks a picture from the gallery in the picker the screen opened for that request code. */
	static Intent pickFromGallery(Activity screen, int requestCode, File file) {
		// The screen must have started the picker for a result with exactly this request code. The
		// picker's pick button then has to start an ACTION_PICK request, which the test answers
		// with the file Uri. The picker must finish and put the file path in its result under
		// "photo_path"; that result intent is returned so the caller can hand it back to the
		// screen.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(SelectPicPopupWindow.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(requestCode, pick.requestCode);
		SelectPicPopupWindow picker = Robolectric.buildActivity(SelectPicPopupWindow.class, pick.intent).setup().get();
		picker.findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// Delivers the gallery reply to the picker as its onActivityResult would receive it, with
		// RESULT_OK and the file Uri as data.
		shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(file.getPath(), result.getStringExtra("photo_path"));
		return result;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> member(String session) {
		// Reads the "member_info" map out of the Person/getInfo reply; the cast is unchecked
		// because reply values come back typed as Object.
		return (Map<String, Object>) Host.call("Person/getInfo", "session_id", session).get("member_info");
	}

	@Test
	public void profileShowsMaskedMobileAndNicknameByGender() {
		// The nickname and gender are set on the backend before the profile opens, so what the
		// screen shows must come from the server reply and not from local input.
		String session = Host.login("13700000001");
		Host.call("Person/updInfo", "session_id", session, "nickname", "小明", "gender", "男");
		MyAty my = openProfile(HomeMapTest.startAs("13700000001", session));
		// An eleven-digit mobile is shown with its middle four digits replaced by asterisks,
		// keeping the first three and the last four digits.
		assertEquals("137****0001", ((TextView) my.findViewById(R.id.tv_mobilenumber)).getText().toString());
		// For a male gender, the displayed name is the nickname followed by a polite suffix.
		assertEquals("小明先生", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void editInfoSavesAndRefreshesProfileAndMenu() {
		MapAty3 home = HomeMapTest.startAs("13700000002", Host.login("13700000002"));
		MyAty my = openProfile(home);
		my.findViewById(R.id.rl_title).performClick();
		Intent edit = shadowOf(my).getNextStartedActivity();
		// A fresh user has a default nickname ending in the last four digits of the mobile, and a
		// default gender value; the edit intent carries both so the form opens prefilled.
		assertEquals("游客0002", edit.getStringExtra("nickname"));
		assertEquals("保密", edit.getStringExtra("gender"));
		TitleAty title = Robolectric.buildActivity(TitleAty.class, edit).setup().get();
		View screen = title.getWindow().getDecorView();
		// Saving with an empty nickname must be refused with a toast, and the form stays open for
		// a second try.
		Host.find(screen, EditText.class).setText("");
		Host.withText(screen, "保存").performClick();
		assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
		Host.find(screen, EditText.class).setText("小红");
		((RadioButton) Host.withText(screen, "女")).setChecked(true);
		Host.withText(screen, "保存").performClick();
		Host.waitFor(title::isFinishing);
		// Both the profile, which adds the female suffix, and the side menu of the still-open home
		// screen must update without being reopened.
		Host.waitFor(() -> "小红女士".equals(((TextView) my.findViewById(R.id.tv_name)).getText().toString()));
		Host.waitFor(() -> "小红".equals(HomeLoginTest.sideName(home)));
	}

	@Test
	public void newAvatarIsUploadedAndShown() throws Exception {
		String session = Host.login("13700000003");
		MapAty3 home = HomeMapTest.startAs("13700000003", session);
		MyAty my = openProfile(home);
		ImageView menuAvatar = home.findViewById(R.id.iv_avatar);
		ImageView profileAvatar = my.findViewById(R.id.iv_avatar);
		// The drawables in place before the upload are kept so the final check can tell that both
		// image views received new drawables; they are compared by identity.
		android.graphics.drawable.Drawable menuBefore = menuAvatar.getDrawable();
		android.graphics.drawable.Drawable profileBefore = profileAvatar.getDrawable();
		my.findViewById(R.id.iv_avatar).performClick();
		// Request code 204 is the code the profile uses when it starts the picker for its avatar.
		Intent picked = pickFromGallery(my, 204, picture("me.png"));
		// Hands the picker's result back to the profile, which must then start a crop request
		// instead of uploading the raw picture.
		shadowOf(my).receiveResult(new Intent(my, SelectPicPopupWindow.class), Activity.RESULT_OK, picked);
		ShadowActivity.IntentForResult crop = shadowOf(my).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		// The crop reply carries the cropped image as a Bitmap extra under "data"; the profile
		// uploads that image.
		shadowOf(my).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Host.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stored avatar must be a link under the backend's files path, which shows that the
		// upload was saved on the server and not only shown locally.
		String avatar = (String) member(session).get("avatar");
		assertTrue(avatar.startsWith("http://203.0.113.10/guide/files/"));
		Host.waitFor(() -> menuAvatar.getDrawable() != menuBefore && profileAvatar.getDrawable() != profileBefore);
	}

	@Test
	public void closedProfileLeavesTheEventBus() {
		MapAty3 home = HomeMapTest.startAs("13700000011", Host.login("13700000011"));
		home.findViewById(R.id.rl_mine).performClick();
		// The screen is built through a controller instead of open so that the test can drive
		// pause, stop and destroy itself.
		ActivityController<MyAty> my = Robolectric.buildActivity(MyAty.class, shadowOf(home).getNextStartedActivity()).setup();
		assertTrue(Host.subscribed(my.get()));
		// Host.subscribed must be true while the profile lives and false once it is destroyed.
		my.pause().stop().destroy();
		assertFalse(Host.subscribed(my.get()));
	}

	@Test
	public void logoutClearsSessionAndMenu() {
		String session = Host.login("13700000004");
		MapAty3 home = HomeMapTest.startAs("13700000004", session);
		home.findViewById(R.id.rl_setting).performClick();
		SettingAty setting = open(home, SettingAty.class);
		Button logout = setting.findViewById(R.id.bt_logout);
		// The logout button shows only while a session is stored.
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		Host.waitFor(() -> logout.getVisibility() == View.GONE);
		assertEquals("退出成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("登录", HomeLoginTest.sideName(home));
		assertEquals("", SharedPreferencesUtil.getStringData(home, "session_id", ""));
		// The old session must now be refused by the backend with its re-login message, so logout
		// reaches the server as well as clearing the local "session_id".
		assertEquals("请重新登录", Host.call("Person/getInfo", "session_id", session).get("mess"));
	}

	@Test
	public void guideLoggingOutReturnsHomeToTouristPanel() {
		String session = Host.approvedGuide("13700000005", "钱导", 25.0, 110.0);
		// A stored "status" of 2 makes the home screen open in the guide panel; the assertion
		// below checks that it did.
		SharedPreferencesUtil.saveIntData(RuntimeEnvironment.getApplication(), "status", 2);
		MapAty3 home = HomeMapTest.startAs("13700000005", session);
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_guide).getVisibility());
		home.findViewById(R.id.rl_setting).performClick();
		SettingAty setting = open(home, SettingAty.class);
		setting.findViewById(R.id.bt_logout).performClick();
		Host.waitFor(() -> "登录".equals(HomeLoginTest.sideName(home)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_tourist).getVisibility());
		// After logout the home switches to the tourist panel, and the status label gets the
		// tourist text with a leading space.
		assertEquals(" 游客", ((TextView) home.findViewById(R.id.tv_status)).getText().toString());
	}

	@Test
	public void loggedOutSettingsHideLogout() {
		MapAty3 home = HomeLoginTest.startHome();
		home.findViewById(R.id.rl_setting).performClick();
		SettingAty setting = open(home, SettingAty.class);
		assertEquals(View.GONE, setting.findViewById(R.id.bt_logout).getVisibility());
		// performClick still runs the click handler on a GONE view, so this reaches the handler's
		// logged-out branch, which answers with a toast.
		setting.findViewById(R.id.bt_logout).performClick();
		assertEquals("您已经处于退出状态", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOpenAgreementAboutAndMarket() {
		MapAty3 home = HomeLoginTest.startHome();
		home.findViewById(R.id.rl_setting).performClick();
		SettingAty setting = open(home, SettingAty.class);
		setting.findViewById(R.id.rl_useragreement).performClick();
		AgreementAty agreement = open(setting, AgreementAty.class);
		// Host.texts collects the visible texts under the agreement window, which must include the
		// agreement title.
		assertTrue(Host.texts(agreement.getWindow().getDecorView()).contains("用户协议"));
		Host.withText(agreement.getWindow().getDecorView(), "返回").performClick();
		// The back button only finishes the agreement screen.
		assertTrue(agreement.isFinishing());
		setting.findViewById(R.id.rl_aboutdaoshuo).performClick();
		AboutDaoshuoAty about = open(setting, AboutDaoshuoAty.class);
		assertTrue(Host.texts(about.getWindow().getDecorView()).contains("关于道说"));
		setting.findViewById(R.id.rl_givedaoshuo).performClick();
		// The rate entry starts a view intent whose data is the market details link for the app's
		// package.
		assertEquals("market://details?id=com.jaltarex.guidetalker",
				shadowOf(setting).getNextStartedActivity().getDataString());
		// A device without an app store: nothing answers the market link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checking on, starting the market intent throws ActivityNotFoundException
		// because no activity resolves it; the test expects a toast saying no market was found,
		// and expects the settings screen to stay open.
		setting.findViewById(R.id.rl_givedaoshuo).performClick();
		assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
		assertFalse(setting.isFinishing());
	}

	@Test
	public void feedbackIsSentAndThanked() {
		String session = Host.login("13700000006");
		MapAty3 home = HomeMapTest.startAs("13700000006", session);
		home.findViewById(R.id.rl_advice).performClick();
		FeedBackActivity feedback = open(home, FeedBackActivity.class);
		// An empty suggestion is refused with a toast before anything is sent.
		feedback.findViewById(R.id.bt_ok).performClick();
		assertEquals("请填写您的建议", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加上海的导游");
		feedback.findViewById(R.id.bt_ok).performClick();
		// Until the reply arrives there may be no dialog at all, so the null check runs before the
		// message is read.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("提交成功"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work triggered by the positive button run before the test checks that feedback
		// finished.
		Host.idle();
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void shareShowsTheAppQrCode() throws Exception {
		MapAty3 home = HomeLoginTest.startHome();
		home.findViewById(R.id.rl_sharefriends).performClick();
		SharedFriendsAty share = open(home, SharedFriendsAty.class);
		ImageView qr = Host.find(share.getWindow().getDecorView(), ImageView.class);
		// The share screen loads the QR image asynchronously, so the test waits until the image
		// view has a drawable.
		Host.waitFor(() -> qr.getDrawable() != null);
		@SuppressWarnings("unchecked")
		Map<String, Object> reply = Host.call("Index/qrcode", "platform", "android", "project", "道说");
		assertEquals("http://203.0.113.10/guide/files/qrcode_android.png", reply.get("image"));
		OkHttpClient http = new OkHttpClient();
		// The image is downloaded with OkHttp and decoded by ImageIO, so the QR check below reads
		// the same file the backend serves.
		BufferedImage picture = ImageIO.read(http.newCall(new Request.Builder().url((String) reply.get("image")).build())
				.execute().body().byteStream());
		int w = picture.getWidth(), h = picture.getHeight();
		// getRGB returns w*h ARGB ints with a scanline stride of w, which is the layout
		// RGBLuminanceSource expects; HybridBinarizer turns it into black and white for
		// QRCodeReader.
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(w, h, picture.getRGB(0, 0, w, h, null, 0, w))))).getText();
		// indexOf points at the start of "project=", and adding 8 skips those eight characters, so
		// everything after them to the end of the link is URL-decoded and must equal the project
		// name sent; a parameter after it would end up in the compared text.
		assertEquals("道说", URLDecoder.decode(link.substring(link.indexOf("project=") + 8), "UTF-8"));
		// The link inside the code must answer with HTTP 200.
		assertEquals(200, http.newCall(new Request.Builder().url(link).build()).execute().code());
	}

	@Test
	public void wechatEntriesAreDeclared() {
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
				.setPackage("com.jaltarex.guidetalker");
		// Asks the package manager which receivers in the app's own package are declared for the
		// WeChat refresh action; AppRegister must be the first one found.
		List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryBroadcastReceivers(refresh, 0);
		assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
		// Calls onReceive directly with the application context; the test only requires that it
		// returns without throwing.
		new AppRegister().onReceive(RuntimeEnvironment.getApplication(), refresh);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertNotNull(entry);
		// The WeChat entry activity must finish itself during setup when it is started with no
		// request.
		assertTrue(entry.isFinishing());
		assertFalse(receivers.isEmpty());
	}
}
