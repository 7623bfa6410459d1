/*
 * Adds nothing to BackClickListener: a click finishes the activity.
 */
package com.fendetra.yudi;

import android.app.Activity;

class BackIconClickListener extends BackClickListener {
	BackIconClickListener(Activity activity) {
		super(activity);
	}
}
