/*
 * Eager singleton that writes each record as an info line "tag code userId", such as "aer_1 0 0".
 * The item argument is not written.
 */
package com.fendetra.yudi.util;

import android.util.Log;

/**
 * The statistics server is not part of this project: each record is written to the log.
 */
public class StatisticsManager {
	public static final String TAG = "Statistics";
	private static final StatisticsManager instance = new StatisticsManager();

	public static StatisticsManager getInstance() {
		return instance;
	}

	public void record(Object item, int code, String tag, String userId) {
		Log.i(TAG, tag + " " + code + " " + userId);
	}
}
