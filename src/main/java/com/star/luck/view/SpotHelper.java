/*
 * Process-wide holder of the interstitial ad object. MainActivity creates the ad through
 * initInterstitialAd, and SpotActivity later shows it through showInterstitial, after setting the
 * package, channel and position values.
 */
package com.star.luck.view;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.star.lib.log.StarLog;

public class SpotHelper {

	private final static String TAG = "";
	private static SpotHelper mInstance = null;
	private Context mContext;
	private InterstitialAd mInterstitialAd;
	private String mPackageName;
	private int mSdkChannel;
	private int mAdPos;

	/**
	 * Created lazily without locking; all its callers run on the main thread.
	 */
	public static SpotHelper getInstance() {
		if (mInstance == null) {
			mInstance = new SpotHelper();
		}
		return mInstance;
	}

	public InterstitialAd initInterstitialAd(Context ctx, String spotId) {
		// Replaces any earlier ad on each call, so showInterstitial acts on the most recent one.
		mInterstitialAd = new InterstitialAd(ctx, spotId);
		return mInterstitialAd;
	}

	public void setPackageName(String pkg) {
		mPackageName = pkg;
	}

	public void setSdkChannel(int sdk) {
		mSdkChannel = sdk;
	}

	public void setAdPos(int pos) {
		mAdPos = pos;
	}

	/**
	 * <p>显示插屏</p>
	 */
	public void showInterstitial() {

		StarLog.e(TAG, "FbSpotHelper.showInterstitial begin");
		try {
			if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
				mInterstitialAd.show();
				StarLog.e(TAG, "FbSpotHelper.showInterstitial ok");
			} else {
				StarLog.e(TAG, "FbSpotHelper.showInterstitial not ready");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		StarLog.e(TAG, "FbSpotHelper.showInterstitial end");
	}
}
