/*
 * Click handler that finishes the given activity; the screens' back buttons and back icons all
 * reuse it through subclasses.
 */
package com.fendetra.yudi;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen.
 */
class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
