/*
 * Acts only on ACTION_PACKAGE_ADDED and passes the package name taken from the intent's data. With
 * no callback set, every broadcast is ignored.
 */
package com.fendetra.yudi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the name of each added package on to the callback.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
	public interface Callback {
		void onPackageAdded(String packName);
	}

	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// For data "package:p3" the scheme-specific part is "p3".
		if (callback != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
			callback.onPackageAdded(intent.getData().getSchemeSpecificPart());
	}
}
