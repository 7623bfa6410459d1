/*
 * Click handler for the guide screen. The activity field is package-visible so SkipClickListener
 * can reach its preferences before this onClick runs.
 */
package com.fendetra.yudi;

import android.view.View;

/**
 * Opens the live-wallpaper chooser and closes the guide.
 */
class NextClickListener implements View.OnClickListener {
	final SetWallpaperGuidence activity;

	NextClickListener(SetWallpaperGuidence activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openWallpaperChooser();
		activity.finish();
	}
}
