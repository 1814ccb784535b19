/*
 * Robolectric tests of the membership flows: cabinet tiles gated by network and membership, member
 * wallpapers, buying fan tickets and a membership, recharge records, the SMS billing demo and the
 * phone lookup for orders. Server-side state is edited directly in server.store, and the app picks
 * it up on its next request. Billing and cropping screens are built from the intents that screens
 * start for a result, and their results are handed back with callOnActivityResult. The paid flags
 * of PayTask and SMSPurchase are static, so unpay clears them after every test.
 */
package com.quaviro.fangarden.tfboys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.pay.PayActivity;
import com.alipay.android.app.pay.PayTask;
import com.google.gson.JsonObject;
import com.quaviro.fangarden.cropimage.CropImage;
import com.quaviro.fangarden.pullview.PullToLoadGridView;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.AppStartTest;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.mobileUtils.Demo;
import com.quaviro.starapp.StandInTest;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.OrderController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MobileEntity;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.start.WallpaperHost;
import com.quaviro.tools.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MemberJobsTest extends StandInTest {

	/** Follows the intent the screen started into the screen it names. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A fan logged in. */
	private long fan() throws Exception {
		logIn("fan@example.com", "Leaf", "secret1");
		return UserDataController.getInstance().getYytToken().yytUid;
	}

	/** Home's start loads the logged-in user; then its member tile opens the cabinet. */
	private CabinetActivity openCabinet() throws Exception {
		Activity home = AppStartTest.launch(app);
		// Home loads the logged-in user after a delay. Idling the looper for one second lets that
		// load start, and awaitRequests lets it finish before the tile is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		awaitRequests();
		home.findViewById(R.id.iv_home_to_vip).performClick();
		return next(home, CabinetActivity.class);
	}

	@Test
	public void cabinetTilesCheckNetworkAndMembershipFirst() throws Exception {
		long uid = fan();
		CabinetActivity cabinet = openCabinet();
		// The fan is not a member. Each of these four tiles must show the membership prompt and
		// start nothing; dismissing the prompt lets the next pass read a new dialog.
		for (int tile : new int[] { R.id.iv_cabinet_daily, R.id.iv_cabinet_question, R.id.iv_cabinet_interview, R.id.iv_cabinet_thumb }) {
			cabinet.findViewById(tile).performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.vip_alert_1), shadowOf(ask).getMessage().toString());
			assertNull(shadowOf(cabinet).getNextStartedActivity());
			ask.dismiss();
		}
		// The latest dialog is still the last tile's prompt. Its positive button still leads to
		// the member page even after it was dismissed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RechargeMemberActivity member = next(cabinet, RechargeMemberActivity.class);
		String[] titles = { "Member notes", "Member privileges", "Member terms" };
		int[] rows = { R.id.rl_notes, R.id.rl_privilege, R.id.rl_clause };
		for (int i = 0; i < rows.length; i++) {
			// Each row of the member page opens a web screen whose loaded page carries the
			// matching title.
			assertTitled(StarPagesTest.tap(member, rows[i], WebViewActivity.class).findViewById(R.id.webview_news), titles[i]);
		}
		Activity mine = StarPagesTest.tap(AppStartTest.launch(app), R.id.iv_home_go_info, StarInfoActivity.class);
		assertTitled(StarPagesTest.tap(mine, R.id.rl_person_reputation, WebViewActivity.class).findViewById(R.id.webview_news), "Credit rules");

		cabinet.findViewById(R.id.iv_cabinet_next).performClick();
		assertEquals(app.getString(R.string.cabinet_next), ShadowToast.getTextOfLatestToast());
		cabinet.findViewById(R.id.iv_cabinet_fans).performClick();
		Activity page = next(cabinet, RechargeWebViewActivity.class);
		assertTitled(page.findViewById(R.id.order_webview), "Member centre");
		// The stored user has no vipMember flag, so the page reports a non-member, and the app
		// must stay a non-member.
		pageReportsMembership((WebView) page.findViewById(R.id.order_webview), uid);
		assertFalse(UserDataController.getInstance().isMember());
		// the page's own back, on the bridge's thread, loads the member centre again on the UI thread
		WebView web = (WebView) page.findViewById(R.id.order_webview);
		Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
		Method back = bridge.getClass().getDeclaredMethod("goBack");
		back.setAccessible(true);
		// Loading a blank page first gives a marker. The URL stays blank until the posted reload
		// runs.
		web.loadUrl("about:blank");
		// The bridge method is called from a separate thread, as page script calls would be. join
		// makes sure the call has returned before the check.
		Thread js = new Thread(() -> {
			try {
				back.invoke(bridge);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		js.start();
		js.join();
		// Right after the call the URL is still blank, which shows the reload was posted to the
		// main looper rather than run on the calling thread.
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HttpUtils_2.URL_RECHARGE_VIP_MEMBER_WEB + "?"));

		// Opening the wallpapers screen directly, without the cabinet's check, still refuses a
		// non-member with a toast and leaves the list empty.
		VipMemberWallpaperActivity direct = Robolectric.buildActivity(VipMemberWallpaperActivity.class).setup().get();
		await(() -> "for members only".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((PullToLoadListView) direct.findViewById(R.id.wallpaper_list)).getRefreshableView().getAdapter().getCount());

		// Each entry is a level, its title string and its cabinet text. The quarter level reuses
		// the month's cabinet text.
		int[][] tiers = { { VipDetailActivity.VIP_LEVEL_MONTH, R.string.title_member_month, R.string.vip_detail_cabinet_month },
				{ VipDetailActivity.VIP_LEVEL_QUARTER, R.string.title_member_season, R.string.vip_detail_cabinet_month },
				{ VipDetailActivity.VIP_LEVEL_YEAR, R.string.title_member_year, R.string.vip_detail_cabinet_year } };
		for (int[] tier : tiers) {
			Activity detail = Robolectric.buildActivity(VipDetailActivity.class,
					new Intent(app, VipDetailActivity.class).putExtra(VipDetailActivity.INTENT_VIP_LEVEL, tier[0])).setup().get();
			assertEquals(app.getString(tier[1]), text(detail, R.id.tv_title_mid));
			assertEquals(app.getString(tier[2]), text(detail, R.id.vipdetail_cabinet_textview));
		}

		// With no active network, these tiles show the no-network toast before any membership
		// check and start nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int tile : new int[] { R.id.iv_cabinet_thumb, R.id.iv_cabinet_ring }) {
			// Resetting the toasts makes each pass check only the toast from its own tap.
			ShadowToast.reset();
			cabinet.findViewById(tile).performClick();
			assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(cabinet).getNextStartedActivity());
		}
	}

	/** The page the web view was given answers with the title. */
	private static void assertTitled(View web, String title) throws Exception {
		assertTrue(page((WebView) web).contains("<title>" + title + "</title>"));
	}

	/** A member recorded on the server (bought earlier): the stored membership the app reads. */
	private void makeMember(long uid) {
		JsonObject u = server.store.users.get(uid);
		u.addProperty("vipMember", true);
		u.addProperty("expire", false);
		// Expiry is 30 days ahead: 30 * 86,400,000 = 2,592,000,000 ms. This is beyond the int
		// range, so the long literal is required.
		u.addProperty("vipExpire", System.currentTimeMillis() + 30 * 86400000L);
	}

	@Test
	public void aMembershipPastItsExpiryIsRefusedAtTheNextStart() throws Exception {
		long uid = fan();
		makeMember(uid);
		// The expiry is moved to one day in the past while the member flag stays set. This leaves
		// the expiry check alone to refuse the member.
		server.store.users.get(uid).addProperty("vipExpire", System.currentTimeMillis() - 86400000L);
		CabinetActivity cabinet = openCabinet();
		assertTrue(UserDataController.getInstance().getSelfInfo().getIsExpire());
		cabinet.findViewById(R.id.iv_cabinet_daily).performClick();
		assertEquals(app.getString(R.string.vip_alert_1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(cabinet).getNextStartedActivity());
	}

	/** The picture as the image cache keeps a downloaded one (the media area serves files/*). */
	private static void downloaded(String url) throws Exception {
		Bitmap picture = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(40, 120, 200));
		// The file goes to the path the file controller derives from the URL, so the screens that
		// read the cache find a 60 by 90 picture there.
		File file = new File(FileController.getInstance().getImagePath(url));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void memberSavesAWallpaperAndAppliesItCroppedToTheScreen() throws Exception {
		makeMember(fan());
		CabinetActivity cabinet = openCabinet();
		await(() -> UserDataController.getInstance().isMember());
		cabinet.findViewById(R.id.iv_cabinet_daily).performClick();
		VipMemberWallpaperActivity groups = next(cabinet, VipMemberWallpaperActivity.class);
		ListView months = ((PullToLoadListView) groups.findViewById(R.id.wallpaper_list)).getRefreshableView();
		await(() -> months.getAdapter().getCount() == 2);
		months.getAdapter().getView(0, null, months).findViewById(R.id.rl_wallpaper_month_bar).performClick();

		VipMemberMonthWallPapersActivity month = next(groups, VipMemberMonthWallPapersActivity.class);
		GridView grid = ((PullToLoadGridView) month.findViewById(R.id.wallpaper_images)).getRefreshableView();
		await(() -> grid.getAdapter().getCount() == 3);
		String url = server.store.data.getAsJsonObject("member").getAsJsonArray("wallpapers").get(0).getAsJsonObject()
				.getAsJsonArray("pics").get(1).getAsString();
		// The URL is built the way the grid's picture URLs are, so that downloaded stores the
		// picture under the key the show screen looks up.
		url = HttpUtils_2.URL_HOST_TEST + "files/" + url + ".jpg";
		downloaded(url);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_wallpaper_image).performClick();

		WallpaperShowActivity show = next(month, WallpaperShowActivity.class);
		show.findViewById(R.id.iv_image_save).performClick();
		// External storage is not mounted by default here, so the first save is refused with the
		// no-SD-card toast.
		assertEquals(app.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		show.findViewById(R.id.iv_image_save).performClick();
		await(() -> app.getString(R.string.pic_save_ok).equals(ShadowToast.getTextOfLatestToast()));
		// The last broadcast is the media scan after the save, and its data path names the file
		// that was written.
		List<Intent> scans = shadowOf(app).getBroadcastIntents();
		assertTrue(new File(scans.get(scans.size() - 1).getData().getPath()).exists());

		show.findViewById(R.id.iv_image_wallpaper_watch).performClick();
		// The show screen starts the cropper for a result. The cropper's own save result is then
		// handed back as if the platform had delivered it.
		ShadowActivity.IntentForResult crop = startedForResult(show);
		Activity cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cropper.findViewById(com.quaviro.fangarden.common.R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(show).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

		WallPaperActivity preview = next(show, WallPaperActivity.class);
		preview.findViewById(R.id.btn_set).performClick();
		await(preview::isFinishing);
		// The wallpaper is set at twice the screen width.
		assertEquals(Utils.getScreenWidth() * 2, WallpaperHost.sWallpaper.getWidth());
	}

	@After
	public void unpay() {
		// Both paid flags are static and would otherwise leak into the tests that follow.
		PayTask.setPaidForTest(false);
		SMSPurchase.setPaidForTest(false);
	}

	/** The right (confirm) button of the latest of the app's own dialogs, after checking its text. */
	private static void confirm(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(text, ((TextView) dialog.findViewById(R.id.share_dlg_content)).getText().toString());
		dialog.findViewById(R.id.share_dlg_btn_right).performClick();
	}

	/** The screen next started for a result (the plain starts are skipped), once it is. */
	private static ShadowActivity.IntentForResult startedForResult(Activity from) throws Exception {
		// A one-element array lets the lambda store its result, since a local variable it captures
		// must be effectively final.
		ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		await(() -> {
			ShadowActivity.IntentForResult started;
			// Queued starts are drained in order. Entries with a negative request code are plain
			// starts and are dropped; the loop stops at the first one started for a result.
			while (found[0] == null && (started = shadowOf(from).getNextStartedActivityForResult()) != null) {
				found[0] = started.requestCode >= 0 ? started : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Hands the order the screen started to the billing stand-in, then its answer back. */
	private void pay(RechargeActivity recharge) throws Exception {
		ShadowActivity.IntentForResult order = startedForResult(recharge);
		Activity billing = Robolectric.buildActivity(PayActivity.class, order.intent).setup().get();
		// The billing screen finishes on its own with its result. The result code and intent are
		// then handed to the recharge screen, and the looper is idled so its handling runs.
		await(billing::isFinishing);
		shadowOf(recharge).callOnActivityResult(order.requestCode, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A non-member's way to the member page: the cabinet's wallpaper tile, then the member prompt. */
	private RechargeMemberActivity memberPage(CabinetActivity cabinet) throws Exception {
		cabinet.findViewById(R.id.iv_cabinet_daily).performClick();
		// The wallpaper tile prompts a non-member, and its positive button leads to the member
		// page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RechargeMemberActivity member = next(cabinet, RechargeMemberActivity.class);
		String desc = server.store.data.getAsJsonObject("member").get("desc").getAsString();
		// The description shows only once the member data has loaded, so later taps act on a
		// filled page.
		await(() -> desc.equals(text(member, R.id.tv_des)));
		return member;
	}

	/** The member page's web view, as its page reports the membership the server holds (no JavaScript runs here). */
	private void pageReportsMembership(WebView page, long uid) throws Exception {
		JsonObject u = server.store.users.get(uid);
		// A user without the vipMember flag counts as a non-member.
		boolean member = u.has("vipMember") && u.get("vipMember").getAsBoolean();
		Object bridge = shadowOf(page).getJavascriptInterface("jsObj");
		Method report = bridge.getClass().getDeclaredMethod("getMemberInfo", boolean.class, boolean.class);
		report.setAccessible(true);
		// The expiry flag is only read for a member, so a non-member needs no "expire" property.
		report.invoke(bridge, member, member && u.get("expire").getAsBoolean());
	}

	@Test
	public void membershipIsGrantedOnlyOnceTheFanTicketsArePaid() throws Exception {
		long uid = fan();
		CabinetActivity cabinet = openCabinet();
		RechargeMemberActivity member = memberPage(cabinet);
		member.findViewById(R.id.iv_year_gift_ticket).performClick();
		ShadowActivity.IntentForResult gift = startedForResult(member);
		MemberWebViewActivity giftPage = Robolectric.buildActivity(MemberWebViewActivity.class, gift.intent).setup().get();
		// The gift ticket opens the membership page, and closing it from the title bar returns a
		// cancelled result.
		assertTrue(page((WebView) giftPage.findViewById(R.id.order_webview)).contains("<h1>Membership</h1>"));
		pageReportsMembership((WebView) giftPage.findViewById(R.id.order_webview), uid);
		giftPage.findViewById(R.id.iv_title_right).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(giftPage).getResultCode());

		member.findViewById(R.id.iv_experice_ticket).performClick();
		// The fan holds 0 tickets, so the prompt offers to recharge. Confirming it starts the
		// recharge screen for a result.
		confirm(String.format(app.getString(R.string.member_recharge_no_ticket), 0));
		ShadowActivity.IntentForResult tickets = startedForResult(member);
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, tickets.intent).setup().get();
		// The recharge screen opens preset to 28 tickets.
		await(() -> ("28" + app.getString(R.string.recharge_mealticket)).equals(text(recharge, R.id.tv_recharge_amount)));
		recharge.findViewById(R.id.tv_recharge_confirm).performClick();
		// The billing result does not report payment, so the server records neither tickets nor
		// membership.
		pay(recharge);
		JsonObject u = server.store.users.get(uid);
		assertFalse(u.has("fanTicket"));
		assertFalse(u.has("vipMember"));

		PayTask.setPaidForTest(true);
		// After the failed payment the screen offers to retry for 28. Confirming it with payment
		// now allowed credits the 28 tickets.
		confirm("28" + app.getString(R.string.recharge_dialog_failed));
		pay(recharge);
		assertEquals(28, u.get("fanTicket").getAsInt());
		recharge.findViewById(R.id.iv_title_left).performClick();
		// 20 days are left in the membership year: the month is bought once the shorter term is taken
		server.store.data.getAsJsonObject("member").addProperty("vipEndDate", System.currentTimeMillis() + (20 * 24 + 1) * 3600000L);
		shadowOf(member).callOnActivityResult(tickets.requestCode, shadowOf(recharge).getResultCode(), shadowOf(recharge).getResultIntent());

		await(() -> member.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
		member.findViewById(R.id.iv_experice_ticket).performClick();
		// With 20 days left, a prompt offering the shorter term comes first. The purchase for 28
		// tickets is confirmed after it.
		confirm(String.format(app.getString(R.string.member_month_left), 20, 20));
		confirm(String.format(app.getString(R.string.member_recharge_experience), 28));
		await(() -> UserDataController.getInstance().isMember());
		assertTrue(u.get("vipMember").getAsBoolean());
		// The membership spends all 28 tickets, and the wallpaper tile then opens its screen
		// directly.
		assertEquals(0, u.get("fanTicket").getAsInt());
		cabinet.findViewById(R.id.iv_cabinet_daily).performClick();
		assertEquals(VipMemberWallpaperActivity.class.getName(), shadowOf(cabinet).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the month picker of the records and picks the month. */
	private static void pickMonth(Activity records, int year, int month) {
		records.findViewById(R.id.iv_title_right).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Only the year and month matter to the records, so day 1 is always picked.
		picker.updateDate(year, month, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void paidFanTicketsAreListedInTheRecordsOfTheirMonth() throws Exception {
		long uid = fan();
		RechargeMemberActivity member = memberPage(openCabinet());
		member.findViewById(R.id.iv_experice_ticket).performClick();
		confirm(String.format(app.getString(R.string.member_recharge_no_ticket), 0));
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, startedForResult(member).intent).setup().get();
		String tickets = app.getString(R.string.recharge_mealticket);
		await(() -> ("28" + tickets).equals(text(recharge, R.id.tv_recharge_amount)));
		recharge.findViewById(R.id.rl_recharge_amountselector).performClick();
		// The second amount in the selector is 100 tickets for 100 yuan.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("100" + tickets, text(recharge, R.id.tv_recharge_amount));
		assertEquals("100" + app.getString(R.string.recharge_yuan), text(recharge, R.id.tv_recharge_money));
		PayTask.setPaidForTest(true);
		recharge.findViewById(R.id.tv_recharge_confirm).performClick();
		pay(recharge);
		assertEquals(100, server.store.users.get(uid).get("fanTicket").getAsInt());

		recharge.findViewById(R.id.iv_title_right).performClick();
		RechargeRecordsActivity records = next(recharge, RechargeRecordsActivity.class);
		ListView list = ((PullToLoadListView) records.findViewById(R.id.recharge_list)).getRefreshableView();
		await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bought 100 fan tickets", ((TextView) row.findViewById(R.id.tv_rechargerecords_content)).getText().toString());
		assertEquals("+100" + tickets, ((TextView) row.findViewById(R.id.tv_rechargerecords_money)).getText().toString());

		// An early month is refused with the invalid-date toast, so no query is made for it.
		pickMonth(records, 2013, Calendar.OCTOBER);
		assertEquals(app.getString(R.string.date_not_valid), ShadowToast.getTextOfLatestToast());
		pickMonth(records, 2014, Calendar.MAY);
		// A month without records only shows a toast and keeps the rows already listed.
		await(() -> app.getString(R.string.recharge_no_records).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void smsPurchaseScreenTellsNotPaidUnlessTheTestPays() {
		Activity demo = Robolectric.buildActivity(Demo.class).setup().get();
		demo.findViewById(com.quaviro.mobile.R.id.billing).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Not paid", ShadowToast.getTextOfLatestToast());
		SMSPurchase.setPaidForTest(true);
		demo.findViewById(com.quaviro.mobile.R.id.billing).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Paid", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyAKnownPhoneNumberReplacesTheOneTheOrderKeeps() throws Exception {
		long uid = fan();
		Results results = new Results() {
		};
		TaskHelper.getUniqueId(app, results);
		// Element 2 of the awaited result holds the entity, whose uid is the key for the phone
		// lookup.
		String key = ((MobileEntity) results.await(HttpUtils_2.REQUEST_UNIKEY)[2]).getUid();
		String kept = OrderController.getInstance().getMobileEntity().getPhone();
		TaskHelper.getMobile(app, results, key);
		// The server has no phone for this user, so the lookup comes back with no phone and the
		// one the order controller holds is kept.
		assertEquals("", ((MobileEntity) results.await(HttpUtils_2.REQUEST_MOBILE)[2]).getPhone());
		assertEquals(kept, OrderController.getInstance().getMobileEntity().getPhone());

		// Once the server holds a phone for the user, the same lookup replaces the phone the order
		// keeps.
		server.store.users.get(uid).addProperty("mobile", "13800138000");
		Results again = new Results() {
		};
		TaskHelper.getMobile(app, again, key);
		again.await(HttpUtils_2.REQUEST_MOBILE);
		assertEquals("13800138000", OrderController.getInstance().getMobileEntity().getPhone());
	}
}
