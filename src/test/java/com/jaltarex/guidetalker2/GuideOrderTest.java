/*
 * Tests an approved guide using the guide role: the demand board, grabbing, current orders and
 * their service steps, remarks, history deletion, comments, recovery after refused refreshes,
 * polling shutdown and push handling. Each test builds its data through Host calls (publish, rob,
 * paid, served, rating), then drives the screens. guideHome stores the guide status before the
 * home screen is created, so the home opens in the guide panel. List screens are opened and read
 * with the helpers from TouristOrderTest, and detail returns the stored order so screen actions
 * can be checked on the backend. The push tests fake the running task list, then call PushReceiver
 * directly.
 */
package com.jaltarex.guidetalker2;

import static com.jaltarex.guidetalker2.TouristOrderTest.confirm;
import static com.jaltarex.guidetalker2.TouristOrderTest.latestDialogMessage;
import static com.jaltarex.guidetalker2.TouristOrderTest.openList;
import static com.jaltarex.guidetalker2.TouristOrderTest.row;
import static com.jaltarex.guidetalker2.TouristOrderTest.rowCount;
import static com.jaltarex.guidetalker2.TouristOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.jaltarex.Host;
import com.jaltarex.guidetalker.R;
import com.jaltarex.receiver.PushReceiver;
import com.jaltarex.utils.SharedPreferencesUtil;
import com.jaltarex.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** An approved guide in the guide role: demand board, grabbing, serving, history, comments, push. */
@RunWith(RobolectricTestRunner.class)
public class GuideOrderTest {

	@Before
	public void setUp() {
		// Unlike the other test classes, setUp calls Host.restartServer() instead of Host.server()
		// before each test.
		Host.restartServer();
		Host.locationOn(true);
	}

