/*
 * Tests the guide application that a logged-in non-guide opens from the home screen's role switch.
 * Each proof screen (real name, service city, ID card photos, guide card photo) saves its part
 * through the Host backend. The application screen then shows a text and a badge per proof, and
 * guideInfo reads the stored values back. Picture proofs go through AccountTest's picker helpers
 * with fixed request codes: 201 for the guide card, 202 and 203 for the ID front and back.
 * Submission is refused while proofs are missing and passes once all four are set, and the guide
 * role becomes usable only on a freshly started home screen.
 */
package com.jaltarex.guidetalker2;

import static com.jaltarex.guidetalker2.TouristOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltarex.Host;
import com.jaltarex.guidetalker.R;
import com.jaltarex.guidetalker.subactivity.SelectPicPopupWindow;
import com.jaltarex.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** A logged-in user who is not a guide applies, from the home screen's role switch. */
@RunWith(RobolectricTestRunner.class)
public class GuideApplyTest {

	@Before
	public void setUp() {
		Host.server();
		Host.locationOn(true);
	}

	/**
	 * The submit button becomes visible once the application data has loaded, so callers can read
	 * the proof texts right away.
	 */
	static RegistGuideAty openApplication(String mobile, String session) {
		MapAty3 home = HomeMapTest.startAs(mobile, session);
		home.findViewById(R.id.ll_switch).performClick();
		RegistGuideAty apply = AccountTest.open(home, RegistGuideAty.class);
		Host.waitFor(() -> apply.findViewById(R.id.bt_submit).getVisibility() == View.VISIBLE);
		return apply;
	}

	static String shown(Activity a, int id) {
		// Reads the text of the view with that id anywhere under the activity's window, using
		// TouristOrderTest.text.
		return text(a.getWindow().getDecorView(), id);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> guideInfo(String session) {
		// Reads the "guide_info" map from the Ciceroni/getInfo reply; the values arrive typed as
		// Object.
		return (Map<String, Object>) Host.call("Ciceroni/getInfo", "session_id", session).get("guide_info");
	}

	static boolean orange(View badge) {
		// Robolectric records which drawable resource a background was created from; a badge
		// counts as orange only if its background came from erapply_orange.
		return shadowOf(badge.getBackground()).getCreatedFromResId() == R.drawable.erapply_orange;
	}

	/** Picks a picture for the screen through the picker and the gallery. */
	static void pick(Activity screen, int requestCode, String name) throws Exception {
		// Runs the picker and the gallery for a fresh picture file with the given name, then hands
		// the picker's result back to the screen as the reply to its picker request.
		android.content.Intent result = AccountTest.pickFromGallery(screen, requestCode, AccountTest.picture(name));
		shadowOf(screen).receiveResult(new android.content.Intent(screen, SelectPicPopupWindow.class),
				Activity.RESULT_OK, result);
	}

	@Test
	public void freshUserSeesEmptyApplicationThatCanBeSubmitted() {
		RegistGuideAty apply = openApplication("13400000001", Host.login("13400000001"));
		// A fresh applicant sees placeholder texts for the unfilled name and the unverified
		// identity.
		assertEquals("未填写", shown(apply, R.id.tv_guidename));
		assertEquals("未认证", shown(apply, R.id.tv_identity));
		Button submit = apply.findViewById(R.id.bt_submit);
		assertEquals("提交申请", submit.getText().toString());
		// A fresh applicant's submit button carries the apply label and accepts clicks.
		assertTrue(submit.isClickable());
	}

	@Test
	public void realNameIsSavedAndShown() {
		String session = Host.login("13400000002");
		RegistGuideAty apply = openApplication("13400000002", session);
		apply.findViewById(R.id.rl_name).performClick();
		NameAty name = AccountTest.open(apply, NameAty.class);
		// Finishing with an empty name is refused with a toast before anything is sent.
		name.findViewById(R.id.rl_finish).performClick();
		assertEquals("请先填写姓名", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.ed_name)).setText("张三");
		name.findViewById(R.id.rl_finish).performClick();
		Host.waitFor(name::isFinishing);
		Host.waitFor(() -> "张三".equals(shown(apply, R.id.tv_guidename)));
		// The name must reach the backend as "real_name", and must also appear on the application
		// screen.
		assertEquals("张三", guideInfo(session).get("real_name"));
	}

	@Test
	public void serviceCityMustBeChecked() {
		String session = Host.login("13400000003");
		RegistGuideAty apply = openApplication("13400000003", session);
		apply.findViewById(R.id.rl_city).performClick();
		CityAty city = AccountTest.open(apply, CityAty.class);
		// Finishing with no city checked is refused with a toast.
		city.findViewById(R.id.rl_finish).performClick();
		assertEquals("请选择服务城市", ShadowToast.getTextOfLatestToast());
		((CheckBox) city.findViewById(R.id.ch_beijing)).setChecked(true);
		city.findViewById(R.id.rl_finish).performClick();
		Host.waitFor(city::isFinishing);
		// Checking a single city makes that city's name the shown service city.
		Host.waitFor(() -> "北京".equals(shown(apply, R.id.tv_servicecity)));
	}

