/*
 * Every ad check resolves to the one static enabled flag and ignores its context, so tests control
 * ads by assigning enabled.
 */
package com.lllfy.newad.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK, which no registry serves: ads are on unless a test turns them off,
 * and an interstitial is only logged.
 */
public class AdController {
	public static final String TAG = "AdController";
	public static boolean enabled = true;

	public static boolean isAdEnabled(Context context) {
		return enabled;
	}

	public static void showInterstitial(Context context) {
		Log.i(TAG, "interstitial asked for");
	}
}
