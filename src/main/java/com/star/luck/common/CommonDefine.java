package com.star.luck.common;

public class CommonDefine {

	/**
	 * Placement id string; initView logs it and loads the interstitial ad with it.
	 */
	public final static String SDK_KEY_FACEBOOK = "YOUR_FACEBOOK_PLACEMENT_ID";
}
