/*
 * Walks the tourist's ordering path under Robolectric against Host's test server. It goes from the
 * scenic grid through the price quote and publishing to the my-demands list with its status
 * panels, then on to payment and coupons. The static helpers here are shared by the history and
 * wallet tests. openList starts the screen the previous one launched and gives it focus. rows,
 * rowCount and row read data rows through the list's adapter, while confirm, latestDialogMessage
 * and pickTime work the newest AlertDialog. Server state is changed with Host calls between UI
 * steps, and Host.waitFor holds each test until the screen reflects the change.
 */
package com.jaltarex.guidetalker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jaltarex.Host;
import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker.ScenicActivity;
import com.jaltarex.view.wheelview.WheelView;
import com.jaltarex.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A logged-in tourist orders a guide: scenic spot, quote, demand, my demands, payment, coupons. */
@RunWith(RobolectricTestRunner.class)
public class TouristOrderTest {

	@Before
	public void setUp() {
		Host.server();
		Host.locationOn(true);
	}

	/** Opens a list screen and lets it load, as when its window gets the focus. */
	static <T extends Activity> T openList(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The intent the previous screen started must target cls. Otherwise a wrong navigation
		// fails here rather than later as a missing view.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// setup carries the screen through create, start and resume before focus is given.
		ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
		c.windowFocusChanged(true);
		return c.get();
	}

	static ListAdapter rows(XListView lv) {
		ListAdapter a = lv.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
		// views. Unwrapping means counts and indexes cover data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int rowCount(Activity screen) {
		XListView lv = screen.findViewById(R.id.lv_main);
		// A screen that has not loaded yet has no adapter and counts as 0, so waitFor can poll it
		// from the start.
		return lv.getAdapter() == null ? 0 : rows(lv).getCount();
	}

	static View row(Activity screen, int i) {
		XListView lv = screen.findViewById(R.id.lv_main);
		// Builds a fresh view from the adapter with no recycled view. It reflects current data
		// even for rows not laid out, which is why tests call row again after each change instead
		// of keeping the view.
		return rows(lv).getView(i, null, lv);
	}

