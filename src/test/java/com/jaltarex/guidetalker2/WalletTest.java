/*
 * Checks the guide's wallet screens under Robolectric: the balance and withdrawn totals, income
 * details, Alipay account binding, withdrawal applications and withdrawal records. It also checks
 * the server's own withdrawal rules. earningGuide seeds one served and scored order so the balance
 * starts at 200.0, and openWallet reaches WalletAty from the guide's home. Server amounts are in
 * hundredths of the yuan shown: 5000 sent to Ciceroni/cash appears as 50.0, and a 200.0 balance
 * allows up to 20000.
 */
package com.jaltarex.guidetalker2;

import static com.jaltarex.guidetalker2.GuideOrderTest.guideHome;
import static com.jaltarex.guidetalker2.TouristOrderTest.latestDialogMessage;
import static com.jaltarex.guidetalker2.TouristOrderTest.openList;
import static com.jaltarex.guidetalker2.TouristOrderTest.row;
import static com.jaltarex.guidetalker2.TouristOrderTest.rowCount;
import static com.jaltarex.guidetalker2.TouristOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltarex.Host;
import com.jaltarex.guidetalker.R;
import com.jaltarex.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** An approved guide's wallet: balance, income, Alipay account, withdrawal and its records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Before
	public void setUp() {
		Host.server();
		Host.locationOn(true);
	}

	/** An approved guide who has earned 200 yuan from one commented order; returns the session. */
	static String earningGuide(String mobile, String touristMobile) {
		// The guide's name is 导 plus the mobile's characters from index 7 on, for example 导0001.
		String guide = Host.approvedGuide(mobile, "导" + mobile.substring(7), 39.9, 116.4);
		String tourist = Host.login(touristMobile);
		String id = Host.publish(tourist, "故宫");
		Host.served(tourist, guide, id);
		// The order becomes the guide's 200.0 balance only after the tourist scores it here.
		Host.call("Person/maluation", "session_id", tourist, "demand_id", id, "score", 5, "content", "好");
		return guide;
	}

	static WalletAty openWallet(MapAty3 home) {
		home.findViewById(R.id.rl_mywallet).performClick();
		WalletAty wallet = AccountTest.open(home, WalletAty.class);
		// The apply button becoming visible marks the wallet's load as done.
		Host.waitFor(() -> wallet.findViewById(R.id.bt_apply).getVisibility() == View.VISIBLE);
		return wallet;
	}

	static String shown(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void walletShowsBalanceAndWithdrawnInYuan() {
		String guide = earningGuide("13200000001", "13200000002");
		WalletAty wallet = openWallet(guideHome("13200000001", guide));
		assertEquals("200.0", shown(wallet, R.id.tv_balance));
		assertEquals("0.0", shown(wallet, R.id.tv_deposit));
		// With a balance and no pending withdrawal, the apply button is clickable.
		assertTrue(wallet.findViewById(R.id.bt_apply).isClickable());
	}

	@Test
	public void incomeDetailsListEarnedOrders() {
		String guide = earningGuide("13200000003", "13200000004");
		WalletAty wallet = openWallet(guideHome("13200000003", guide));
		wallet.findViewById(R.id.rl_detail).performClick();
		TransactionDetailAty detail = AccountTest.open(wallet, TransactionDetailAty.class);
		// The detail list is found by its type rather than by an id.
		ListView list = Host.find(detail.getWindow().getDecorView(), ListView.class);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("200.0", text(item, R.id.tv_income));
		assertEquals("200.0", text(item, R.id.tv_rebate));
		assertEquals("故宫", text(item, R.id.tv_scenery));
		// Income and rebate both show 200.0. The tourist's name ends with the last four digits of
		// 13200000004.
		assertEquals("游客0004", text(item, R.id.tv_name));
	}

	@Test
	public void bindAccountThenWithdrawWithinBalance() {
		String guide = earningGuide("13200000005", "13200000006");
		MapAty3 home = guideHome("13200000005", guide);
		WalletAty wallet = openWallet(home);
		wallet.findViewById(R.id.bt_apply).performClick();
		Intent bind = shadowOf(wallet).getNextStartedActivity();
		// No account is bound yet, so apply opens the account screen first with requestCode 1 as
		// an extra. The apply screen's change link uses 2.
		assertEquals(1, bind.getIntExtra("requestCode", 0));
		AliacountAty account = Robolectric.buildActivity(AliacountAty.class, bind).setup().get();
		account.findViewById(R.id.bt_save).performClick();
		assertEquals("请填写账号", ShadowToast.getTextOfLatestToast());
		type(account, R.id.ed_aliacount, "guide@example.com");
		account.findViewById(R.id.bt_save).performClick();
		// The account is checked before the name; each empty field stops the save with its own
		// toast.
		assertEquals("请填写账户姓名", ShadowToast.getTextOfLatestToast());
		type(account, R.id.ed_aliname, "导0005");
		account.findViewById(R.id.bt_save).performClick();
		Host.waitFor(account::isFinishing);

		// Saving finishes the account screen and starts the apply screen from it.
		ApplyAty apply = AccountTest.open(account, ApplyAty.class);
		Host.waitFor(() -> "guide@example.com".equals(shown(apply, R.id.tv_acount)));
		EditText amount = apply.findViewById(R.id.ed_withdraw);
		assertEquals("可提200.0元", amount.getHint().toString());
		// The hint shows the withdrawable yuan, and the field takes the number input class.
		assertEquals(InputType.TYPE_CLASS_NUMBER, amount.getInputType() & InputType.TYPE_MASK_CLASS);
		apply.findViewById(R.id.bt_apply).performClick();
		assertEquals("请填写提现金额", latestDialogMessage());
		amount.setText("300");
		apply.findViewById(R.id.bt_apply).performClick();
		// An empty amount is refused first, then 300 is refused as more than the 200.0 available.
		assertEquals("提现金额不可大于可提金额", latestDialogMessage());
		amount.setText("120");
		apply.findViewById(R.id.bt_apply).performClick();
		// Asking for 120 is accepted. The apply screen finishes and opens SubmitOkAty.
		Host.waitFor(apply::isFinishing);
		assertEquals(SubmitOkAty.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
		Host.waitFor(() -> "80.0".equals(shown(wallet, R.id.tv_balance)));
		// The wallet updates itself: 200 − 120 = 80.0 left, with 120.0 shown as withdrawn.
		assertEquals("120.0", shown(wallet, R.id.tv_deposit));
		Button again = wallet.findViewById(R.id.bt_apply);
		assertEquals("申请中", again.getText().toString());
		// While the request is pending, the button reads 申请中 and is not clickable, matching the
		// server's refusal of a second request.
		assertFalse(again.isClickable());
	}

	@Test
	public void changedAccountIsShownOnApply() {
		String guide = earningGuide("13200000007", "13200000008");
		// With an account already set on the server, apply opens the apply screen directly.
		Host.call("Ciceroni/updAlipayNo", "session_id", guide, "alipay_no", "old@example.com", "alipay_name", "旧名");
		WalletAty wallet = openWallet(guideHome("13200000007", guide));
		wallet.findViewById(R.id.bt_apply).performClick();
		ApplyAty apply = AccountTest.open(wallet, ApplyAty.class);
		Host.waitFor(() -> "old@example.com".equals(shown(apply, R.id.tv_acount)));
		apply.findViewById(R.id.tv_changeacount).performClick();
		ShadowActivity.IntentForResult change = shadowOf(apply).getNextStartedActivityForResult();
		assertEquals(2, change.intent.getIntExtra("requestCode", 0));
		AliacountAty account = Robolectric.buildActivity(AliacountAty.class, change.intent).setup().get();
		type(account, R.id.ed_aliacount, "new@example.com");
		type(account, R.id.ed_aliname, "新名");
		// Here rl_finish is pressed, not bt_save, and the new values still reach the apply screen.
		account.findViewById(R.id.rl_finish).performClick();
		Host.waitFor(account::isFinishing);
		// Hands the account screen's result code back to the apply screen, as the system would on
		// return.
		shadowOf(apply).receiveResult(change.intent, shadowOf(account).getResultCode(), null);
		Host.waitFor(() -> "new@example.com".equals(shown(apply, R.id.tv_acount)));
		assertEquals("新名", shown(apply, R.id.tv_name));
	}

	@Test
	public void withdrawalRecordsAreListed() {
		String guide = earningGuide("13200000009", "13200000010");
		MapAty3 home = guideHome("13200000009", guide);
		WalletAty wallet = openWallet(home);
		wallet.findViewById(R.id.rl_record).performClick();
		CashRecordAty none = openList(wallet, CashRecordAty.class);
		Host.waitFor(() -> none.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
		// With no withdrawals yet, the records screen shows its empty panel.
		assertEquals("没有任何提现记录", shown(none, R.id.tv_none));
		Host.call("Ciceroni/updAlipayNo", "session_id", guide, "alipay_no", "g@example.com", "alipay_name", "导");
		// 5000 sent to the server is listed as 50.0 with the status 申请中.
		Host.call("Ciceroni/cash", "session_id", guide, "money", 5000);
		wallet.findViewById(R.id.rl_record).performClick();
		CashRecordAty records = openList(wallet, CashRecordAty.class);
		Host.waitFor(() -> rowCount(records) == 1);
		String row = Host.texts(row(records, 0));
		assertTrue(row, row.contains("50.0") && row.contains("申请中"));
		GuideOrderTest.refusedOnceThenShown(records, ((XListView) records.findViewById(R.id.lv_main))::autoRefresh);
	}

	@Test
	public void applyWithoutWalletInfoSaysSo() {
		MapAty3 home = guideHome("13200000013", Host.approvedGuide("13200000013", "导0013", 39.9, 116.4));
		home.findViewById(R.id.rl_mywallet).performClick();
		// The wallet is opened inside Host.dropped. Apply must then show 没有获取到钱包信息 and start no
		// screen.
		Host.dropped(() -> {
			WalletAty wallet = AccountTest.open(home, WalletAty.class);
			Host.waitFor(() -> wallet.findViewById(R.id.bt_apply).getVisibility() == View.VISIBLE);
			wallet.findViewById(R.id.bt_apply).performClick();
			assertEquals("没有获取到钱包信息", ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(wallet).getNextStartedActivity());
		});
	}

	@Test
	public void withdrawalRules() {
		String guide = earningGuide("13200000011", "13200000012");
		// The order matters: with no account bound, every cash request is refused first.
		assertEquals("请先绑定支付宝账户", Host.call("Ciceroni/cash", "session_id", guide, "money", 100).get("mess"));
		Host.call("Ciceroni/updAlipayNo", "session_id", guide, "alipay_no", "g@example.com", "alipay_name", "导");
		assertEquals("提现金额不可大于可提金额",
				Host.call("Ciceroni/cash", "session_id", guide, "money", 20100).get("mess"));
		assertEquals("1", Host.call("Ciceroni/cash", "session_id", guide, "money", 10000).get("status"));
		// 10000 is accepted with status "1". Any later request, even 100, is refused while that
		// one is pending.
		assertEquals("已有提现申请在处理中", Host.call("Ciceroni/cash", "session_id", guide, "money", 100).get("mess"));
	}
}
