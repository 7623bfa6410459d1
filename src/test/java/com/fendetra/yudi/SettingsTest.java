/*
 * Checks that the size, speed and background choices in SettingActivity are stored in the
 * "setinfo" preferences, restored by a fresh activity, and copied into AppConstants when
 * WallPreview opens. The preview must queue its renderer once its surface exists, and on pause it
 * must drop the renderer and finish, even when no surface was ever made.
 */
package com.fendetra.yudi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.fendetra.kh20160720.R;
import com.fendetra.yudi.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void choicesAreStoredRestoredAndPreviewed() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.findViewById(R.id.size_big).performClick();
		settings.findViewById(R.id.speed_small).performClick();
		// One click on this layout is expected to turn the background off, stored as isBack=false.
		settings.findViewById(R.id.but_background_lay).performClick();
		SharedPreferences preferences = settings.getSharedPreferences("setinfo", 0);
		// size_big maps to 32 and speed_small to 0.5, and the zero delta means the stored floats
		// must match exactly.
		assertEquals(32F, preferences.getFloat("size", 0), 0);
		assertEquals(0.5F, preferences.getFloat("speed", 0), 0);
		assertFalse(preferences.getBoolean("isBack", true));

		// A new activity reads the same preferences, so its checked buttons must show the stored
		// choices.
		SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
		assertEquals(R.id.size_big, ((RadioGroup) again.findViewById(R.id.but_size_select))
				.getCheckedRadioButtonId());
		assertEquals(R.id.speed_small, ((RadioGroup) again.findViewById(R.id.but_speed_select))
				.getCheckedRadioButtonId());
		assertFalse(((CheckBox) again.findViewById(R.id.but_back_select)).isChecked());

		again.findViewById(R.id.but_preview).performClick();
		ActivityController<WallPreview> controller = Robolectric.buildActivity(WallPreview.class,
				shadowOf(again).getNextStartedActivity()).setup();
		WallPreview preview = controller.get();
		// Opening the preview copies the stored choices into static AppConstants fields, with size
		// held as the integer 32.
		assertEquals(32, AppConstants.size);
		assertEquals(0.5F, AppConstants.speed, 0);
		assertFalse(AppConstants.showBackground);
		// The surface callback is called directly, then the looper is idled, so the render loop
		// has started before the check.
		preview.surfaceCreated(((SurfaceView) preview.findViewById(R.id.wall_preview)).getHolder());
		shadowOf(Looper.getMainLooper()).idle();
		Handler handler = ReflectionHelpers.getField(preview, "handler");
		assertTrue(handler.hasCallbacks(preview.renderer));
		// A pause must both remove the queued renderer and finish the activity.
		controller.pause();
		assertFalse(handler.hasCallbacks(preview.renderer));
		assertTrue(preview.isFinishing());
	}

	@Test
	public void previewLeftBeforeItsSurface() {
		// Pausing before any surface is created must still finish the preview.
		WallPreview preview = Robolectric.buildActivity(WallPreview.class).setup().pause().get();
		assertTrue(preview.isFinishing());
	}
}
