package com.star.luck.common;

public class CommonDefine {

	/**
	 * Placement id string; initView only reads it and logs it.
	 */
	public final static String SDK_KEY_FACEBOOK = "YOUR_FACEBOOK_PLACEMENT_ID";
}
