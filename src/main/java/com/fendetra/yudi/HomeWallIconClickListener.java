package com.fendetra.yudi;

import android.app.Activity;

/**
 * Same as HomeWallClickListener: a click opens SettingActivity.
 */
class HomeWallIconClickListener extends HomeWallClickListener {
	HomeWallIconClickListener(Activity activity) {
		super(activity);
	}
}
