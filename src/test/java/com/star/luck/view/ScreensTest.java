/*
 * Drives MainActivity and SpotActivity under Robolectric, with InterstitialAd's static switches
 * choosing whether a load succeeds, fails or never answers. Each test launches MainActivity from
 * the package's launch intent and runs the main looper with idle() so posted ad answers and timers
 * run. It then checks the SpotActivity intent that was queued. Real sleeps let wall-clock delays
 * pass before idling, and count() reads ShadowLog to see what the ad code logged.
 */
package com.star.luck.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.star.num.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> mMain;

	@Before
	public void setUp() {
		// The switches are static and outlive a test, so each test starts with loads that answer
		// onAdLoaded.
		InterstitialAd.testError = null;
		InterstitialAd.testNoAnswer = false;
	}

	@After
	public void tearDown() {
		// Destroying cancels a pending 5 s timer.
		if (!mMain.get().isDestroyed()) {
			mMain.destroy();
		}
	}

	@Test
	public void launchShowsTheRunningLoadingAnimation() {
		// With no answer the loading view should stay visible and its animation keep running.
		InterstitialAd.testNoAnswer = true;
		MainActivity main = launch();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bg).getVisibility());
		AnimationDrawable anim = (AnimationDrawable) main.findViewById(R.id.iv_scan).getBackground();
		assertEquals(7, anim.getNumberOfFrames());
		assertTrue(anim.isRunning());
		assertFalse(main.isFinishing());
	}

	@Test
	public void loadedAdIsShownBySpotActivityAndReturningFinishesMain() throws Exception {
		MainActivity main = launch();
		// Runs the onAdLoaded the stub posted; after it the loading view is expected gone and
		// SpotActivity queued.
		idle();
		assertEquals(View.GONE, main.findViewById(R.id.ll_bg).getVisibility());
		startSpot(nextSpotIntent());
		assertEquals(1, count("FbActivity.onInterstitialDisplayed"));
		// Pausing then resuming stands for coming back from SpotActivity, which should finish
		// MainActivity.
		mMain.pause().resume();
		assertTrue(main.isFinishing());
	}

	@Test
	public void adErrorStillStartsSpotActivityWhichShowsNothing() throws Exception {
		InterstitialAd.testError = new AdError();
		MainActivity main = launch();
		idle();
		assertEquals(View.GONE, main.findViewById(R.id.ll_bg).getVisibility());
		startSpot(nextSpotIntent());
		assertEquals(1, count("FbSpotHelper.showInterstitial not ready"));
		assertEquals(0, count("FbActivity.onInterstitialDisplayed"));
	}

	@Test
	public void backIsConsumedUntilTheFiveSecondTimerStartsSpotActivity() throws Exception {
		InterstitialAd.testNoAnswer = true;
		MainActivity main = launch();
		// At 3 s the 5 s timer has not fired, so back must be swallowed; at 6 s idling runs the
		// timer.
		Thread.sleep(3000);
		pressBack(main);
		assertFalse(main.isFinishing());
		assertNull(shadowOf(mApp).getNextStartedActivity());
		Thread.sleep(3000);
		idle();
		nextSpotIntent();
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void onlyTheHomeKeyFinishesMainUntilItIsDestroyed() {
		MainActivity main = launch();
		// Only the reason extra homekey should finish MainActivity, not another reason or a
		// missing one.
		sendCloseSystemDialogs("recentapps");
		sendCloseSystemDialogs(null);
		assertFalse(main.isFinishing());
		sendCloseSystemDialogs("homekey");
		assertTrue(main.isFinishing());

		main = launch();
		// Once destroyed, homekey is expected not to finish this second instance.
		mMain.destroy();
		sendCloseSystemDialogs("homekey");
		assertFalse(main.isFinishing());
	}

	@Test
	public void launchingAgainSetsTheLoadingScreenUpAgain() {
		MainActivity main = launch();
		idle();
		mMain.newIntent(launchIntent());
		// Exactly one close-system-dialogs receiver after the new intent shows it is not
		// registered twice.
		assertEquals(1, shadowOf(mApp).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).size());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bg).getVisibility());
		assertTrue(((AnimationDrawable) main.findViewById(R.id.iv_scan).getBackground()).isRunning());
	}

	@Test
	public void newIntentToSpotActivityTriesToShowAgain() throws Exception {
		launch();
		idle();
		Intent intent = nextSpotIntent();
		ActivityController<SpotActivity> spot = startSpot(intent);
		// Redelivering the intent should make SpotActivity try a second show, seen as a second
		// begin log.
		spot.newIntent(intent);
		waitForShow();
		assertEquals(2, count("FbSpotHelper.showInterstitial begin"));
	}

	private Intent launchIntent() {
		return mApp.getPackageManager().getLaunchIntentForPackage("com.star.num");
	}

	private MainActivity launch() {
		mMain = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
		return mMain.get();
	}

	private Intent nextSpotIntent() {
		Intent intent = shadowOf(mApp).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(SpotActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
		Bundle extras = intent.getExtras();
		assertTrue(extras.containsKey("pck"));
		// The default of -1 tells a missing extra apart from the expected 0.
		assertEquals(0, extras.getInt("channel", -1));
		assertEquals(0, extras.getInt("adposion", -1));
		return intent;
	}

	private ActivityController<SpotActivity> startSpot(Intent intent) throws InterruptedException {
		ActivityController<SpotActivity> spot = Robolectric.buildActivity(SpotActivity.class, intent).setup();
		waitForShow();
		return spot;
	}

	/** SpotActivity shows the ad 750 ms after it starts. */
	private void waitForShow() throws InterruptedException {
		// Twice the show delay leaves margin before idle() runs the delayed show.
		Thread.sleep(1500);
		idle();
	}

	private void pressBack(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private void sendCloseSystemDialogs(String reason) {
		Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// A null reason sends the broadcast with no reason extra at all.
		if (reason != null) {
			intent.putExtra("reason", reason);
		}
		mApp.sendBroadcast(intent);
		idle();
	}

	private void idle() {
		// Runs every task now due on the main looper; delayed tasks not yet due stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int count(String msg) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Matches the whole message exactly, so longer messages containing msg are not
			// counted.
			if (msg.equals(item.msg)) {
				n++;
			}
		}
		return n;
	}
}
