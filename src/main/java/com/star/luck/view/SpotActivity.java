/*
 * Shows the interstitial ad that MainActivity loaded once MainActivity hands off to it. On
 * creation and on each new intent it copies the "pck", "channel" and "adposion" extras into the
 * SpotHelper singleton. prepareToShowAd then waits 750 ms on a background thread and posts to
 * mHandlerShow, whose main-thread handler calls SpotHelper.showInterstitial. The other lifecycle
 * methods only log.
 */
package com.star.luck.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.star.lib.log.StarLog;

public class SpotActivity extends BaseActivity {

	private final static String TAG = "";
	private String mPckName;

	private int mChannel;

	private int mAdPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StarLog.e(TAG, "FbSpotActivity.onCreate = " + this);
		final Intent intent = getIntent();
		// Expects the extras bundle to be present; each launch from MainActivity puts all three
		// extras, with adposion 0.
		mPckName = intent.getExtras().getString("pck");
		mChannel = intent.getExtras().getInt("channel");
		mAdPos = intent.getExtras().getInt("adposion");

		SpotHelper.getInstance().setPackageName(mPckName);

		SpotHelper.getInstance().setSdkChannel(mChannel);

		SpotHelper.getInstance().setAdPos(mAdPos);

		prepareToShowAd();
	}

	@Override
	protected void onStart() {
		StarLog.e(TAG, "FbSpotActivity.onStart = " + this);
		super.onStart();
	}

	@Override
	protected void onPause() {
		StarLog.e(TAG, "FbSpotActivity.onPause = " + this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		StarLog.e(TAG, "FbSpotActivity.onStop = " + this);

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		StarLog.e(TAG, "FbSpotActivity.onDestroy = " + this);

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		StarLog.e(TAG, "FbSpotActivity.onBackPressed = " + this);

		super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		StarLog.e(TAG, "FbSpotActivity.onNewIntent = " + this);

		super.onNewIntent(intent);
		// setIntent replaces the stored intent, so getIntent below returns this new one rather
		// than the launch intent.
		setIntent(intent);

		// Reads the new intent's extras and hands them to SpotHelper before scheduling another show
		// attempt.
		Intent intentNew = getIntent();
		mPckName = intentNew.getExtras().getString("pck");
		mChannel = intentNew.getExtras().getInt("channel");
		mAdPos = intentNew.getExtras().getInt("adposion");

		SpotHelper.getInstance().setPackageName(mPckName);

		SpotHelper.getInstance().setSdkChannel(mChannel);

		SpotHelper.getInstance().setAdPos(mAdPos);
		prepareToShowAd();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		StarLog.e(TAG, "FbSpotActivity.onPostCreate = " + this);

		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		StarLog.e(TAG, "FbSpotActivity.onPostResume = " + this);
		super.onPostResume();
	}

	@Override
	protected void onRestart() {

		StarLog.e(TAG, "FbSpotActivity.onRestart = " + this);
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		StarLog.e(TAG, "FbSpotActivity.onRestoreInstanceState = " + this);

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		StarLog.e(TAG, "FbSpotActivity.onResume = " + this);
		super.onResume();
		Context context = getApplicationContext();
		StarLog.e(TAG, "FbSpotActivity.onResume, context=" + context);
	}

	/**
	 * Bound to the main looper because it is created on the main thread; it ignores msg.what and
	 * shows the ad for any message.
	 */
	private Handler mHandlerShow = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			showAd();
		}

	};

	private void prepareToShowAd() {
		StarLog.e(TAG, "FbSpotActivity.prepareToShowAd, loaded");
		// Waits 3 * 250 = 750 ms off the main thread. The post sits in finally, so it still
		// happens when the sleep is interrupted, because the return in catch runs finally first.
		new Thread() {
			public void run() {
				try {
					sleep(3 * 250);
				} catch (InterruptedException e) {
					return;
				} finally {
					mHandlerShow.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	private void showAd() {
		StarLog.e(TAG, "FbSpotActivity.showAd" + this);
		// Shows the ad only if the one created by MainActivity has finished loading; after a
		// failed load or a timeout this only logs.
		SpotHelper.getInstance().showInterstitial();
	}
}