	static String text(View v, int id) {
		// Fails with an exception if v has no view with that id or the view is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the newest dialog's message before pressing its positive button. Host.idle
		// follows the click so callers can assert on what the button did.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	static String latestDialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog has been shown, so assertEquals reports a mismatch instead
		// of throwing.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/** Picks the wheels' entries with these texts in the time dialog and confirms. */
	static void pickTime(String date, String hour, String minute) {
		// Uses the newest dialog, which the rl_starttime click has just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View view = dialog.getWindow().getDecorView();
		select(view.findViewById(R.id.wheel_date), date);
		select(view.findViewById(R.id.wheel_hour), hour);
		select(view.findViewById(R.id.wheel_minute), minute);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	static void select(WheelView wheel, String text) {
		for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
			// Entries are trimmed before comparing, so padded wheel texts still match the plain
			// text passed in.
			if (wheel.getAdapter().getItem(i).trim().equals(text)) {
				wheel.setCurrentItem(i);
				return;
			}
		}
		// An unmatched text fails the test instead of leaving the wheel where it was.
		throw new AssertionError("no wheel entry " + text);
	}

	/** Opens the scenic grid from home and taps its first spot, 故宫. */
	static ScenicActivity tapFirstSpot(String mobile) {
		MapAty3 home = HomeMapTest.startAs(mobile, Host.login(mobile));
		home.findViewById(R.id.iv_iwantguide).performClick();
		ScenicActivity scenic = AccountTest.open(home, ScenicActivity.class);
		GridView grid = scenic.findViewById(R.id.gridView1);
		// Waits for all six spots to load. Position 0 is 故宫, which openQuote then expects as the
		// quote's name.
		Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return scenic;
	}

	static IwantGuideAty openQuote(String mobile) {
		IwantGuideAty quote = AccountTest.open(tapFirstSpot(mobile), IwantGuideAty.class);
		// The quote loads the spot's name asynchronously, so its arrival marks the screen as
		// ready.
		Host.waitFor(() -> text(quote.getWindow().getDecorView(), R.id.tv_name).equals("故宫"));
		return quote;
	}

	@Test
	public void scenicGridOpensQuoteForTheSpot() {
		MapAty3 home = HomeMapTest.startAs("13600000001", Host.login("13600000001"));
		home.findViewById(R.id.iv_iwantguide).performClick();
		ScenicActivity scenic = AccountTest.open(home, ScenicActivity.class);
		GridView grid = scenic.findViewById(R.id.gridView1);
		Host.waitFor(() -> grid.getAdapter() != null);
		assertEquals(6, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(3, null, grid);
		assertTrue(Host.texts(cell).contains("八达岭长城"));
		grid.performItemClick(cell, 3, 3);
		// Tapping position 3, 八达岭长城, starts the next screen with scenic_id "4".
		assertEquals("4", shadowOf(scenic).getNextStartedActivity().getStringExtra("scenic_id"));
		scenic.findViewById(R.id.textView1).performClick();
		// The text under the grid only shows a toast; it starts no screen.
		assertEquals("目前，只使用于北京地区", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quotePeopleAndTimeLeadToPublishedDemand() {
		IwantGuideAty quote = openQuote("13600000002");
		View v = quote.getWindow().getDecorView();
		assertEquals("200", text(v, R.id.tv_price));
		assertEquals("210", text(v, R.id.tv_total));
		assertEquals("10", text(v, R.id.tv_derate));
		// The quote for 故宫 shows price 200 and total 210 with a derate of 10, so 210 − 10 = 200.
		assertEquals("60", text(v, R.id.tv_ticket));
		assertEquals("3.0", text(v, R.id.tv_time));
		quote.findViewById(R.id.iv_add).performClick();
		quote.findViewById(R.id.iv_add).performClick();
		quote.findViewById(R.id.iv_reduce).performClick();
		// The count starts at 1: two adds and one reduce give 1 + 1 + 1 − 1 = 2.
		assertEquals("2", text(v, R.id.tv_peoples));
		quote.findViewById(R.id.rl_starttime).performClick();
		// Tomorrow with the first hour entry is always more than half an hour ahead, so the time
		// is accepted.
		pickTime("明天", ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()
				.<WheelView>findViewById(R.id.wheel_hour).getAdapter().getItem(0).trim(), "00分");
		// The chosen start prints as a date and time with whole tens of minutes and zero seconds.
		assertTrue(text(v, R.id.tv_trip_start).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d0:00"));
		quote.findViewById(R.id.btnSignIn).performClick();
		Host.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		Host.waitFor(quote::isFinishing);
		// The quote finishes after publishing and starts my demands, so openList reads the quote's
		// next started screen.
		MyPublishAty mine = openList(quote, MyPublishAty.class);
		Host.waitFor(() -> rowCount(mine) == 1);
		View row = row(mine, 0);
		assertEquals("故宫", text(row, R.id.tv_scenery));
		assertEquals("2", text(row, R.id.tv_count));
		// The row shows 2 people, but the total stays at 200.0.
		assertEquals("200.0", text(row, R.id.tv_totalprice));
	}

	@Test
	public void submitAfterTheQuoteFailedAsksForTheDestination() {
		ScenicActivity scenic = tapFirstSpot("13600000014");
		IwantGuideAty[] quote = new IwantGuideAty[1];
		// The quote screen is opened inside Host.dropped, and the test waits there for the 获取价格失败
		// toast. The one-element array lets the lambda hand the screen out.
		Host.dropped(() -> {
			quote[0] = AccountTest.open(scenic, IwantGuideAty.class);
			Host.waitFor(() -> "获取价格失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		quote[0].findViewById(R.id.rl_starttime).performClick();
		pickTime("明天", ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()
				.<WheelView>findViewById(R.id.wheel_hour).getAdapter().getItem(0).trim(), "00分");
		quote[0].findViewById(R.id.btnSignIn).performClick();
		// Even with a start time picked, submitting is refused with 目的地不能为空.
		assertEquals("目的地不能为空", latestDialogMessage());
	}

	@Test
	public void peopleCountStopsAtOne() {
		IwantGuideAty quote = openQuote("13600000003");
		quote.findViewById(R.id.iv_reduce).performClick();
		// The dialog text speaks of 0, yet reducing from 1 is refused and the count stays at 1.
		assertEquals("人数不能小于0", latestDialogMessage());
		assertEquals("1", text(quote.getWindow().getDecorView(), R.id.tv_peoples));
	}

	@Test
	public void startLessThanHalfAnHourAheadIsRefused() {
		IwantGuideAty quote = openQuote("13600000004");
		quote.findViewById(R.id.rl_starttime).performClick();
		// 0时 00分 today has always passed, so this time is refused.
		pickTime("今天", "0时", "00分");
		assertEquals("   请选择半个小时之后的时间！！", latestDialogMessage());
		// Removing the 请选择 placeholder accepts either an empty field or one holding just the
		// placeholder, but no time.
		assertEquals("", text(quote.getWindow().getDecorView(), R.id.tv_trip_start).replace("请选择", ""));
		quote.findViewById(R.id.btnSignIn).performClick();
		// The refused time counts as unset, so submitting asks for a start time.
		assertEquals("开始时间不能为空", latestDialogMessage());
	}

	@Test
	public void myDemandsShowEachStatusPanelAndDelete() {
		String session = Host.login("13600000005");
		String demand = Host.publish(session, "天坛");
		MapAty3 home = HomeMapTest.startAs("13600000005", session);
		home.findViewById(R.id.rl_mypublish).performClick();
		MyPublishAty mine = openList(home, MyPublishAty.class);
		// A published demand with no guide yet shows 已发布 and the published panel.
		Host.waitFor(() -> rowCount(mine) == 1);
		View row = row(mine, 0);
		assertEquals("已发布", text(row, R.id.tv_status));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_published).getVisibility());

		String guide = Host.approvedGuide("13600000006", "周导", 39.9, 116.4);
		Host.call("Ciceroni/rob", "session_id", guide, "demand_id", demand);
		// The rob call changes the row to 已接单 without any refresh call in the test, so row is
		// rebuilt on each poll.
		Host.waitFor(() -> text(row(mine, 0), R.id.tv_status).equals("已接单"));
		assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.ll_received).getVisibility());
		assertEquals("周导", text(row(mine, 0), R.id.tv_name));

		Host.paid(session, demand);
		Host.waitFor(() -> text(row(mine, 0), R.id.tv_status).equals("已付款"));
		View payed = row(mine, 0);
		assertEquals(View.VISIBLE, payed.findViewById(R.id.ll_payed).getVisibility());
		payed.findViewById(R.id.bt_connectguide).performClick();
		confirm("是否拨打电话?");
		// After the call confirmation, the started intent dials the guide's mobile.
		assertEquals("tel:13600000006", shadowOf(mine).getNextStartedActivity().getDataString());

		Host.call("Ciceroni/updOrder", "session_id", guide, "demand_id", demand, "is_ready", 1);
		Host.waitFor(() -> text(row(mine, 0), R.id.tv_status).equals("在路上"));
		Host.call("Ciceroni/updOrder", "session_id", guide, "demand_id", demand, "is_ready", 2);
		// Sending is_ready 1 gives 在路上, and then is_ready 2 gives 待评价 with the servicing panel.
		Host.waitFor(() -> text(row(mine, 0), R.id.tv_status).equals("待评价"));
		assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.ll_servicing).getVisibility());
		GuideOrderTest.refusedOnceThenShown(mine, () -> { });
	}

	@Test
	public void myDemandsClosedBeforeTheirFirstLoadStopPolling() throws Exception {
		MapAty3 home = HomeMapTest.startAs("13600000015", Host.login("13600000015"));
		home.findViewById(R.id.rl_mypublish).performClick();
		ActivityController<MyPublishAty> mine = Robolectric
				.buildActivity(MyPublishAty.class, shadowOf(home).getNextStartedActivity()).setup();
		mine.windowFocusChanged(true);
		// The screen is torn down right after its first focus, before its load can finish.
		mine.pause().stop().destroy();
		// Thirty seconds of main-looper time lets any delayed message come due before the handler
		// is checked.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		// Reads the screen's handler field: no LOOP message may stay queued after destroy.
		assertFalse(((Handler) HomeMapTest.field(mine.get(), "handler")).hasMessages(MyPublishAty.LOOP));
	}

	@Test
	public void deletingADemandEmptiesTheList() {
		String session = Host.login("13600000007");
		Host.publish(session, "颐和园");
		MapAty3 home = HomeMapTest.startAs("13600000007", session);
		home.findViewById(R.id.rl_mypublish).performClick();
		MyPublishAty mine = openList(home, MyPublishAty.class);
		Host.waitFor(() -> rowCount(mine) == 1);
		row(mine, 0).findViewById(R.id.bt_delete).performClick();
		// Deleting needs the confirm dialog. Afterwards the empty panel shows with the no-demands
		// text.
		confirm("您确定要删除订单吗?");
		Host.waitFor(() -> mine.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		assertEquals("亲，您还没有任何发布", text(mine.getWindow().getDecorView(), R.id.tv_none));
	}

	static PayOrderAty openPay(String mobile, String session) {
		MapAty3 home = HomeMapTest.startAs(mobile, session);
		home.findViewById(R.id.rl_mypublish).performClick();
		MyPublishAty mine = openList(home, MyPublishAty.class);
		Host.waitFor(() -> rowCount(mine) == 1);
		row(mine, 0).findViewById(R.id.bt_pay2).performClick();
		PayOrderAty pay = AccountTest.open(mine, PayOrderAty.class);
		// The pay screen is ready once the total fee of 200.0 appears.
		Host.waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_total_fee).equals("200.0"));
		return pay;
	}

	@SuppressWarnings("unchecked")
	static int status(String session) {
		List<Map<String, Object>> mine = (List<Map<String, Object>>) Host.call("Person/orderList",
				"session_id", session, "condition", 0, "page", 1, "list", 50).get("datalist");
		// The status comes back as a Double and is narrowed to int; only the first listed order is
		// read.
		return ((Double) mine.get(0).get("status")).intValue();
	}

	@Test
	public void wechatPayLeavesOrderUnpaidUntilNotified() {
		String session = Host.login("13600000008");
		String demand = Host.publish(session, "颐和园");
		Host.call("Ciceroni/rob", "session_id", Host.approvedGuide("13600000009", "吴导", 39.9, 116.4), "demand_id", demand);
		PayOrderAty pay = openPay("13600000008", session);
		assertEquals("吴导", text(pay.getWindow().getDecorView(), R.id.tv_name));
		assertEquals("150.0", text(pay.getWindow().getDecorView(), R.id.tv_totalprice));
		assertEquals("30.0", text(pay.getWindow().getDecorView(), R.id.tv_ticket));
		assertEquals("10.0", text(pay.getWindow().getDecorView(), R.id.tv_preference));
		pay.findViewById(R.id.bt_pay).performClick();
		// Paying before a method is chosen is refused with a dialog.
		assertEquals("请先选择支付方式", latestDialogMessage());
		pay.findViewById(R.id.rb_payweixin).performClick();
		pay.findViewById(R.id.bt_pay).performClick();
		Host.waitFor(() -> "微信支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		// An unfinished WeChat payment leaves the status at 1. Only Host.paid moves it to 2.
		assertEquals(1, status(session));
		Host.paid(session, demand);
		assertEquals(2, status(session));
	}

	@Test
	public void alipayShowsServerPageAndAsksOnReturn() {
		String session = Host.login("13600000010");
		String demand = Host.publish(session, "北海公园");
		Host.call("Ciceroni/rob", "session_id", Host.approvedGuide("13600000011", "郑导", 39.9, 116.4), "demand_id", demand);
		PayOrderAty pay = openPay("13600000010", session);
		pay.findViewById(R.id.rb_payali).performClick();
		pay.findViewById(R.id.bt_pay).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
		// Alipay starts a screen for a result, which is built here from that intent.
		AliPayAty ali = Robolectric.buildActivity(AliPayAty.class, next.intent).setup().get();
		android.webkit.WebView web = ali.findViewById(R.id.wb_pay);
		// String.valueOf turns a missing load into "null", so the wait keeps polling until the
		// page data holds 支付宝支付.
		Host.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(web).getLastLoadDataWithBaseURL().data).contains("支付宝支付"));
		ali.onBackPressed();
		// Hands the Alipay screen's result code back to the pay screen, as the system would on
		// return.
		shadowOf(pay).receiveResult(next.intent, shadowOf(ali).getResultCode(), null);
		assertEquals("是否完成支付?", latestDialogMessage());
		// Coming back only asks whether payment finished; the order stays at status 1.
		assertEquals(1, status(session));
	}

