/*
 * Turns ManageService progress into the cell's status text, so 42 becomes "42%". At exactly 100 it
 * also passes the tag to the activity's downloadItem.
 */
package com.fendetra.yudi;

import com.fendetra.yudi.receiver.ManageReceiver;

class ManageCallback implements ManageReceiver.Callback {
	private final PushActivity activity;

	ManageCallback(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String tag, int percent) {
		activity.setItemText(tag, percent + "%");
		if (percent == 100)
			activity.downloadItem(tag);
	}
}
