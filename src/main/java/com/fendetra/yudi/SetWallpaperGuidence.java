/*
 * Shows a guide screen with three images and "next" and "skip" buttons, and can open the system
 * live wallpaper chooser. Image and button sizes are fractions of the screen size held in
 * ScreenUtils. This screen never calls ScreenUtils.init itself.
 */
package com.fendetra.yudi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendetra.kh20160720.R;
import com.fendetra.yudi.util.AppManager;
import com.fendetra.yudi.util.ScreenUtils;

public class SetWallpaperGuidence extends android.app.Activity {
	private LinearLayout guideLayout;
	private ImageView guideImage1;
	private ImageView guideImage2;
	private ImageView guideImage3;
	private Button nextButton;
	private Button skipButton;

	SharedPreferences preferences;

	/**
	 * Starts the live wallpaper chooser action with request code 0.
	 */
	final void openWallpaperChooser() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent
				.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_wallpaper_guide);
		AppManager.getInstance().addActivity(this);
		preferences = getSharedPreferences("setinfo", MODE_PRIVATE);
		guideLayout = ((LinearLayout) findViewById(R.id.set_guide_lay));
		// An alpha of 50 out of 255 leaves the layout background mostly transparent.
		guideLayout.getBackground().setAlpha(50);
		guideImage1 = ((ImageView) findViewById(R.id.setting_guide_image1));
		// Sized from screen height: a 1920-pixel screen gives 320 by 480 pixels.
		guideImage1
				.setLayoutParams(new LinearLayout.LayoutParams(
						ScreenUtils.screenHeight / 6, ScreenUtils.screenHeight / 4));
		guideImage2 = ((ImageView) findViewById(R.id.setting_guide_image2));
		guideImage2.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.screenWidth / 2, ScreenUtils.screenWidth / 8));

		guideImage3 = ((ImageView) findViewById(R.id.setting_guide_image3));
		LinearLayout.LayoutParams image3Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The top margin is the converted dimension plus width/16 in integer division, e.g. 67
		// extra pixels on a 1080-wide screen.
		image3Params.setMargins(
				0,
				ScreenUtils.convertDimension
						(getApplicationContext(), getResources()
								.getDimension(
										R.dimen.setting_guide_image2_mar_top))
						+ ScreenUtils.screenWidth / 16, 0, 0);
		guideImage3.setLayoutParams(image3Params);

		nextButton = ((Button) findViewById(R.id.next));
		skipButton = ((Button) findViewById(R.id.no_long));
		// Each button is a third of the width by a ninth, e.g. 360 by 120 on a 1080-wide screen.
		nextButton.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.screenWidth / 3, ScreenUtils.screenWidth / 9));
		skipButton.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.screenWidth / 3, ScreenUtils.screenWidth / 9));
		nextButton.setOnClickListener(new NextClickListener(this));
		skipButton.setOnClickListener(new SkipClickListener(this));
	}

}
