/*
 * Same behaviour as BackClickListener under another name: a click finishes the activity.
 */
package com.fendetra.yudi;

import android.app.Activity;

class BackTextClickListener extends BackClickListener {
	BackTextClickListener(Activity activity) {
		super(activity);
	}
}