	@Test
	public void couponsListWorthDatesAndExpiry() {
		String session = Host.login("13600000012");
		MapAty3 home = HomeMapTest.startAs("13600000012", session);
		home.findViewById(R.id.rl_coupon).performClick();
		CouponAty coupons = openList(home, CouponAty.class);
		Host.waitFor(() -> rowCount(coupons) == 2);
		XListView list = coupons.findViewById(R.id.lv_main);
		Host.waitFor(() -> list.getChildCount() > 1);
		// Child 0 of the laid-out list has zero height, while the adapter still yields both
		// coupons.
		assertEquals(0, list.getChildAt(0).getHeight());
		assertTrue(Host.texts(row(coupons, 0)).contains("10.0"));
		assertTrue(Host.texts(row(coupons, 0)).contains("可使用"));
		// The second coupon shows its end date and the 已过期 label.
		assertTrue(Host.texts(row(coupons, 1)).contains("2025-12-31"));
		assertTrue(Host.texts(row(coupons, 1)).contains("已过期"));
	}

	@Test
	public void expiredSessionShowsNoCoupons() {
		String session = Host.login("13600000013");
		MapAty3 home = HomeMapTest.startAs("13600000013", session);
		// The session is logged out before coupons open, so the coupon screen shows its empty
		// panel.
		Host.call("Member/logout", "session_id", session);
		home.findViewById(R.id.rl_coupon).performClick();
		CouponAty coupons = openList(home, CouponAty.class);
		Host.waitFor(() -> coupons.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		assertEquals("亲，您当前没有任何优惠券", text(coupons.getWindow().getDecorView(), R.id.tv_none));
	}
}
