/*
 * Drives EpicDefenseActivity under Robolectric through its dialogs, toasts, intents, locale
 * mapping and billing answers, with a fresh launch in each test. The Activity posts dialogs and
 * toasts to its main-thread handler, so each call is followed by idle() before latest() or
 * ShadowToast reads the result. Static state is shared across tests: BillingService's fields and
 * Sys.defRoot are reset before each one, and joinGame() replaces the game in
 * EpicDefenseMain.instance. A purchase runs from buy() to BillingService.requestPurchase, which
 * records lastRequest; the test then answers it through ResponseHandler.responseCodeReceived,
 * whose observer is expected to add the gold and save it.
 */
package com.ralrelio.epicdefense2paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.brivavan.engine.Sys;
import com.brivavan.engine.notifier.HeadlessFont;
import com.brivavan.payment.BillingService;
import com.brivavan.payment.Consts;
import com.brivavan.payment.ResponseHandler;
import com.ralrelio.epicdefense.EpicDefenseCover;
import com.ralrelio.epicdefense.EpicDefenseGame;
import com.ralrelio.epicdefense.EpicDefenseMain;
import com.ralrelio.epicdefense.IEpicDefenseHandler;

import java.io.File;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The Activity as Robolectric starts it (create, start, resume). Robolectric draws no GL frames,
 * so the game's create() never runs; where a job goes on into the game, joinGame() puts in the
 * game and cover that create() would make, without their textures.
 */
@RunWith(RobolectricTestRunner.class)
public class EpicDefenseActivityTest {
	/**
	 * Kept so a test can drive later lifecycle steps, as the rate test does with pause().resume().
	 */
	private ActivityController<EpicDefenseActivity> controller;
	private EpicDefenseActivity activity;

	/**
	 * Runs before every test, because the fields it sets are static and would otherwise carry over
	 * from the test before.
	 */
	@Before
	public void start() {
		// AndroidApplication's static initialiser loads the gdx natives unless this is set first
		GdxNativesLoader.disableNativesLoading = true;
		// While this is false, requestPurchase returns false and records nothing; the purchase
		// test sets it true before launch.
		BillingService.billingSupported = false;
		// Cleared so a null check after buy() can only see a request made in this test.
		BillingService.lastRequest = null;
		// Each launch's init() puts "epic/" before Sys's roots (once per process on a device);
		// the game's definitions load from this one
		Sys.defRoot = "def/";
	}

