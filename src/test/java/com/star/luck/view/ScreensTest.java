package com.star.luck.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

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
		idle();
		assertEquals(View.GONE, main.findViewById(R.id.ll_bg).getVisibility());
		startSpot(nextSpotIntent());
		assertEquals(1, count("FbActivity.onInterstitialDisplayed"));
		mMain.pause().resume();
		assertTrue(main.isFinishing());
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
		Thread.sleep(1000);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int count(String msg) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (msg.equals(item.msg)) {
				n++;
			}
		}
		return n;
	}
}
