/*
 * Robolectric tests of the set-wallpaper path, checking that the first press of set_wallpaper
 * opens the guide, whose no_long button stores guide=false, starts the live wallpaper chooser and
 * finishes, after which later presses go straight to the chooser. They also check that a
 * preview-mode launch hides the button, and that the live wallpaper engine keeps its renderer
 * queued only while visible.
 */
package com.fendetra.yudi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.fendetra.kh20160720.R;
import com.fendetra.yudi.app.LiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest {
	private static final String CHOOSER = "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER";

	@Test
	public void guideThenChooser() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.findViewById(R.id.set_wallpaper).performClick();
		Intent guide = shadowOf(settings).getNextStartedActivity();
		assertEquals(SetWallpaperGuidence.class.getName(), guide.getComponent().getClassName());

		SetWallpaperGuidence guidence = Robolectric.buildActivity(SetWallpaperGuidence.class, guide)
				.setup().get();
		// This click is expected to write guide=false into the shared "setinfo" preferences, which
		// is why the later click on settings skips the guide.
		guidence.findViewById(R.id.no_long).performClick();
		assertFalse(settings.getSharedPreferences("setinfo", 0).getBoolean("guide", true));
		assertEquals(CHOOSER, shadowOf(guidence).getNextStartedActivity().getAction());
		assertTrue(guidence.isFinishing());

		settings.findViewById(R.id.set_wallpaper).performClick();
		assertEquals(CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
	}

	@Test
	public void pickerHidesSetButton() {
		// PREVIEW_MODE set to true makes SettingActivity act as if opened for a preview, so the
		// set button must be gone.
		Intent intent = new Intent().putExtra("android.service.wallpaper.PREVIEW_MODE", true);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup()
				.get();
		assertEquals(View.GONE, settings.findViewById(R.id.set_wallpaper).getVisibility());
	}

	@Test
	public void engineRendersWhileVisible() {
		WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaperService.class)
				.create().get().onCreateEngine();
		// The host's lifecycle calls are made by hand, with create and surface creation first,
		// before visibility is changed.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// Idling runs the work posted so far, so the renderer must still be pending afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		// The private fields are read by reflection, so renaming handler or renderer in the engine
		// breaks this test.
		Handler handler = ReflectionHelpers.getField(engine, "handler");
		Runnable renderer = ReflectionHelpers.getField(engine, "renderer");
		assertTrue(handler.hasCallbacks(renderer));
		// Hiding must drop the queued renderer at once, with no idling in between.
		engine.onVisibilityChanged(false);
		assertFalse(handler.hasCallbacks(renderer));
	}
}
