/*
 * Robolectric run that renders one activity to a PNG. Optional list files are first copied into
 * the update folder the app reads. The named activity is then built through its full start-up, and
 * the main looper is drained so posted work runs. Finally the window's decor view is drawn into a
 * bitmap of its own size. Native graphics mode makes the drawing produce real pixels.
 */
package com.fendetra.yudi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start, with Robolectric as its host: starts an activity (-Dactivity, PushActivity by
 * default) with storage mounted, after copying the acer and wallpaper lists from the folder
 * -Dlists, and writes a picture of its window to -Dpicture (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Mounted storage makes getExternalStorageDirectory usable for the copied lists and for
		// downloads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String lists = System.getProperty("lists");
		if (lists != null) {
			String pack = RuntimeEnvironment.getApplication().getPackageName();
			// The folder name keeps the dot before the package's last segment, so package a.b.app
			// gives livewallpaper365/.app/update.
			File dir = new File(Environment.getExternalStorageDirectory(), "livewallpaper365/"
					+ pack.substring(pack.lastIndexOf(".")) + "/update");
			dir.mkdirs();
			for (String name : new String[] { "acer", "wallpaper" }) {
				File list = new File(lists, name);
				// A list missing from the folder is skipped; an existing copy is overwritten.
				if (list.exists())
					Files.copy(list.toPath(), new File(dir, name).toPath(),
							StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Takes a simple class name in this package; a class that is not an Activity fails
		// asSubclass.
		Class<? extends Activity> type = Class.forName("com.fendetra.yudi."
				+ System.getProperty("activity", "PushActivity")).asSubclass(Activity.class);
		View view = Robolectric.buildActivity(type).setup().get().getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idle();
		// The decor view must have been laid out to a nonzero size, because createBitmap rejects
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File picture = new File(System.getProperty("picture", "target/start.png"));
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture of " + type.getSimpleName() + ": " + picture.getAbsolutePath());
	}
}
