// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a full-screen ad
// that reaches no network. A load answers later on the main thread, as the network's callback would.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	/**
	 * Set by tests only: loads answer onError with this instead of onAdLoaded.
	 */
	public static AdError testError = null;

	/**
	 * Set by tests only: loads give no answer at all.
	 */
	public static boolean testNoAnswer = false;

	private InterstitialAdListener mListener;
	private boolean mLoaded;

	/**
	 * Context and placementId are ignored here, while the SDK uses the placement id to request the
	 * ad.
	 */
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		if (testNoAnswer) {
			return;
		}
		final AdError error = testError;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					mListener.onError(InterstitialAd.this, error);
				} else {
					mLoaded = true;
					mListener.onAdLoaded(InterstitialAd.this);
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return mLoaded;
	}

	public void show() {
		if (mLoaded) {
			mLoaded = false;
			mListener.onInterstitialDisplayed(this);
		}
	}
}
