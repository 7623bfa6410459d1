/*
 * Radio-group handler that saves a string through the settings activity. The key is fixed per
 * class: "size" here and "speed" in SpeedCheckListener.
 */
package com.fendetra.yudi;

import android.widget.RadioGroup;

/**
 * Stores the value that the checked button carries as its tag under "size".
 */
class SizeCheckListener implements RadioGroup.OnCheckedChangeListener {
	private final SettingActivity activity;
	private final String key;

	SizeCheckListener(SettingActivity activity) {
		this(activity, "size");
	}

	SizeCheckListener(SettingActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// -1 means no button is checked, so nothing is saved. Otherwise the checked button must
		// carry a String tag, or the cast fails.
		if (checkedId != -1)
			activity.savePreference(key, (String) group.findViewById(checkedId).getTag());
	}
}
