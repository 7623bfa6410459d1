/*
 * Previews the live wallpaper on a SurfaceView. Settings are copied from the "setinfo" preferences
 * into AppConstants. A WallpaperRenderer is built when the surface appears and stopped when the
 * surface goes away. Touches go to the renderer with an offset for the screen area above the
 * surface.
 */
package com.fendetra.yudi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetra.kh20160720.R;
import com.fendetra.yudi.util.AppConstants;
import com.fendetra.yudi.util.AppManager;
import com.fendetra.yudi.util.ScreenUtils;
import com.fendetra.yudi.util.WallpaperRenderer;

public class WallPreview extends Activity implements SurfaceHolder.Callback {
	/**
	 * Passed to each renderer; removeCallbacks on it with the renderer drops that renderer's
	 * queued runs.
	 */
	private final Handler handler = new Handler();
	private SharedPreferences preferences;
	private LinearLayout previewBackLayout;
	private ImageView previewBackIcon;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	WallpaperRenderer renderer;
	/**
	 * Last surface height from surfaceChanged, used for the touch offset.
	 */
	private float surfaceHeight;
	private TextView setButtonText;
	private TextView backText;

	/**
	 * Defaults of speed 1.0 and size 20 apply when settings were never saved; size is truncated,
	 * so 20.7 becomes 20. This runs before the surface callback is added, so the values are set
	 * before any renderer exists.
	 */
	private void loadPreferences() {
		AppConstants.showBackground = this.preferences.getBoolean("isBack", true);

		AppConstants.speed = this.preferences.getFloat("speed", 1.0F);
		AppConstants.size = ((int) this.preferences.getFloat("size", 20.0F));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		AppManager.getInstance().addActivity(this);
		preferences = getSharedPreferences("setinfo", MODE_PRIVATE);
		setButtonText = ((TextView) findViewById(R.id.preview_set));
		backText = ((TextView) findViewById(R.id.back_slet));
		surfaceView = ((SurfaceView) findViewById(R.id.wall_preview));
		previewBackLayout = ((LinearLayout) findViewById(R.id.preview_back));
		setButtonText.setOnClickListener(new SetClickListener(this));
		backText.setOnClickListener(new BackTextClickListener(this));
		previewBackLayout
				.setOnClickListener(new PreviewBackClickListener(this));
		previewBackIcon = ((ImageView) findViewById(R.id.preview_back_icon));
		previewBackIcon
				.setOnClickListener(new PreviewBackIconClickListener(this));
		loadPreferences();
		this.surfaceHolder = this.surfaceView.getHolder();
		this.surfaceHolder.addCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stop the renderer, if its surface made one, and drop its posted runs, then finish, so the
		// preview never outlives leaving the screen.
		if (renderer != null) {
			renderer.setRunning(false);
			handler.removeCallbacks(renderer);
		}
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The offset is screen height minus the surface height set in surfaceChanged, e.g.
		// 1920 - 1776 = 144. Before the first surfaceChanged it is the full screen height.
		renderer.handleTouch(event, ScreenUtils.screenHeight - surfaceHeight);
		return super.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		surfaceHeight = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new renderer is created every time the surface is created.
		renderer = new WallpaperRenderer(getApplicationContext(), holder,
				handler);
		renderer.setRunning(true);
		renderer.start();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the loop and releases the renderer, then removes its queued runs from the handler.
		renderer.setRunning(false);
		this.renderer.release();
		handler.removeCallbacks(this.renderer);
	}

}
