/*
 * Process-wide singleton, created lazily under a lock, that collects activities on a stack as
 * screens register them. It only adds them.
 */
package com.fendetra.yudi.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the activities that every screen adds.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null)
			instance = new AppManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
