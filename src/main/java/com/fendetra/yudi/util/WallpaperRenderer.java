/*
 * Frame loop driven by a Handler. start posts the renderer, and each run draws one frame and
 * reposts itself 40 ms later. Clearing the running flag ends the loop at the next run. drawFrame
 * and handleTouch share the shapes list, and each shape moves down every frame by a step scaled by
 * speed.
 */
package com.fendetra.yudi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fendetra.kh20160720.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Draws the wallpaper on the holder's canvas, one frame a run, while it is running: the background
 * picture (or a plain colour) under falling shapes AppConstants.size px across.
 */
public class WallpaperRenderer implements Runnable {
	/**
	 * Cap on shapes added at the top edge; touches can add more beyond it.
	 */
	private static final int SHAPES = 12;
	private final SurfaceHolder holder;
	private final Handler handler;
	private final List<PointF> shapes = new ArrayList<PointF>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private Bitmap background;
	private boolean running;

	public WallpaperRenderer(Context context, SurfaceHolder holder, Handler handler) {
		this.holder = holder;
		this.handler = handler;
		background = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.wall_background);
		paint.setColor(0xCCFFFFFF);
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void start() {
		handler.post(this);
	}

	@Override
	public void run() {
		// Returning without reposting is what stops the loop.
		if (!running)
			return;
		Canvas canvas = holder.lockCanvas();
		// lockCanvas can return null while the surface is not ready. The frame is skipped, but the
		// loop carries on.
		if (canvas != null) {
			try {
				drawFrame(canvas);
			} finally {
				holder.unlockCanvasAndPost(canvas);
			}
		}
		// 40 ms between frames gives at most 25 frames a second.
		handler.postDelayed(this, 40);
	}

	private void drawFrame(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if (AppConstants.showBackground && background != null)
			canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
		else
			canvas.drawColor(0xFF102030);
		// At most one new shape per frame. Each starts one size above the top edge, so it slides
		// into view.
		if (shapes.size() < SHAPES)
			shapes.add(new PointF(random.nextInt(width + 1), -AppConstants.size));
		for (Iterator<PointF> i = shapes.iterator(); i.hasNext();) {
			PointF shape = i.next();
			// The step is 4 px times speed per frame; at speed 1 and 25 frames a second that is
			// about 100 px a second.
			shape.y += 4 * AppConstants.speed;
			// A shape is removed once it lies more than size below the bottom edge. With size 20
			// and height 800, that is once y exceeds 820.
			if (shape.y - AppConstants.size > height)
				i.remove();
			else
				canvas.drawCircle(shape.x, shape.y, AppConstants.size / 2F, paint);
		}
	}

	/**
	 * Adds a shape where the finger is; yOffset is what lies above the surface.
	 */
	public void handleTouch(MotionEvent event, float yOffset) {
		shapes.add(new PointF(event.getX(), event.getY() - yOffset));
	}

	public void release() {
		if (background != null)
			background.recycle();
		// Null afterwards, so any later frame falls back to the plain colour.
		background = null;
	}
}
