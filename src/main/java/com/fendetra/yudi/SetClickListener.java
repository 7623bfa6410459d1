/*
 * Click handler that begins setting this wallpaper. Through IntentUtils it shows the guide first,
 * or else opens the live-wallpaper chooser directly.
 */
package com.fendetra.yudi;

import android.app.Activity;
import android.view.View;

import com.fendetra.yudi.util.IntentUtils;

class SetClickListener implements View.OnClickListener {
	private final Activity activity;

	SetClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IntentUtils.setWallpaper(activity);
	}
}
