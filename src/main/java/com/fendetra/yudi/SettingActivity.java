/*
 * Settings screen for the wallpaper's background toggle, size and speed, stored in the "setinfo"
 * preferences that WallPreview reads. onCreate finds the views, hides the set-wallpaper entry when
 * the intent has extras, and binds listeners. Only then does it load preferences and restore saved
 * values into the controls. Back, preview and set-wallpaper taps are handled in onClick; the
 * checkbox and radio groups have their own listeners.
 */
package com.fendetra.yudi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fendetra.kh20160720.R;
import com.fendetra.yudi.util.AppManager;
import com.fendetra.yudi.util.IntentUtils;
import com.fendetra.yudi.util.ScreenUtils;

public class SettingActivity extends Activity implements View.OnClickListener {
	private LinearLayout backLayout;
	private ImageView backIcon;
	private LinearLayout previewLayout;
	private LinearLayout backgroundLayout;
	private RadioGroup sizeGroup;
	private RadioGroup speedGroup;
	private CheckBox backgroundCheckBox;
	private TextView setWallpaperText;
	private ScrollView scrollView;
	SharedPreferences preferences;

	private void bindListeners() {
		backgroundCheckBox
				.setOnCheckedChangeListener(new BackgroundCheckListener(this));
		backLayout.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		previewLayout.setOnClickListener(this);
		setWallpaperText.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);
		sizeGroup.setOnCheckedChangeListener(new SizeCheckListener(this));
		speedGroup.setOnCheckedChangeListener(new SpeedCheckListener(this));
	}

	/**
	 * Stores value as a float, so a non-numeric string throws NumberFormatException. commit writes
	 * synchronously before returning.
	 */
	final void savePreference(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, Float.parseFloat(value));
		editor.commit();
	}

	/**
	 * Float equality works here when the stored value was parsed from the same resource string. A
	 * stored value matching none of the three leaves the group's check unchanged. Missing keys
	 * default to the mid values and to a checked background.
	 */
	private void restoreSelections() {
		backgroundCheckBox.setChecked(preferences.getBoolean("isBack", true));
		float f = preferences.getFloat("size",
				Float.parseFloat(getString(R.string.setting_item_size_mid)));
		if (f == Float.parseFloat(getString(R.string.setting_item_size_small))) {
			sizeGroup.check(R.id.size_small);
		}
		if (f == Float.parseFloat(getString(R.string.setting_item_size_mid))) {
			sizeGroup.check(R.id.size_mid);
		}
		if (f == Float.parseFloat(getString(R.string.setting_item_size_big))) {
			sizeGroup.check(R.id.size_big);
		}
		f = preferences
				.getFloat(
						"speed",
						Float.parseFloat(getString(R.string.setting_item_speed_mid_value)));
		if (f == Float
				.parseFloat(getString(R.string.setting_item_speed_small_value))) {
			speedGroup.check(R.id.speed_small);
		}
		if (f == Float
				.parseFloat(getString(R.string.setting_item_speed_mid_value))) {
			speedGroup.check(R.id.speed_mid);
		}
		if (f == Float
				.parseFloat(getString(R.string.setting_item_speed_big_value))) {
			speedGroup.check(R.id.speed_big);
		}

	}

	private void findViews() {
		backLayout = ((LinearLayout) findViewById(R.id.setting_back));
		backIcon = ((ImageView) findViewById(R.id.setting_back_icon));
		scrollView = ((ScrollView) findViewById(R.id.set_scrollView));
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		previewLayout = ((LinearLayout) findViewById(R.id.but_preview));
		backgroundLayout = ((LinearLayout) findViewById(R.id.but_background_lay));
		sizeGroup = ((RadioGroup) findViewById(R.id.but_size_select));
		speedGroup = ((RadioGroup) findViewById(R.id.but_speed_select));
		backgroundCheckBox = ((CheckBox) findViewById(R.id.but_back_select));
		setWallpaperText = ((TextView) findViewById(R.id.set_wallpaper));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.setting_back_icon:
			finish();
			break;
		case R.id.but_preview:
			IntentUtils.startActivity(this, WallPreview.class);
			break;
		// Tapping the row flips the checkbox, which also fires its change listener.
		case R.id.but_background_lay:

			if (backgroundCheckBox.isChecked()) {
				backgroundCheckBox.setChecked(false);
				break;
			}
			backgroundCheckBox.setChecked(true);
			break;
		case R.id.set_wallpaper:
			IntentUtils.setWallpaper(this);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings);
		AppManager.getInstance().addActivity(this);
		// Screen size is measured only if no earlier screen did.
		if (ScreenUtils.screenWidth == 0 || ScreenUtils.screenHeight == 0) {
			ScreenUtils.init(this);
		}
		this.findViews();
		// Any extras in the launching intent hide the set-wallpaper entry.
		if (this.getIntent().getExtras() != null) {
			this.setWallpaperText.setVisibility(View.GONE);
		} else {
			this.setWallpaperText.setVisibility(View.VISIBLE);
		}
		this.bindListeners();
		preferences = this.getSharedPreferences("setinfo", MODE_PRIVATE);
		// Listeners are already bound, so the checkbox and RadioGroup.check calls made here fire
		// them as well.
		this.restoreSelections();
	}
}
