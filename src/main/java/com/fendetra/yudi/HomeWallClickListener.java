/*
 * Click handler that starts SettingActivity from the given activity. Because the context is an
 * activity, no new-task flag is needed. The icon subclass behaves the same way.
 */
package com.fendetra.yudi;

import android.app.Activity;
import android.view.View;

import com.fendetra.yudi.util.IntentUtils;

/**
 * Opens this wallpaper's own settings.
 */
class HomeWallClickListener implements View.OnClickListener {
	private final Activity activity;

	HomeWallClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.startActivity(activity, SettingActivity.class);
	}
}
