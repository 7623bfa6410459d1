/*
 * Only the preference key differs from SizeCheckListener.
 */
package com.fendetra.yudi;

/**
 * Stores the checked button's value under "speed".
 */
class SpeedCheckListener extends SizeCheckListener {
	SpeedCheckListener(SettingActivity activity) {
		super(activity, "speed");
	}
}
