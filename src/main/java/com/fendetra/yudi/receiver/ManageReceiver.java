/*
 * Receiver for ManageService.ACTION whose callback the screen sets. Broadcasts that arrive before
 * setCallback, or after the callback is set to null, are dropped. A missing progress extra reads
 * as 0.
 */
package com.fendetra.yudi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands ManageService's progress broadcasts on to the callback.
 */
public class ManageReceiver extends BroadcastReceiver {
	public interface Callback {
		void onProgress(String tag, int percent);
	}

	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callback != null)
			callback.onProgress(intent.getStringExtra("tag"), intent.getIntExtra("progress", 0));
	}
}
