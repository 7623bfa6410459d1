/*
 * Same as BackClickListener: a click finishes the activity.
 */
package com.fendetra.yudi;

import android.app.Activity;

class PreviewBackIconClickListener extends BackClickListener {
	PreviewBackIconClickListener(Activity activity) {
		super(activity);
	}
}