	@Test
	public void idCardPhotosAreUploadedTogetherAndShownBack() throws Exception {
		String session = Host.login("13400000004");
		RegistGuideAty apply = openApplication("13400000004", session);
		apply.findViewById(R.id.rl_identitycard).performClick();
		IdentityAty identity = AccountTest.open(apply, IdentityAty.class);
		identity.findViewById(R.id.rl_front).performClick();
		pick(identity, 202, "front.png");
		// Finishing with only the front photo chosen must upload nothing; the check below reads
		// the empty front value back from the backend.
		identity.findViewById(R.id.rl_finish).performClick();
		assertEquals("", guideInfo(session).get("id_card_front"));
		identity.findViewById(R.id.rl_reverse).performClick();
		pick(identity, 203, "back.png");
		// With both photos chosen, finish uploads them, and the backend stores a front link and
		// sets "is_really" to "1".
		identity.findViewById(R.id.rl_finish).performClick();
		Host.waitFor(identity::isFinishing);
		Map<String, Object> info = guideInfo(session);
		assertTrue(info.get("id_card_front").toString().startsWith("http://203.0.113.10/guide/files/"));
		assertEquals("1", info.get("is_really"));

		apply.findViewById(R.id.rl_identitycard).performClick();
		IdentityAty again = AccountTest.open(apply, IdentityAty.class);
		ImageView front = again.findViewById(R.id.iv_front);
		// Reopening the identity screen loads the saved front photo back from the server into its
		// image view.
		Host.waitFor(() -> front.getDrawable() != null);
	}

	@Test
	public void guideCardPhotoIsUploadedAndShown() throws Exception {
		String session = Host.login("13400000005");
		RegistGuideAty apply = openApplication("13400000005", session);
		apply.findViewById(R.id.rl_guidecard).performClick();
		GuideCardAty card = AccountTest.open(apply, GuideCardAty.class);
		card.findViewById(R.id.rl_clicktouppic).performClick();
		pick(card, 201, "card.png");
		ImageView photo = card.findViewById(R.id.iv_guidecard);
		// The chosen card photo is previewed before anything is uploaded.
		Host.waitFor(() -> photo.getDrawable() != null);
		card.findViewById(R.id.rl_finish).performClick();
		Host.waitFor(card::isFinishing);
		// After the upload the backend marks "is_guide" as "1".
		assertEquals("1", guideInfo(session).get("is_guide"));
	}

	/** Runs with the picture folder taken by a plain file, so no picture can be written there. */
	static void withoutPictureFolder(Runnable r) throws Exception {
		// Removes the files in the picture folder, then the folder itself, and puts a plain file
		// at the same path so that nothing can be written inside it. Only top-level files are
		// deleted: if a subfolder were left, folder.delete() would fail, createNewFile would
		// return false and the assertion would stop the test. The finally block deletes the plain
		// file so later code can create the folder again.
		File folder = new File(ImageUtils.PIC_PRODUCT_TEMP);
		File[] old = folder.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		folder.delete();
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		try {
			r.run();
		} finally {
			folder.delete();
		}
	}

