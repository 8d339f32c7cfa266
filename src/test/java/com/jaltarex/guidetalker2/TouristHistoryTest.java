/*
 * Drives the tourist's history, order-detail and comment screens under Robolectric against Host's
 * test server. Orders are seeded with Host calls, then the tests check both the screens and the
 * server's own lists. completed builds the common fixture of served and scored orders. openHistory
 * reaches the history screen from the home map, and openList gives it focus so it loads. Row and
 * text lookups come from TouristOrderTest, so rows are read through the list's adapter rather than
 * from laid-out children.
 */
package com.jaltarex.guidetalker2;

import static com.jaltarex.guidetalker2.TouristOrderTest.openList;
import static com.jaltarex.guidetalker2.TouristOrderTest.row;
import static com.jaltarex.guidetalker2.TouristOrderTest.rowCount;
import static com.jaltarex.guidetalker2.TouristOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.jaltarex.Host;
import com.jaltarex.guidetalker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A tourist's history orders, order details and comments. */
@RunWith(RobolectricTestRunner.class)
public class TouristHistoryTest {

	@Before
	public void setUp() {
		// Every helper and test below goes through Host, so the server and the location switch are
		// set before each test starts.
		Host.server();
		Host.locationOn(true);
	}

	/** A tourist with orders that guides have served, commented (history) unless said. */
	static String[] completed(String mobile, String guideMobile, int count) {
		String session = Host.login(mobile);
		// The guide's name is 导游 plus the mobile's characters from index 7 on: for 13500000002
		// that gives 导游0002.
		String guide = Host.approvedGuide(guideMobile, "导游" + guideMobile.substring(7), 39.9, 116.4);
		String[] ids = new String[count];
		for (int i = 0; i < count; i++) {
			// Scenery names run 景点0, 景点1 and so on, which lets later tests tell rows apart after a
			// delete.
			ids[i] = Host.publish(session, "景点" + i);
			Host.served(session, guide, ids[i]);
			// Each order is scored 4. The detail test reads this back as four stars, and scored
			// orders show the status 已评价.
			Host.call("Person/maluation", "session_id", session, "demand_id", ids[i], "score", 4, "content", "好");
		}
		// Index 0 is the tourist session and index 1 the guide session; callers depend on this
		// order.
		return new String[] { session, guide };
	}

	static HistoryAty openHistory(String mobile, String session) {
		MapAty3 home = HomeMapTest.startAs(mobile, session);
		home.findViewById(R.id.rl_historyorder).performClick();
		return openList(home, HistoryAty.class);
	}

	@SuppressWarnings("unchecked")
	static int historySize(String session) {
		// Queries the server directly with condition 5 and a page size of 50, so deletions can be
		// checked apart from what the screen shows.
		return ((List<Object>) Host.call("Person/orderList", "session_id", session, "condition", 5, "page", 1,
				"list", 50).get("datalist")).size();
	}

	@Test
	public void historyListsCompletedOrders() {
		String[] s = completed("13500000001", "13500000002", 2);
		HistoryAty history = openHistory("13500000001", s[0]);
		// rowCount reads the adapter, so this waits for the asynchronous load rather than for
		// layout.
		Host.waitFor(() -> rowCount(history) == 2);
		assertEquals("已评价", text(row(history, 0), R.id.tv_status));
		// Each seeded order's total prints as 200.0, the same figure the quote and pay screens
		// show for a one-person order.
		assertEquals("200.0", text(row(history, 0), R.id.tv_totalprice));
		// The edit control is visible once the list holds rows.
		assertEquals(View.VISIBLE, history.findViewById(R.id.rl_edit).getVisibility());
	}

