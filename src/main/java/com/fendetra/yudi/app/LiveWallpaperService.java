/*
 * Supplies a wallpaper engine that copies the saved settings into AppConstants, then drives a
 * WallpaperRenderer on its handler while the wallpaper is visible. The renderer is created with
 * the surface and started or stopped by visibility changes. It also receives touches and is
 * released when the surface goes away.
 */
package com.fendetra.yudi.app;

import android.content.SharedPreferences;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fendetra.yudi.util.AppConstants;
import com.fendetra.yudi.util.WallpaperRenderer;

/**
 * The app's own live wallpaper, drawn as the preview draws it.
 */
public class LiveWallpaperService extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
		return new RendererEngine();
	}

	class RendererEngine extends Engine {
		/**
		 * Bound to the looper of the thread that creates the engine; the renderer posts its frames
		 * here.
		 */
		final Handler handler = new Handler();
		WallpaperRenderer renderer;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			// The settings are read once per engine, so later changes take effect with the next
			// engine.
			SharedPreferences preferences = getSharedPreferences("setinfo", MODE_PRIVATE);
			AppConstants.showBackground = preferences.getBoolean("isBack", true);
			AppConstants.speed = preferences.getFloat("speed", 1.0F);
			// size is read as a float and truncated, so 20.7 becomes 20.
			AppConstants.size = (int) preferences.getFloat("size", 20.0F);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			renderer = new WallpaperRenderer(getApplicationContext(), holder, handler);
			// Starts drawing at once if the wallpaper is already visible when the surface appears.
			onVisibilityChanged(isVisible());
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Removing queued frames first stops a hide-then-show sequence from running two frame
			// loops on the handler.
			handler.removeCallbacks(renderer);
			renderer.setRunning(visible);
			if (visible)
				renderer.start();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// An offset of 0 treats the touch coordinates as surface coordinates.
			renderer.handleTouch(event, 0);
			super.onTouchEvent(event);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Stopping and unqueueing before release means no later frame uses the recycled
			// background.
			renderer.setRunning(false);
			handler.removeCallbacks(renderer);
			renderer.release();
			super.onSurfaceDestroyed(holder);
		}
	}
}
