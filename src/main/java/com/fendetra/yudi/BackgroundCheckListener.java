/*
 * Writes the checkbox state to the settings activity's preferences on every change.
 * LiveWallpaperService reads "isBack", defaulting to true, when it creates an engine.
 */
package com.fendetra.yudi;

import android.widget.CompoundButton;

/**
 * Stores the background box's state as "isBack".
 */
class BackgroundCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingActivity activity;

	BackgroundCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.preferences.edit().putBoolean("isBack", isChecked).commit();
	}
}
