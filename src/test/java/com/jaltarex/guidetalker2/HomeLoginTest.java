/*
 * Drives the app's login under Robolectric, from a launcher start of MapAty3 through the side-menu
 * entry to LoginActivity4. It reads back the code the test server's outbox received and hands the
 * sign-in result to the home screen. The static helpers build on one another (startHome,
 * openLogin, requestCode, loggedInHome), and HomeMapTest reuses them. State that outlives one
 * activity, namely the application's login flag and the session_id and mobile preferences, is set
 * or checked directly to mimic a new process.
 */
package com.jaltarex.guidetalker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.Host;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.guidetalker.R;
import com.jaltarex.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Start, log in and restore the login, through the home screen and LoginActivity4. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoginTest {

	/**
	 * Runs before every test, calling Host.server() and turning location on; a test that needs
	 * location off switches it after this.
	 */
	@Before
	public void setUp() {
		Host.server();
		Host.locationOn(true);
	}

	/** Starts the app from the launcher, as a new process does. */
	static MapAty3 startHome() {
		// The static flag outlives any one activity, so clearing it makes this start behave like
		// the first home screen of a fresh process.
		GuideTalkerApplication.isHomeLoaded = false;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MapAty3 home = Robolectric.buildActivity(MapAty3.class, launcher).setup().get();
		LinearLayout dots = home.findViewById(R.id.ll_dotLayout);
		// Dots are added only once the banners have loaded, so the home returned here already
		// shows its banners.
		Host.waitFor(() -> dots.getChildCount() > 0);
		return home;
	}

	static String sideName(Activity home) {
		return ((TextView) home.findViewById(R.id.tv_name)).getText().toString();
	}

	static String sideMobile(Activity home) {
		return ((TextView) home.findViewById(R.id.tv_mobile)).getText().toString();
	}

	/** Opens login from the side menu, as a logged-out user taps the login entry. */
	static LoginActivity4 openLogin(MapAty3 home) {
		// On a logged-out home this click must start LoginActivity4 for result with REFORLOGIN;
		// the asserts fail on any other target or request code.
		home.findViewById(R.id.rl_mine).performClick();
		ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity4.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(MapAty3.REFORLOGIN, next.requestCode);
		return Robolectric.buildActivity(LoginActivity4.class, next.intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Asks for a code and returns the one the server's outbox received. */
	static String requestCode(LoginActivity4 login, String mobile) {
		// Comparing the outbox size before and after proves the click sent exactly one message, so
		// lastCode belongs to this request.
		int sent = Host.server().getOutbox().size();
		type(login, R.id.et_regist_num, mobile);
		login.findViewById(R.id.tv_regist_obtain).performClick();
		TextView obtain = login.findViewById(R.id.tv_regist_obtain);
		// The label takes the countdown suffix only after the send is accepted, so waiting for it
		// confirms the request went out.
		Host.waitFor(() -> obtain.getText().toString().endsWith("秒"));
		assertEquals(sent + 1, Host.server().getOutbox().size());
		return Host.server().lastCode(mobile);
	}

	/** Logs in through the home screen's side menu and returns to home. */
	static MapAty3 loggedInHome(String mobile) {
		MapAty3 home = startHome();
		LoginActivity4 login = openLogin(home);
		// requestCode runs before type, so the typed code is the one just sent to this number.
		type(login, R.id.et_regist_vertify, requestCode(login, mobile));
		login.findViewById(R.id.btnSignIn).performClick();
		Host.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Robolectric does not pass the finished login's result back by itself; handing RESULT_OK
		// to home makes it refresh the side menu.
		shadowOf(home).receiveResult(new Intent(home, LoginActivity4.class), Activity.RESULT_OK, null);
		Host.waitFor(() -> sideMobile(home).length() > 0);
		return home;
	}

	@Test
	public void startShowsLoggedOutMenuAndServerBanners() {
		MapAty3 home = startHome();
		assertEquals("登录", sideName(home));
		// Three dots but more than three adapter items: the pager's adapter count is larger than
		// the number of banners.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_dotLayout)).getChildCount());
		assertTrue(((android.support.v4.view.ViewPager) home.findViewById(R.id.autoScrollViewPager))
				.getAdapter().getCount() > 3);
	}

	@Test
	public void loginShowsMaskedMobileAndNickname() {
		MapAty3 home = loggedInHome("13800000001");
		// The mask keeps the first three and last four digits and replaces the middle four with
		// asterisks, and the nickname ends in the same last four digits.
		assertEquals("138****0001", sideMobile(home));
		assertEquals("游客0001", sideName(home));
		assertTrue(GuideTalkerApplication.getApplication().isLoggedIn());
		assertEquals("13800000001", SharedPreferencesUtil.getStringData(home, "mobile", ""));
	}

	@Test
	public void malformedMobileSendsNothing() {
		LoginActivity4 login = openLogin(startHome());
		int sent = Host.server().getOutbox().size();
		// An empty field, ten digits, a leading 2 and a letter in the last place each raise the
		// same toast, and none of them reaches the outbox.
		for (String bad : new String[] { "", "1380000000", "23800000000", "1380000000a" }) {
			type(login, R.id.et_regist_num, bad);
			login.findViewById(R.id.tv_regist_obtain).performClick();
			assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(sent, Host.server().getOutbox().size());
	}

	@Test
	public void signInChecksMobileAndCodeFormats() {
		LoginActivity4 login = openLogin(startHome());
		// A seven-digit number fails before any code check; then a valid number with a three-digit
		// code fails on the code length, and login stays open.
		type(login, R.id.et_regist_num, "1380000");
		login.findViewById(R.id.btnSignIn).performClick();
		assertEquals("请输入正确的mobile", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_regist_num, "13800000002");
		type(login, R.id.et_regist_vertify, "123");
		login.findViewById(R.id.btnSignIn).performClick();
		assertEquals("请输入正确格式的验证码(4位)", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongCodeGivesServerMessageAndNoLogin() {
		LoginActivity4 login = openLogin(startHome());
		String code = requestCode(login, "13800000003");
		// Adding one modulo 10000 and padding to four digits always gives a different code in the
		// same format, so 9999 becomes 0000 and 0420 becomes 0421.
		type(login, R.id.et_regist_vertify, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		login.findViewById(R.id.btnSignIn).performClick();
		Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(GuideTalkerApplication.getApplication().isLoggedIn());
		// A rejected code leaves no session_id saved.
		assertEquals("", SharedPreferencesUtil.getStringData(login, "session_id", ""));
	}

	@Test
	public void droppedRequestsAreToldAndLeaveLoginOpen() {
		LoginActivity4 login = openLogin(startHome());
		type(login, R.id.et_regist_vertify, requestCode(login, "13800000006"));
		// Both the sign-in and the code request run while Host.dropped is active, and each must
		// raise its own failure toast.
		Host.dropped(() -> {
			login.findViewById(R.id.btnSignIn).performClick();
			Host.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
			login.findViewById(R.id.tv_regist_obtain).performClick();
			Host.waitFor(() -> "获取验证码失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertFalse(login.isFinishing());
		assertFalse(GuideTalkerApplication.getApplication().isLoggedIn());
	}

	@Test
	public void savedSessionIsRestoredAtStart() {
		MapAty3 first = loggedInHome("13800000004");
		String session = SharedPreferencesUtil.getStringData(first, "session_id", "");
		// A new start is a new process: the application's state is gone, the preferences stay.
		GuideTalkerApplication.getApplication().setLoggedIn(false);
		// The preferences saved by the first login restore both the masked mobile and the
		// application's session id without a new sign-in.
		MapAty3 home = startHome();
		Host.waitFor(() -> sideMobile(home).length() > 0);
		assertEquals("138****0004", sideMobile(home));
		assertEquals(session, GuideTalkerApplication.getApplication().getSessionId());
	}

	@Test
	public void unknownSessionIsLoggedOut() {
		// A saved session the server does not know makes start clear the login, show the
		// logged-out label and remove session_id.
		SharedPreferencesUtil.saveStringData(RuntimeEnvironment.getApplication(), "session_id", "unknown");
		SharedPreferencesUtil.saveStringData(RuntimeEnvironment.getApplication(), "mobile", "13800000005");
		MapAty3 home = startHome();
		Host.waitFor(() -> !GuideTalkerApplication.getApplication().isLoggedIn());
		assertEquals("登录", sideName(home));
		assertEquals("", SharedPreferencesUtil.getStringData(home, "session_id", ""));
	}
}
