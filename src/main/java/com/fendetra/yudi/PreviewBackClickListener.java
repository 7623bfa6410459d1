/*
 * Same as BackClickListener: a click finishes the activity.
 */
package com.fendetra.yudi;

import android.app.Activity;

class PreviewBackClickListener extends BackClickListener {
	PreviewBackClickListener(Activity activity) {
		super(activity);
	}
}