	@Test
	public void emptyHistoryShowsEmptyViewThenListOnceFilled() {
		String session = Host.login("13500000003");
		HistoryAty history = openHistory("13500000003", session);
		// With no orders, the empty panel shows and the list view itself is gone.
		Host.waitFor(() -> history.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, history.findViewById(R.id.lv_main).getVisibility());
		assertEquals("没有历史订单", text(history.getWindow().getDecorView(), R.id.tv_none));
		String guide = Host.approvedGuide("13500000004", "冯导", 39.9, 116.4);
		String id = Host.publish(session, "故宫");
		Host.served(session, guide, id);
		Host.call("Person/maluation", "session_id", session, "demand_id", id, "score", 5, "content", "好");
		// onRefresh reloads from the server. Once a row exists, the list comes back and the empty
		// panel hides again.
		history.onRefresh();
		Host.waitFor(() -> history.findViewById(R.id.lv_main).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, history.findViewById(R.id.rl_none).getVisibility());
		assertEquals(1, rowCount(history));
	}

	@Test
	public void selectAllAndDeleteClearsHistoryAndEndsEditMode() {
		String[] s = completed("13500000005", "13500000006", 2);
		HistoryAty history = openHistory("13500000005", s[0]);
		Host.waitFor(() -> rowCount(history) == 2);
		// Entering edit mode changes the label to 完成 and shows each row's checkbox panel.
		history.findViewById(R.id.rl_edit).performClick();
		assertEquals("完成", text(history.getWindow().getDecorView(), R.id.tv_edit));
		assertEquals(View.VISIBLE, row(history, 0).findViewById(R.id.rl_ch).getVisibility());
		((CheckBox) history.findViewById(R.id.ch_checkall)).setChecked(true);
		// Ticking the header box checks every row; this is checked on the last of two rows.
		assertTrue(((CheckBox) row(history, 1).findViewById(R.id.ch)).isChecked());
		history.findViewById(R.id.rl_deleteall).performClick();
		// Deleting every row leaves the empty panel showing and ends edit mode, so the label
		// returns to 编辑.
		Host.waitFor(() -> history.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		assertEquals("编辑", text(history.getWindow().getDecorView(), R.id.tv_edit));
		// The server list must be empty too, not just the screen.
		assertEquals(0, historySize(s[0]));
	}

	@Test
	public void idsFollowTicksUnticksAndSelectAll() {
		String[] s = completed("13500000007", "13500000008", 3);
		HistoryAty history = openHistory("13500000007", s[0]);
		Host.waitFor(() -> rowCount(history) == 3);
		history.findViewById(R.id.rl_edit).performClick();
		CheckBox all = history.findViewById(R.id.ch_checkall);
		all.setChecked(true);
		// Checking and then unchecking select-all must leave no ids picked, or the delete below
		// would remove more than one row.
		all.setChecked(false);
		row(history, 0).findViewById(R.id.ch).performClick();
		row(history, 1).findViewById(R.id.ch).performClick();
		// Row 1 is ticked and then unticked, so only row 0's id is left for deletion.
		row(history, 1).findViewById(R.id.ch).performClick();
		assertTrue(((CheckBox) row(history, 0).findViewById(R.id.ch)).isChecked());
		history.findViewById(R.id.rl_deleteall).performClick();
		Host.waitFor(() -> rowCount(history) == 2);
		assertEquals(2, historySize(s[0]));
		// Two rows remain on screen and on the server, and the first one left must be 景点1.
		assertEquals("景点1", text(row(history, 0), R.id.tv_scenery));
	}

	@Test
	public void orderDetailsShowCommentStateAndStars() {
		String[] s = completed("13500000009", "13500000010", 1);
		HistoryAty history = openHistory("13500000009", s[0]);
		Host.waitFor(() -> rowCount(history) == 1);
		row(history, 0).performClick();
		// Tapping a history row opens the order detail screen.
		OrderInfoAty info = AccountTest.open(history, OrderInfoAty.class);
		Host.waitFor(() -> "已评价".equals(text(info.getWindow().getDecorView(), R.id.tv_status)));
		// Four stars match the score of 4 given in completed. A scored order hides the comment
		// button.
		assertEquals(4f, ((RatingBar) info.findViewById(R.id.ratingbar_guide)).getRating(), 0f);
		assertEquals(View.GONE, info.findViewById(R.id.bt_comment).getVisibility());
		assertEquals("景点0", text(info.getWindow().getDecorView(), R.id.tv_scenery));

		String guide = Host.approvedGuide("13500000011", "陈导", 39.9, 116.4);
		String open = Host.publish(s[0], "天坛");
		Host.served(s[0], guide, open);
		// The detail screen is built directly with a demand_id extra. This order was served but
		// never scored, so the comment button shows.
		OrderInfoAty waiting = Robolectric.buildActivity(OrderInfoAty.class,
				new Intent().putExtra("demand_id", open)).setup().get();
		Host.waitFor(() -> waiting.findViewById(R.id.bt_comment).getVisibility() == View.VISIBLE);
		waiting.findViewById(R.id.bt_comment).performClick();
		// The comment button forwards the same demand_id to the screen it starts.
		assertEquals(open, shadowOf(waiting).getNextStartedActivity().getStringExtra("demand_id"));
	}

	@Test
	public void commentFromMyDemandsCompletesOrderAndCreditsGuide() {
		String session = Host.login("13500000012");
		String guide = Host.approvedGuide("13500000013", "褚导", 39.9, 116.4);
		String id = Host.publish(session, "颐和园");
		Host.served(session, guide, id);
		MapAty3 home = HomeMapTest.startAs("13500000012", session);
		home.findViewById(R.id.rl_mypublish).performClick();
		MyPublishAty mine = openList(home, MyPublishAty.class);
		// A served order that has not been scored shows 待评价 in my demands.
		Host.waitFor(() -> rowCount(mine) == 1 && "待评价".equals(text(row(mine, 0), R.id.tv_status)));
		row(mine, 0).findViewById(R.id.bt_comment).performClick();
		AddComAty comment = AccountTest.open(mine, AddComAty.class);
		comment.findViewById(R.id.bt_submit).performClick();
		// Submitting before any stars are chosen is refused with a dialog, and nothing is sent.
		assertEquals("请选择评分", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((RatingBar) comment.findViewById(R.id.ratingbar_guide)).setRating(5);
		comment.findViewById(R.id.bt_submit).performClick();
		Host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Success shows both a toast and a dialog with the same text. Pressing the dialog's
		// positive button finishes the comment screen.
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("评论成功", shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(comment.isFinishing());
		// Either outcome is accepted: the scored order may leave the list, or the list may switch
		// to its empty panel.
		Host.waitFor(() -> rowCount(mine) == 0 || mine.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		@SuppressWarnings("unchecked")
		Map<String, Object> first = ((List<Map<String, Object>>) Host.call("Ciceroni/comments", "session_id", guide,
				"page", 1, "list", 50).get("datalist")).get(0);
		// No text was typed, yet the guide's first comment carries this sentence, so the comment
		// screen sends it when the box is left untouched.
		assertEquals("讲解的真不错，赞！", first.get("content"));
		@SuppressWarnings("unchecked")
		Map<String, Object> wallet = (Map<String, Object>) Host.call("Ciceroni/wallet", "session_id", guide).get("wallet_info");
		// Server money is in hundredths: 20000.0 is the one 200-yuan order, which the wallet
		// screen shows as 200.0.
		assertEquals(20000.0, wallet.get("money"));
	}

	@Test
	public void commentTextIsSentAsWritten() {
		String session = Host.login("13500000014");
		String guide = Host.approvedGuide("13500000015", "卫导", 39.9, 116.4);
		String id = Host.publish(session, "北海公园");
		Host.served(session, guide, id);
		HomeMapTest.startAs("13500000014", session);
		AddComAty comment = Robolectric.buildActivity(AddComAty.class,
				new Intent().putExtra("demand_id", id)).setup().get();
		((RatingBar) comment.findViewById(R.id.ratingbar_guide)).setRating(3);
		((EditText) comment.findViewById(R.id.et_feedback)).setText("  讲得很细  ");
		comment.findViewById(R.id.bt_submit).performClick();
		Host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		@SuppressWarnings("unchecked")
		Map<String, Object> first = ((List<Map<String, Object>>) Host.call("Ciceroni/comments", "session_id", guide,
				"page", 1, "list", 50).get("datalist")).get(0);
		// The stored content has lost its outer spaces, and the score of 3 comes back as the
		// string "3".
		assertEquals("讲得很细", first.get("content"));
		assertEquals("3", first.get("score"));
	}
}
