/*
 * The commit runs before the parent's onClick, so "guide" is already false when the chooser opens.
 * Later calls to IntentUtils.setWallpaper therefore skip the guide.
 */
package com.fendetra.yudi;

import android.view.View;

/**
 * Stores that the guide is not to be shown again, then goes on as Next does.
 */
class SkipClickListener extends NextClickListener {
	SkipClickListener(SetWallpaperGuidence activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.preferences.edit().putBoolean("guide", false).commit();
		super.onClick(v);
	}
}
