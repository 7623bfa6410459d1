/*
 * Forwards the name of each added package to the activity, which marks the matching cell with a
 * star.
 */
package com.fendetra.yudi;

import com.fendetra.yudi.receiver.PackageChangeReceiver;

class PackageCallback implements PackageChangeReceiver.Callback {
	private final PushActivity activity;

	PackageCallback(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPackageAdded(String packName) {
		activity.markStarred(packName);
	}
}