	@Test
	public void refusedOrUnwrittenCardPhotoClosesTheDialog() throws Exception {
		String session = Host.login("13400000009");
		RegistGuideAty apply = openApplication("13400000009", session);
		apply.findViewById(R.id.rl_guidecard).performClick();
		GuideCardAty card = AccountTest.open(apply, GuideCardAty.class);
		card.findViewById(R.id.rl_clicktouppic).performClick();
		pick(card, 201, "card.png");
		// Logging the session out on the backend makes the upload reply a refusal, which lets the
		// test check the refused path.
		Host.call("Member/logout", "session_id", session);
		card.findViewById(R.id.rl_finish).performClick();
		Host.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// After a refused upload the progress dialog must be closed and the card screen must stay
		// open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(card.isFinishing());
		// The same check runs when the picture cannot be written before upload: the dialog still
		// has to close.
		withoutPictureFolder(() -> {
			card.findViewById(R.id.rl_finish).performClick();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
	}

	@Test
	public void refusedOrUnwrittenIdCardPhotosCloseTheDialog() throws Exception {
		String session = Host.login("13400000010");
		RegistGuideAty apply = openApplication("13400000010", session);
		apply.findViewById(R.id.rl_identitycard).performClick();
		IdentityAty identity = AccountTest.open(apply, IdentityAty.class);
		identity.findViewById(R.id.rl_front).performClick();
		pick(identity, 202, "front.png");
		identity.findViewById(R.id.rl_reverse).performClick();
		pick(identity, 203, "back.png");
		// Both ID photos are chosen first, so finish attempts the upload, which the backend then
		// refuses because the session was logged out.
		Host.call("Member/logout", "session_id", session);
		identity.findViewById(R.id.rl_finish).performClick();
		Host.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(identity.isFinishing());
		withoutPictureFolder(() -> {
			identity.findViewById(R.id.rl_finish).performClick();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
	}

	@Test
	public void closedApplicationLeavesTheEventBus() {
		MapAty3 home = HomeMapTest.startAs("13400000011", Host.login("13400000011"));
		home.findViewById(R.id.ll_switch).performClick();
		ActivityController<RegistGuideAty> apply = Robolectric
				.buildActivity(RegistGuideAty.class, shadowOf(home).getNextStartedActivity()).setup();
		// The application screen must be registered with Host.subscribed while alive and
		// unregistered after pause, stop and destroy.
		assertTrue(Host.subscribed(apply.get()));
		apply.pause().stop().destroy();
		assertFalse(Host.subscribed(apply.get()));
	}

	@Test
	public void eachBadgeFollowsItsOwnProof() {
		String session = Host.login("13400000006");
		// Only the guide card proof is stored on the backend, with a one-byte photo as the
		// smallest content, so each badge can be checked against just its own proof.
		Host.call("Ciceroni/apply", "session_id", session, "card_photo", new byte[] { 1 });
		RegistGuideAty apply = openApplication("13400000006", session);
		assertEquals("已认证", shown(apply, R.id.tv_guidecard));
		assertTrue(orange(apply.findViewById(R.id.rl_guidecardbg)));
		assertEquals("未认证", shown(apply, R.id.tv_identity));
		// The identity badge must not turn orange because of the card proof.
		assertTrue(!orange(apply.findViewById(R.id.rl_identitybg)));
	}

	@Test
	public void incompleteSubmitIsRefusedWithWhatIsMissing() {
		String session = Host.login("13400000007");
		// Only the real name is set, so city, ID photos and guide card photo are still missing.
		Host.call("Ciceroni/apply", "session_id", session, "real_name", "李四");
		RegistGuideAty apply = openApplication("13400000007", session);
		apply.findViewById(R.id.bt_submit).performClick();
		// Lets the submit click's work run before the backend state is read.
		Host.idle();
		Map<String, Object> reply = Host.call("Ciceroni/apply", "session_id", session);
		assertEquals("0", reply.get("status"));
		// The same apply call made directly returns status "0" and lists the missing proofs in a
		// fixed order: service city, ID photos, guide card photo.
		assertEquals("请先完善：服务城市、身份证照片、导游证照片", reply.get("mess"));
		assertEquals("未申请", guideInfo(session).get("is_pass"));
		// A refused submission leaves the stored state "not applied" and leaves the button label
		// unchanged.
		assertEquals("提交申请", ((Button) apply.findViewById(R.id.bt_submit)).getText().toString());
	}

	@Test
	public void completeSubmitPassesAndGuideRoleOpensAfterRestart() {
		String session = Host.login("13400000008");
		byte[] photo = { 1, 2 };
		// All four proofs are stored through separate apply calls, one byte array serving as both
		// ID photos and the card photo.
		Host.call("Ciceroni/apply", "session_id", session, "real_name", "王五");
		Host.call("Ciceroni/apply", "session_id", session, "city", "北京");
		Host.call("Ciceroni/apply", "session_id", session, "id_card_front", photo, "id_card_back", photo);
		Host.call("Ciceroni/apply", "session_id", session, "card_photo", photo);
		RegistGuideAty apply = openApplication("13400000008", session);
		assertTrue(orange(apply.findViewById(R.id.rl_identitybg)));
		apply.findViewById(R.id.bt_submit).performClick();
		Host.waitFor(() -> "通过".equals(((Button) apply.findViewById(R.id.bt_submit)).getText().toString()));
		// Passing asks the user to restart the app; the running home screen is not switched to the
		// guide role.
		assertEquals("请退出应用,再次进入应用才能进入导游界面",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		MapAty3 restarted = HomeMapTest.startAs("13400000008", session);
		restarted.findViewById(R.id.ll_switch).performClick();
		// On a new home screen the role switch changes the status label to the guide text with a
		// leading space.
		Host.waitFor(() -> " 向导".equals(shown(restarted, R.id.tv_status)));
		// The switch changes the panel in place, so it starts no activity.
		assertNull(shadowOf(restarted).getNextStartedActivity());
	}
}
