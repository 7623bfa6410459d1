/*
 * Starts screens, and the wallpaper setup flow, from any context.
 */
package com.fendetra.yudi.util;

import android.content.Context;
import android.content.Intent;

import com.fendetra.yudi.SetWallpaperGuidence;

public class IntentUtils {
	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * Shows the guide while "guide" is true, else opens the live-wallpaper chooser at once.
	 */
	public static void setWallpaper(Context context) {
		// "guide" defaults to true in the "setinfo" preferences, so the guide shows until
		// SkipClickListener stores false.
		if (context.getSharedPreferences("setinfo", Context.MODE_PRIVATE).getBoolean("guide", true)) {
			startActivity(context, SetWallpaperGuidence.class);
			return;
		}
		Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		// NEW_TASK lets the chooser start from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