	/** The home screen of an approved guide who last used the guide role. */
	static MapAty3 guideHome(String mobile, String session) {
		// "status" 2 is saved before the home screen is started so that it applies when the home
		// is created; the assertion below checks that the guide panel is showing.
		SharedPreferencesUtil.saveIntData(RuntimeEnvironment.getApplication(), "status", 2);
		MapAty3 home = HomeMapTest.startAs(mobile, session);
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_guide).getVisibility());
		return home;
	}

	static RequirementsAty openBoard(MapAty3 home) {
		home.findViewById(R.id.rl_requirements).performClick();
		return openList(home, RequirementsAty.class);
	}

	/**
	 * Reads the newest dialog's own layout: it must contain the expected message, and its confirm
	 * button is found and clicked by its text.
	 */
	static void okMyDialog(String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		assertTrue(Host.texts(content).contains(message));
		Host.withText(content, "确定").performClick();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> detail(String guide, String demand) {
		// Returns the "order_info" map for the demand as the guide session sees it through
		// Ciceroni/orderDetail.
		return (Map<String, Object>) Host.call("Ciceroni/orderDetail", "session_id", guide, "demand_id", demand)
				.get("order_info");
	}

	@Test
	public void emptyBoardSaysNobodyHasPublished() {
		MapAty3 home = guideHome("13300000001", Host.approvedGuide("13300000001", "蒋导", 39.9, 116.4));
		RequirementsAty board = openBoard(home);
		// With no demands published, the board shows its empty view and no rows.
		Host.waitFor(() -> board.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		assertEquals("现在没有人发布需求", text(board.getWindow().getDecorView(), R.id.tv_none));
	}

	@Test
	public void grabbingADemandOpensCurrentOrders() {
		String tourist = Host.login("13300000002");
		String demand = Host.publish(tourist, "故宫");
		MapAty3 home = guideHome("13300000003", Host.approvedGuide("13300000003", "沈导", 39.9, 116.4));
		RequirementsAty board = openBoard(home);
		Host.waitFor(() -> rowCount(board) == 1);
		assertEquals("故宫", text(row(board, 0), R.id.tv_scenery));
		// The price is shown in its double form, so 200 appears with a ".0".
		assertEquals("200.0", text(row(board, 0), R.id.tv_totalprice));
		row(board, 0).findViewById(R.id.bt_getorder).performClick();
		okMyDialog("确定抢单!");
		Host.waitFor(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful grab finishes the board and starts the current orders screen.
		assertTrue(board.isFinishing());
		CurrentOrderAty current = openList(board, CurrentOrderAty.class);
		Host.waitFor(() -> rowCount(current) == 1);
		assertEquals("待付款", text(row(current, 0), R.id.tv_status));
		// The backend reply holds numbers as Double; status 1 is the state that the list shows as
		// waiting for payment. A fresh login of the guide's mobile reads the order.
		assertEquals(1, ((Double) detail(Host.login("13300000003"), demand).get("status")).intValue());
	}

	@Test
	public void grabbingATakenDemandShowsWhyAndReloads() {
		String tourist = Host.login("13300000004");
		String demand = Host.publish(tourist, "天坛");
		MapAty3 home = guideHome("13300000005", Host.approvedGuide("13300000005", "韩导", 39.9, 116.4));
		RequirementsAty board = openBoard(home);
		Host.waitFor(() -> rowCount(board) == 1);
		// Another guide takes the demand after the board has loaded, so the row is stale when it
		// is clicked.
		Host.call("Ciceroni/rob", "session_id", Host.approvedGuide("13300000006", "杨导", 39.9, 116.4), "demand_id", demand);
		row(board, 0).findViewById(R.id.bt_getorder).performClick();
		okMyDialog("确定抢单!");
		Host.waitFor(() -> "该需求已被抢或已取消".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the board reloads, shows the empty view and stays open.
		Host.waitFor(() -> board.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		assertFalse(board.isFinishing());
	}

	/**
	 * Opens current orders from the guide panel, waits for the single row, and opens that order's
	 * detail. A non-empty scenery text marks a loaded detail screen.
	 */
	static GuideOrderInfoAty openOrder(MapAty3 home) {
		home.findViewById(R.id.rl_noworder).performClick();
		CurrentOrderAty current = openList(home, CurrentOrderAty.class);
		Host.waitFor(() -> rowCount(current) == 1);
		row(current, 0).performClick();
		GuideOrderInfoAty info = AccountTest.open(current, GuideOrderInfoAty.class);
		Host.waitFor(() -> text(info.getWindow().getDecorView(), R.id.tv_scenery).length() > 0);
		return info;
	}

	@Test
	public void currentOrderCallsTheTourist() {
		String tourist = Host.login("13300000007");
		String demand = Host.publish(tourist, "颐和园");
		String guide = Host.approvedGuide("13300000008", "朱导", 39.9, 116.4);
		Host.call("Ciceroni/rob", "session_id", guide, "demand_id", demand);
		MapAty3 home = guideHome("13300000008", guide);
		home.findViewById(R.id.rl_noworder).performClick();
		CurrentOrderAty current = openList(home, CurrentOrderAty.class);
		Host.waitFor(() -> rowCount(current) == 1);
		assertEquals("游客0007", text(row(current, 0), R.id.tv_name));
		// The call button on a row asks for confirmation, then starts a dial intent with a tel:
		// Uri for the tourist's mobile.
		row(current, 0).findViewById(R.id.bt_connnectguide).performClick();
		confirm("是否拨打电话?");
		assertEquals("tel:13300000007", shadowOf(current).getNextStartedActivity().getDataString());
	}

	@Test
	public void unpaidOrderCanBeCancelledBackToTheBoard() {
		String tourist = Host.login("13300000009");
		String demand = Host.publish(tourist, "北海公园");
		String guide = Host.approvedGuide("13300000010", "秦导", 39.9, 116.4);
		Host.call("Ciceroni/rob", "session_id", guide, "demand_id", demand);
		GuideOrderInfoAty info = openOrder(guideHome("13300000010", guide));
		// On an unpaid order the start-service bar is hidden and the alert is shown.
		assertEquals(View.GONE, info.findViewById(R.id.rl_startservice).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_alert).getVisibility());
		// The backend itself refuses to mark an unpaid order ready.
		assertEquals("订单尚未付款", Host.call("Ciceroni/updOrder", "session_id", guide, "demand_id", demand,
				"is_ready", 1).get("mess"));
		info.findViewById(R.id.rl_cancelorder).performClick();
		confirm("是否取消订单?");
		Host.waitFor(info::isFinishing);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> board = (List<Map<String, Object>>) Host.call("Ciceroni/top", "session_id", guide,
				"page", 1, "list", 50).get("datalist");
		// A cancelled grab puts the demand back at the top of the board, as the board list from
		// Ciceroni/top shows.
		assertEquals(demand, board.get(0).get("demand_id"));
	}

	@Test
	public void paidOrderIsServedStepByStepAndCannotBeCancelled() {
		String tourist = Host.login("13300000011");
		String demand = Host.publish(tourist, "圆明园");
		String guide = Host.approvedGuide("13300000012", "尤导", 39.9, 116.4);
		Host.call("Ciceroni/rob", "session_id", guide, "demand_id", demand);
		// Host.paid marks the order paid before the guide opens it.
		Host.paid(tourist, demand);
		MapAty3 home = guideHome("13300000012", guide);
		GuideOrderInfoAty info = openOrder(home);
		assertEquals(View.VISIBLE, info.findViewById(R.id.rl_startservice).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.rl_cancelorder).getVisibility());
		assertEquals("出发", text(info.getWindow().getDecorView(), R.id.tv_startservice));
		// The first step's bar has a solid colour background with this opaque ARGB value.
		assertEquals(0xFF2E7D32, ((ColorDrawable) info.findViewById(R.id.rl_startservice).getBackground()).getColor());
		info.findViewById(R.id.rl_startservice).performClick();
		// Each step finishes the detail screen, so the order is reopened to see the next label.
		Host.waitFor(info::isFinishing);
		GuideOrderInfoAty next = openOrder(home);
		assertEquals("开始服务", text(next.getWindow().getDecorView(), R.id.tv_startservice));
		next.findViewById(R.id.rl_startservice).performClick();
		Host.waitFor(next::isFinishing);
		GuideOrderInfoAty serving = openOrder(home);
		assertEquals("服务中", text(serving.getWindow().getDecorView(), R.id.tv_startservice));
		assertNull(serving.findViewById(R.id.tv_startservice).getBackground());
		// After the two steps the stored status is 3.
		assertEquals(3, ((Double) detail(guide, demand).get("status")).intValue());

		serving.findViewById(R.id.rl_cancelorder).performClick();
		confirm("是否取消订单?");
		// Cancelling a paid order is refused with a dialog message, and the detail screen stays
		// open.
		Host.waitFor(() -> "订单已付款，不能取消".equals(latestDialogMessage()));
		assertFalse(serving.isFinishing());
	}

	@Test
	public void guideRemarkIsAddedAndShown() {
		String tourist = Host.login("13300000013");
		String demand = Host.publish(tourist, "故宫");
		String guide = Host.approvedGuide("13300000014", "许导", 39.9, 116.4);
		Host.call("Ciceroni/rob", "session_id", guide, "demand_id", demand);
		GuideOrderInfoAty info = openOrder(guideHome("13300000014", guide));
		// Without a remark the label invites adding one; once a remark is saved it changes to the
		// edit wording.
		assertEquals("添加备注", text(info.getWindow().getDecorView(), R.id.tv_adddeatil));
		info.findViewById(R.id.ll_changebackinfo).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.rl_save).getVisibility());
		((EditText) info.findViewById(R.id.ed_guidebackinfo)).setText("午门集合");
		info.findViewById(R.id.tv_save).performClick();
		Host.waitFor(() -> "修改备注".equals(text(info.getWindow().getDecorView(), R.id.tv_adddeatil)));
		// The remark is stored on the backend as "guide_remarks".
		assertEquals("午门集合", detail(guide, demand).get("guide_remarks"));
	}

	@Test
	public void guideHistoryDeletesSelectedOrders() {
		String tourist = Host.login("13300000015");
		String guide = Host.approvedGuide("13300000016", "何导", 39.9, 116.4);
		// Two orders are published, served and rated, so the history holds two rows in the rated
		// state.
		for (int i = 0; i < 2; i++) {
			String id = Host.publish(tourist, "景点" + i);
			Host.served(tourist, guide, id);
			Host.call("Person/maluation", "session_id", tourist, "demand_id", id, "score", 5, "content", "好");
		}
		MapAty3 home = guideHome("13300000016", guide);
		home.findViewById(R.id.rl_historyorder).performClick();
		GudieHistoryOrderAty history = openList(home, GudieHistoryOrderAty.class);
		Host.waitFor(() -> rowCount(history) == 2);
		assertEquals("已评价", text(row(history, 0), R.id.tv_status));
		history.findViewById(R.id.rl_edit).performClick();
		((CheckBox) history.findViewById(R.id.ch_checkall)).setChecked(true);
		history.findViewById(R.id.rl_deleteall).performClick();
		Host.waitFor(() -> history.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		assertEquals("没有历史订单", text(history.getWindow().getDecorView(), R.id.tv_none));

		home.findViewById(R.id.rl_historyorder).performClick();
		ActivityController<GudieHistoryOrderAty> closed = Robolectric
				.buildActivity(GudieHistoryOrderAty.class, shadowOf(home).getNextStartedActivity()).setup();
		// The history screen must be registered with Host.subscribed while alive and unregistered
		// after pause, stop and destroy.
		assertTrue(Host.subscribed(closed.get()));
		closed.pause().stop().destroy();
		assertFalse(Host.subscribed(closed.get()));
	}

	@Test
	public void commentsAboutMeAreListed() {
		String tourist = Host.login("13300000017");
		String guide = Host.approvedGuide("13300000018", "吕导", 39.9, 116.4);
		MapAty3 home = guideHome("13300000018", guide);
		home.findViewById(R.id.rl_comment).performClick();
		CommentsAty none = openList(home, CommentsAty.class);
		Host.waitFor(() -> none.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		assertEquals("您当前没有任何评论", text(none.getWindow().getDecorView(), R.id.tv_none));
		String id = Host.publish(tourist, "天坛");
		Host.served(tourist, guide, id);
		Host.call("Person/maluation", "session_id", tourist, "demand_id", id, "score", 4, "content", "很专业");
		home.findViewById(R.id.rl_comment).performClick();
		CommentsAty comments = openList(home, CommentsAty.class);
		Host.waitFor(() -> rowCount(comments) == 1);
		assertEquals("很专业", text(row(comments, 0), R.id.tv_comment));
		assertEquals("游客0017", text(row(comments, 0), R.id.tv_name));

		String quiet = Host.publish(tourist, "故宫");
		Host.served(tourist, guide, quiet);
		// A second rating with empty content is added, so the list holds one comment with text and
		// one without.
		Host.call("Person/maluation", "session_id", tourist, "demand_id", quiet, "score", 5, "content", "");
		home.findViewById(R.id.rl_comment).performClick();
		CommentsAty both = openList(home, CommentsAty.class);
		Host.waitFor(() -> rowCount(both) == 2);
		XListView lv = both.findViewById(R.id.lv_main);
		// Asks the adapter for position 1 with no view to reuse; the row holds the comment with
		// text, so position 0 is the newer, empty comment.
		View recycled = TouristOrderTest.rows(lv).getView(1, null, lv);
		assertEquals("很专业", text(recycled, R.id.tv_comment));
		// Reusing that row for position 0 must set its comment text to empty, so a recycled row
		// never keeps the previous comment.
		assertEquals("", text(TouristOrderTest.rows(lv).getView(0, recycled, lv), R.id.tv_comment));
	}

	/** Shows the list again after one refused refresh, though the next reply is the same as before. */
	static void refusedOnceThenShown(Activity screen, Runnable refresh) {
		// The row count is taken first, so the list shown after the refusal can be compared with
		// the one before it.
		XListView lv = screen.findViewById(R.id.lv_main);
		int rows = rowCount(screen);
		// While Host.refusing is in effect, the refresh has to end in the empty view.
		Host.refusing(() -> {
			refresh.run();
			Host.waitFor(() -> screen.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		});
		assertEquals(View.GONE, lv.getVisibility());
		// A second refresh gets the same reply as before the refusal, yet it must show the list
		// again, hide the empty view and keep the row count.
		refresh.run();
		Host.waitFor(() -> lv.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.rl_none).getVisibility());
		assertEquals(rows, rowCount(screen));
	}

	@Test
	public void refusedRefreshesAreFollowedByTheListAgain() {
		String tourist = Host.login("13300000021");
		String guide = Host.approvedGuide("13300000022", "冯导", 39.9, 116.4);
		// The data gives each list exactly one row: a grabbed order for current orders, a served
		// and rated order for comments, and an open demand for the board.
		Host.call("Ciceroni/rob", "session_id", guide, "demand_id", Host.publish(tourist, "故宫"));
		String served = Host.publish(tourist, "天坛");
		Host.served(tourist, guide, served);
		Host.call("Person/maluation", "session_id", tourist, "demand_id", served, "score", 5, "content", "好");
		Host.publish(tourist, "颐和园");
		MapAty3 home = guideHome("13300000022", guide);

		RequirementsAty board = openBoard(home);
		Host.waitFor(() -> rowCount(board) == 1);
		refusedOnceThenShown(board, ((XListView) board.findViewById(R.id.lv_main))::autoRefresh);

		home.findViewById(R.id.rl_comment).performClick();
		CommentsAty comments = openList(home, CommentsAty.class);
		Host.waitFor(() -> rowCount(comments) == 1);
		refusedOnceThenShown(comments, ((XListView) comments.findViewById(R.id.lv_main))::autoRefresh);

		home.findViewById(R.id.rl_noworder).performClick();
		CurrentOrderAty current = openList(home, CurrentOrderAty.class);
		Host.waitFor(() -> rowCount(current) == 1);
		// Current orders get a no-op refresh, so only the screen's own reloading can bring the
		// list back.
		refusedOnceThenShown(current, () -> { });
	}

	@Test
	public void currentOrdersClosedBeforeTheirFirstLoadStopPolling() throws Exception {
		MapAty3 home = guideHome("13300000023", Host.approvedGuide("13300000023", "褚导", 39.9, 116.4));
		home.findViewById(R.id.rl_noworder).performClick();
		ActivityController<CurrentOrderAty> current = Robolectric
				.buildActivity(CurrentOrderAty.class, shadowOf(home).getNextStartedActivity()).setup();
		// Window focus is given right after setup, before the first reply arrives, and the screen
		// is destroyed at once.
		current.windowFocusChanged(true);
		current.pause().stop().destroy();
		// Runs everything scheduled on the main looper over thirty seconds; no LOOP message may
		// remain in the screen's handler, read through HomeMapTest.field.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertFalse(((Handler) HomeMapTest.field(current.get(), "handler")).hasMessages(CurrentOrderAty.LOOP));
	}

	static void topActivity(String className) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// A fake running task whose top activity is the given class of the app package; the shadow
		// ActivityManager then reports it as the only task.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.jaltarex.guidetalker", className);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	static void deliverPush(String action) {
		// The push carries a JSON extra holding an id and an alert text, and is handed straight to
		// PushReceiver with the application context.
		Intent push = new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, "{\"android\":{\"id\":\"1\"}}")
				.putExtra(JPushInterface.EXTRA_ALERT, "您有新订单：1");
		new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
	}

	@Test
	public void openedPushStartsTheBoardOrRefreshesIt() {
		topActivity(MapAty3.class.getName());
		deliverPush(JPushInterface.ACTION_NOTIFICATION_OPENED);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RequirementsAty.class.getName(), started.getComponent().getClassName());
		// Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, so the started board
		// intent must carry it.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// With no running task of the app, the board is opened too.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		deliverPush(JPushInterface.ACTION_NOTIFICATION_OPENED);
		assertEquals(RequirementsAty.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		String tourist = Host.login("13300000019");
		MapAty3 home = guideHome("13300000020", Host.approvedGuide("13300000020", "施导", 39.9, 116.4));
		RequirementsAty board = openBoard(home);
		Host.waitFor(() -> board.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		Host.publish(tourist, "八达岭长城");
		topActivity(RequirementsAty.class.getName());
		// A received push, not an opened one, while the board is on top must make the board reload
		// and show the demand published after it loaded.
		deliverPush(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		Host.waitFor(() -> rowCount(board) == 1);
		assertEquals("八达岭长城", text(row(board, 0), R.id.tv_scenery));
	}

	@Test
	public void pushReceiverIsDeclaredForJPushActions() {
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.jaltarex.guidetalker")
				.setPackage("com.jaltarex.guidetalker");
		// The app's manifest must declare PushReceiver as the receiver for the JPush opened
		// action, within the app's own package and category.
		assertEquals(PushReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryBroadcastReceivers(opened, 0).get(0).activityInfo.name);
	}
}
