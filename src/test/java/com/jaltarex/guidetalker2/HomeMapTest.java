/*
 * Exercises the home screen's map jobs through MapAty3 under Robolectric: centring on a fix and
 * searching nearby guides, searching a place via SearchAty and the geocoder, banners, switching
 * between tourist and guide, the compass listener, the call dialog, the GPS prompt and double back
 * to exit. Starts reuse HomeLoginTest.startHome, or startAs, which first saves a session and
 * mobile so that start restores the login. Guides, sessions and fixes come from Host, and the
 * private marked list, geocoder and place marker are read by reflection through field. Several
 * checks query Index/search directly to see what the server holds after the app acts.
 */
package com.jaltarex.guidetalker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.jaltarex.Host;
import com.jaltarex.application.GuideTalkerApplication;
import com.jaltarex.bean.second.SearchGuide;
import com.jaltarex.guidetalker.R;
import com.jaltarex.service.UpdateLocationService;
import com.jaltarex.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The home map jobs, through MapAty3 as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {

	/**
	 * Runs before every test, calling Host.server() and turning location on; the GPS test switches
	 * it off afterwards.
	 */
	@Before
	public void setUp() {
		Host.server();
		Host.locationOn(true);
	}

	/** A start with a saved login, as after an earlier session. */
	static MapAty3 startAs(String mobile, String session) {
		// Saving both keys before start mimics an earlier session, and waiting for the side mobile
		// proves start has finished restoring it.
		SharedPreferencesUtil.saveStringData(RuntimeEnvironment.getApplication(), "session_id", session);
		SharedPreferencesUtil.saveStringData(RuntimeEnvironment.getApplication(), "mobile", mobile);
		MapAty3 home = HomeLoginTest.startHome();
		Host.waitFor(() -> HomeLoginTest.sideMobile(home).length() > 0);
		return home;
	}

	static AMap map(MapAty3 home) {
		return ((MapView) home.findViewById(R.id.map)).getMap();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared on a
		// superclass throws NoSuchFieldException here.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The device's geocoder answers these places. */
	static void geocoderKnows(MapAty3 home, Address... places) throws Exception {
		// Reaches the geocoder inside MapAty3's private geocoderSearch and makes its shadow answer
		// with the given list; with no arguments the list is empty.
		Geocoder geocoder = (Geocoder) field(field(home, "geocoderSearch"), "geocoder");
		shadowOf(geocoder).setFromLocation(Arrays.asList(places));
	}

	static Address place(double latitude, double longitude) {
		Address a = new Address(Locale.CHINA);
		a.setLatitude(latitude);
		a.setLongitude(longitude);
		a.setAddressLine(0, "北京市东城区景山前街4号");
		return a;
	}

	static void waitToast(String prefix) {
		// String.valueOf turns a null text into "null", so the check is false, rather than
		// throwing, while no toast has been shown yet.
		Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
	}

	@Test
	public void firstFixCentresMapAndSearchesGuides() throws Exception {
		Host.approvedGuide("13900000011", "王导", 31.0010, 121.0010);
		MapAty3 home = HomeLoginTest.startHome();
		ShadowToast.reset();
		// Before any fix has arrived, tapping current location shows no toast at all.
		home.findViewById(R.id.iv_currentlocation).performClick();
		Host.idle();
		assertEquals(0, ShadowToast.shownToastCount());
		// The first fix both centres the camera within 1e-4 degrees of it and starts the guide
		// search, whose result toast the test waits for.
		Host.fix(31.0, 121.0);
		waitToast("附近有");
		LatLng target = map(home).getCameraPosition().target;
		assertEquals(31.0, target.latitude, 1e-4);
		assertEquals(121.0, target.longitude, 1e-4);
		@SuppressWarnings("unchecked")
		List<SearchGuide.SearchGuideItem> marked = (List<SearchGuide.SearchGuideItem>) field(home, "list");
		assertEquals("王导", marked.get(0).real_name);
		ShadowToast.reset();
		// Once a fix is known, the same tap repeats the search and shows its toast again.
		home.findViewById(R.id.iv_currentlocation).performClick();
		waitToast("附近有");
	}

	@Test
	public void searchWithoutGuidesClosesTheDialog() {
		// The server is restarted before start and this test adds no guide, so the search finds
		// none.
		Host.restartServer();
		MapAty3 home = HomeLoginTest.startHome();
		// The progress dialog is up from start and must close once the empty search answers.
		assertTrue(Host.progressShowing(home));
		Host.fix(31.0, 121.0);
		waitToast("附近暂无导游");
		assertFalse(Host.progressShowing(home));
	}

	@Test
	public void compassListensOnlyWhileTheHomeScreenIsShown() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		GuideTalkerApplication.isHomeLoaded = false;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MapAty3> home = Robolectric.buildActivity(MapAty3.class, launcher).setup();
		// Setup ends in resume, which registers the listener; pause removes it and resume adds it
		// again.
		assertTrue(shadowOf(sensors).hasListener(home.get()));
		home.pause();
		assertFalse(shadowOf(sensors).hasListener(home.get()));
		home.resume();
		assertTrue(shadowOf(sensors).hasListener(home.get()));
	}

	@Test
	public void secondHomeScreenShowsTheLoadedBanners() {
		HomeLoginTest.startHome();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MapAty3 again = Robolectric.buildActivity(MapAty3.class, launcher).setup().get();
		// The second home is built without clearing isHomeLoaded and still ends with three dots
		// after idling, reusing what the first start loaded.
		Host.idle();
		assertEquals(3, ((android.widget.LinearLayout) again.findViewById(R.id.ll_dotLayout)).getChildCount());
	}

	@Test
	public void guideSearchListsNearestFirst() {
		Host.approvedGuide("13900000021", "远导", 40.0900, 116.0900);
		Host.approvedGuide("13900000022", "近导", 40.0001, 116.0001);
		Host.approvedGuide("13900000023", "中导", 40.0100, 116.0100);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> found = (List<Map<String, Object>>) Host
				.call("Index/search", "longitude", 116.0, "latitude", 40.0, "num", 3).get("datalist");
		assertEquals(3, found.size());
		assertEquals("近导", found.get(0).get("real_name"));
		assertEquals("中导", found.get(1).get("real_name"));
		assertEquals("远导", found.get(2).get("real_name"));
	}

	@Test
	public void searchedPlaceGetsMarkerCameraAndGuideSearch() throws Exception {
		MapAty3 home = HomeLoginTest.startHome();
		home.findViewById(R.id.iv_search).performClick();
		ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MapAty3.REFORSEARCH, next.requestCode);
		SearchAty search = Robolectric.buildActivity(SearchAty.class, next.intent).setup().get();
		// SearchAty's text field and button are found by type, not id; submitting sets RESULT_OK
		// with the keyword result.
		Host.find(search.getWindow().getDecorView(), EditText.class).setText("故宫");
		Host.find(search.getWindow().getDecorView(), Button.class).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// The geocoder answer is set before the result is delivered, so the place lookup it
		// triggers gets this position.
		geocoderKnows(home, place(39.9163, 116.3972));
		ShadowToast.reset();
		// The result the search screen set is handed to home by hand, since Robolectric does not
		// deliver it itself.
		shadowOf(home).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitToast("附近");
		assertEquals(39.9163, map(home).getCameraPosition().target.latitude, 1e-4);
		// The camera moves to the place's latitude, and the private geoMarker sits at its
		// longitude.
		assertEquals(116.3972, ((Marker) field(home, "geoMarker")).getPosition().longitude, 1e-4);
	}

	@Test
	public void placeTheGeocoderCannotFindGivesNoResult() throws Exception {
		MapAty3 home = HomeLoginTest.startHome();
		geocoderKnows(home);
		home.findViewById(R.id.iv_search).performClick();
		Intent result = new Intent().putExtra("keyword", "不存在的地方").putExtra("citycode", "010");
		// An empty geocoder answer for any keyword ends in the no_result string as a toast.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		waitToast(home.getString(R.string.no_result));
	}

	@Test
	public void bannerWithLinkOpensItsPage() {
		MapAty3 home = HomeLoginTest.startHome();
		ViewPager pager = home.findViewById(R.id.autoScrollViewPager);
		Host.waitFor(() -> pager.getChildCount() > 0);
		// The pager's pages are looked up by view id equal to their position, and only the first
		// banner has a link.
		View first = pager.findViewById(0);
		first.performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(BannerWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://203.0.113.10/guide/page/welcome.html", page.getStringExtra("url"));
		BannerWebViewActivity web = Robolectric.buildActivity(BannerWebViewActivity.class, page).setup().get();
		assertEquals("http://203.0.113.10/guide/page/welcome.html",
				shadowOf((android.webkit.WebView) web.findViewById(R.id.banner_webview)).getLastLoadedUrl());
		pager.setCurrentItem(2, false);
		Host.waitFor(() -> pager.findViewById(2) != null);
		// Tapping the third banner starts nothing, which null from getNextStartedActivity
		// confirms.
		pager.findViewById(2).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void switchRoleFollowsLoginAndApproval() {
		MapAty3 out = HomeLoginTest.startHome();
		// Logged out, both the switch and the list controls lead to LoginActivity4 started for
		// result.
		for (int id : new int[] { R.id.ll_switch, R.id.iv_list }) {
			out.findViewById(id).performClick();
			assertEquals(LoginActivity4.class.getName(),
					shadowOf(out).getNextStartedActivityForResult().intent.getComponent().getClassName());
		}

		MapAty3 tourist = startAs("13900000031", Host.login("13900000031"));
		// A logged-in user who is not an approved guide is sent to RegistGuideAty by both
		// controls, and the status label keeps its leading space.
		for (int id : new int[] { R.id.ll_switch, R.id.iv_list }) {
			tourist.findViewById(id).performClick();
			assertEquals(RegistGuideAty.class.getName(),
					shadowOf(tourist).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(" 游客", ((TextView) tourist.findViewById(R.id.tv_status)).getText().toString());
	}

	@Test
	public void approvedGuideFlipsPanelsAndKeepsRole() {
		MapAty3 home = startAs("13900000041", Host.approvedGuide("13900000041", "赵导", 22.5, 114.0));
		TextView status = home.findViewById(R.id.tv_status);
		assertEquals(" 游客", status.getText().toString());
		home.findViewById(R.id.ll_switch).performClick();
		// Advancing the main looper two seconds lets delayed work from the switch run before the
		// label is checked.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Host.waitFor(() -> " 向导".equals(status.getText().toString()));
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_guide).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.rl_tourist).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.rl_coupon).getVisibility());
		// In the saved status key, 2 means guide and 1 means tourist; becoming a guide also starts
		// UpdateLocationService and switching back stops it.
		assertEquals(2, SharedPreferencesUtil.getIntData(home, "status", 0));
		assertEquals(GuideTalkerApplication.Status.Guide, GuideTalkerApplication.getApplication().getStatus());
		assertEquals(UpdateLocationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		home.findViewById(R.id.ll_switch).performClick();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Host.waitFor(() -> " 游客".equals(status.getText().toString()));
		assertEquals(1, SharedPreferencesUtil.getIntData(home, "status", 0));
		assertEquals(UpdateLocationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void guideRoleReportsPositionAndRunsTheService() {
		String session = Host.approvedGuide("13900000051", "孙导", 22.0, 113.0);
		// With guide status saved before start, home starts UpdateLocationService during launch.
		SharedPreferencesUtil.saveIntData(RuntimeEnvironment.getApplication(), "status", 2);
		MapAty3 home = startAs("13900000051", session);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateLocationService.class.getName(), service.getComponent().getClassName());
		Host.fix(-33.0, 151.0);
		// A search at the fix itself finds this guide first, which shows the fix was reported to
		// the server.
		Host.waitFor(() -> nearest(-33.0, 151.0).equals("孙导"));

		// Built and created directly, the service reports the next fix; onDestroy stops it so it
		// does not outlive the test.
		UpdateLocationService running = Robolectric.buildService(UpdateLocationService.class).create().get();
		Host.fix(-34.0, 150.0);
		// The && order matters: distanceOk reads the first entry without an empty check, and
		// nearest having matched guarantees one exists.
		Host.waitFor(() -> nearest(-34.0, 150.0).equals("孙导") && distanceOk(-34.0, 150.0));
		running.onDestroy();
	}

	private static String nearest(double lat, double lon) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> found = (List<Map<String, Object>>) Host
				.call("Index/search", "longitude", lon, "latitude", lat, "num", 1).get("datalist");
		// An empty answer gives "", so the equals check in waitFor stays false instead of
		// throwing.
		return found.isEmpty() ? "" : String.valueOf(found.get(0).get("real_name"));
	}

	private static boolean distanceOk(double lat, double lon) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> found = (List<Map<String, Object>>) Host
				.call("Index/search", "longitude", lon, "latitude", lat, "num", 1).get("datalist");
		// The stored latitude must match the fix to within 1e-6 degrees.
		return Math.abs((Double) found.get(0).get("latitude") - lat) < 1e-6;
	}

	@Test
	public void contactUsDialsAfterConfirming() {
		MapAty3 home = HomeLoginTest.startHome();
		home.findViewById(R.id.ll_connectus).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打电话?", shadowOf(dialog).getMessage().toString());
		// Only the positive button of the confirm dialog starts an ACTION_CALL to the fixed
		// number.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01000000000", call.getDataString());
	}

	@Test
	public void gpsOffAtStartOffersLocationSettings() {
		Host.locationOn(false);
		MapAty3 home = HomeLoginTest.startHome();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		// With location off, start shows a dialog with the GPS prompt, and confirming it opens
		// location source settings for result.
		assertTrue(Host.texts(content).contains("GPS未打开，是否打开GPS开关？"));
		Host.withText(content, "确定").performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(home).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void backTwiceWithinThreeSecondsLeaves() {
		MapAty3 home = HomeLoginTest.startHome();
		home.onBackPressed();
		assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// Three seconds after the first press, the next press counts as a new first press and does
		// not exit; only a second press straight after it finishes the activity.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
