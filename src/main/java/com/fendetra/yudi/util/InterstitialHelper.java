/*
 * Single entry point that asks the ad controller to show an interstitial.
 */
package com.fendetra.yudi.util;

import android.content.Context;

import com.lllfy.newad.core.AdController;

public class InterstitialHelper {
	public static void show(Context context) {
		AdController.showInterstitial(context);
	}
}