	private void launch() {
		// setup() runs create, start and resume, so the welcome dialog, game view and handler
		// exist when it returns.
		controller = Robolectric.buildActivity(EpicDefenseActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * The game and its cover as EpicDefenseMain.create() leaves them, less the sprites (the
	 * game's constructor, which loads them, does not run); the game's data loads from the assets
	 * in the resource package.
	 */
	private static EpicDefenseCover joinGame() throws Exception {
		EpicDefenseGame game = HeadlessFont.bare(EpicDefenseGame.class);
		game.cover = new EpicDefenseCover(game);
		// The Activity's callbacks reach the game through this shared instance, so changes they
		// make show up on the returned cover.
		EpicDefenseMain.instance.game = game;
		return game.cover;
	}

	/** Runs the messages the Activity posted to its handler. */
	private static void idle() {
		// Without this, a dialog or toast just posted is not shown yet, and latest() returns an
		// earlier dialog or null.
		ShadowLooper.idleMainLooper();
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startsWithWelcomeGameViewAndBillingOff() {
		launch();
		// The welcome dialog is the first one shown during launch, ahead of any dialog a test
		// opens.
		AlertDialog welcome = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("欢迎您", shadowOf(welcome).getTitle());
		assertTrue(welcome.isShowing());
		FrameLayout game = (FrameLayout) activity.findViewById(R.id.gameView);
		assertTrue(game.getChildAt(0) instanceof GLSurfaceView);
		// Launch makes the Activity the game's handler, which is how game code reaches the dialog
		// and toast methods below.
		assertSame(activity, EpicDefenseMain.instance.handler);
		// Billing is not supported, so a buy sends no purchase
		activity.buy(0);
		assertNull(BillingService.lastRequest);
	}

	@Test
	public void showToastShortAndLong() {
		launch();
		// Each TOAST_ constant maps to the Toast length of the same name, checked one at a time.
		activity.showToast("short", IEpicDefenseHandler.TOAST_SHORT);
		idle();
		assertEquals("short", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		activity.showToast("long", IEpicDefenseHandler.TOAST_LONG);
		idle();
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void exitDialogNoDismissesYesExits() {
		launch();
		// The dialog is posted, so idle() runs before its buttons can be found.
		activity.exitGame();
		idle();
		AlertDialog dlg = latest();
		dlg.findViewById(R.id.nobtn).performClick();
		assertFalse(dlg.isShowing());
		// ShadowProcess only records a kill, so the JVM keeps running and the Yes branch can be
		// checked afterwards.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		activity.exitGame();
		idle();
		latest().findViewById(R.id.yesbtn).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void deleteRecordAsksTwiceThenBacksUpAndResets() throws Exception {
		launch();
		EpicDefenseCover cover = joinGame();
		cover.gold = 1234;
		// Writes a shop record, so a confirmed delete has a file to back up.
		cover.saveShopRMS();
		File backup = new File(Environment.getExternalStorageDirectory(),
				EpicDefenseMain.REC_PATH + "backups/" + EpicDefenseCover.SHOP_REC);
		activity.delectRecord();
		idle();
		latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Confirm
		idle();
		AlertDialog second = latest();
		second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Cancel
		idle();
		// A cancel at the second step leaves no backup and keeps the gold at 1234.
		assertFalse(backup.exists());
		assertEquals(1234, cover.gold);

		activity.delectRecord();
		idle();
		latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Confirm
		idle();
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Confirm
		idle();
		assertTrue(backup.exists());
		// A new player's record, then the timed reward it is due
		assertEquals(EpicDefenseCover.REWARD_GOLD, cover.gold);
		// A reset also sends the cover back to its menu state.
		assertEquals(EpicDefenseCover.STATE_MENU, cover.state);
	}

	@Test
	public void rateStarOpensTheMarketAndRewardsOnTheNextResume() throws Exception {
		launch();
		EpicDefenseCover cover = joinGame();
		int gold = cover.gold;
		activity.showRateStar();
		idle();
		AlertDialog dlg = latest();
		assertEquals(activity.getString(R.string.str_rate), shadowOf(dlg).getMessage());
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.ralrelio.epicdefense2paid",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Clicking to rate gives nothing yet; the reward waits for the Activity to come back to
		// the front.
		assertEquals(gold, cover.gold);
		// Going through onResume grants the reward: with gold 0 it becomes 500, and the toast
		// reads str_coins followed by 500.
		controller.pause().resume();
		idle();
		assertEquals(gold + 500, cover.gold);
		assertEquals(activity.getString(R.string.str_coins) + 500, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shopDialogButtons() throws Exception {
		launch();
		EpicDefenseCover cover = joinGame();
		// Saved to show that the neutral button leaves the cover's state untouched.
		int state = cover.state;
		activity.showEnterShopDialog("No gold");
		idle();
		AlertDialog dlg = latest();
		assertEquals("No gold", shadowOf(dlg).getMessage());
		dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Got it
		idle();
		assertFalse(dlg.isShowing());
		activity.showEnterShopDialog("No gold");
		idle();
		dlg = latest();
		dlg.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // Free gold: no offers here
		idle();
		assertFalse(dlg.isShowing());
		assertEquals(state, cover.state);
		activity.showEnterShopDialog("No gold");
		idle();
		// Only the positive button moves the cover into its buy state.
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Buy gold
		idle();
		assertEquals(EpicDefenseCover.STATE_BUY, cover.state);
	}

	@Test
	public void confirmDialogShowsTitleMessageAndButton() {
		launch();
		activity.showConfirmDialog("Title", "Message", "Close");
		idle();
		AlertDialog dlg = latest();
		assertEquals("Title", shadowOf(dlg).getTitle());
		assertEquals("Message", shadowOf(dlg).getMessage());
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dlg.isShowing());
	}

	@Test
	public void shareGameSendsTextThroughChooser() {
		launch();
		activity.shareGame();
		// The chooser is started at once, not posted, so no idle() is needed before reading it.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.share_game_title),
				chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The text is str_share, then a space, a line break and " Send By " with the device model;
		// no mail addresses are attached.
		assertEquals(activity.getString(R.string.str_share) + " \n Send By " + Build.MODEL,
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(send.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void showDetailsOpensTheLinkOrToastsWithoutMarket() {
		launch();
		activity.showDetails("market://details?id=x");
		// By default Robolectric records any started intent without resolving it.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=x", view.getDataString());
		// No app to open it
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.showDetails("market://details?id=x");
		idle();
		assertEquals("Need Android Market.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void systemLanguageForEachLocale() {
		launch();
		Locale[] locales = { Locale.US, Locale.UK, Locale.CHINA, Locale.TAIWAN, Locale.JAPAN,
				Locale.KOREA, Locale.GERMANY, Locale.FRANCE };
		// Codes by position: English in both regions and French give 0, simplified Chinese 1,
		// traditional Chinese 2, Japanese 3, Korean 4, German 5.
		int[] codes = { 0, 0, 1, 2, 3, 4, 5, 0 };
		for (int i = 0; i < locales.length; i++) {
			// A copy of the live configuration with only the locale changed, applied so
			// getSystemLanguage reads the new locale.
			Configuration c = new Configuration(activity.getResources().getConfiguration());
			c.setLocale(locales[i]);
			activity.getResources().updateConfiguration(c, activity.getResources().getDisplayMetrics());
			// The locale string is the assertion message, so a failure names the locale that
			// mapped wrong.
			assertEquals(locales[i].toString(), codes[i], activity.getSystemLanguage());
		}
	}

	@Test
	public void versionNameComesFromThePackage() {
		launch();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(
				activity.getPackageName()).versionName = "9.9";
		assertEquals("9.9", activity.getVersionName());
	}

	@Test
	public void purchaseMadeToSucceedAddsTheGoldAndSavesIt() throws Exception {
		// Set before launch so buy(1) is actually sent and lands in lastRequest.
		BillingService.billingSupported = true;
		launch();
		EpicDefenseCover cover = joinGame();
		int gold = cover.gold;
		activity.buy(1);
		// Item 1 is the 10000-point product.
		assertEquals("buy_10000_points", BillingService.lastRequest.mProductId);
		// The test plays the billing service here, answering the recorded request with success.
		ResponseHandler.responseCodeReceived(activity, BillingService.lastRequest,
				Consts.ResponseCode.RESULT_OK);
		idle();
		assertEquals(gold + 10000, cover.gold);
		// The toast is str_buypts with its @@@ marker replaced by the amount bought.
		assertEquals(activity.getString(R.string.str_buypts).replace("@@@", "10000"),
				ShadowToast.getTextOfLatestToast());
		// A fresh cover with no game shows the same total, so the gold was saved and not only held
		// in memory.
		assertEquals(gold + 10000, new EpicDefenseCover(null).gold);
	}

	@Test
	public void failedOrCancelledPurchaseShowsItsToast() {
		launch();
		// A null request is enough, since here only the response code decides which toast is
		// shown.
		ResponseHandler.responseCodeReceived(activity, null, Consts.ResponseCode.RESULT_USER_CANCELED);
		idle();
		assertEquals(activity.getString(R.string.str_cancelled), ShadowToast.getTextOfLatestToast());
		ResponseHandler.responseCodeReceived(activity, null, Consts.ResponseCode.RESULT_ERROR);
		idle();
		assertEquals(activity.getString(R.string.purchasefailed), ShadowToast.getTextOfLatestToast());
	}
}
