/*
 * Shows a grid that mixes promoted wallpaper packages with ad entries and updates each cell's
 * status text as packages change. onCreate registers two broadcast receivers. It parses the JSON
 * that ConfigReader returns for the keys "acer" and "wallpaper" into lists. initData then filters
 * and orders those lists into displayList, which backs the grid adapter. Entries are dropped when
 * their package is this app or an installed live wallpaper; ads are also dropped when their app is
 * installed. Cells and items are matched by tags of the form "wall_<id>" or "aer_<id>".
 */
package com.fendetra.yudi;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lllfy.newad.core.AdController;
import com.fendetra.kh20160720.R;
import com.fendetra.yudi.adapter.GridItemHolder;
import com.fendetra.yudi.adapter.WallpaperGridAdapter;
import com.fendetra.yudi.app.BaseActivity;
import com.fendetra.yudi.app.ManageService;
import com.fendetra.yudi.dao.AdInfoBean;
import com.fendetra.yudi.dao.WallpaperInfoBean;
import com.fendetra.yudi.util.AppConstants;
import com.fendetra.yudi.util.AppFileUtils;
import com.fendetra.yudi.util.AppManager;
import com.fendetra.yudi.util.ConfigReader;
import com.fendetra.yudi.util.InterstitialHelper;
import com.fendetra.yudi.util.RandomUtils;
import com.fendetra.yudi.util.ScreenUtils;
import com.fendetra.yudi.util.StatisticsManager;
import com.fendetra.yudi.util.UrlNameUtils;
import com.fendetra.yudi.receiver.ManageReceiver;
import com.fendetra.yudi.receiver.PackageChangeReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class PushActivity extends BaseActivity {
	private GridView pushGrid;
	private WallpaperGridAdapter adapter;
	/**
	 * Filled from the "picture" array of the acer config and filtered by removeWallpaperByPackage;
	 * nothing here copies it into displayList.
	 */
	private ArrayList wallpaperBeans = new ArrayList();
	/**
	 * Wallpapers from the wallpaper config. Those whose APK is already downloaded move to
	 * displayList; the rest are copied there by interleaveAds.
	 */
	private ArrayList pendingWallpapers = new ArrayList();
	/**
	 * Ads from the "aer" array; loadRandomAd takes one out and interleaveAds places the rest.
	 */
	private ArrayList adBeans = new ArrayList();
	/**
	 * Grid order of mixed WallpaperInfoBean and AdInfoBean items, shared with the adapter built in
	 * onCreate.
	 */
	private List displayList = new ArrayList();
	public SharedPreferences preferences;
	private LinearLayout backLayout;
	private ImageView backIcon;
	private LinearLayout homeWallLayout;
	private ImageView homeWallIcon;
	/**
	 * Read from preference "userid" (default "0") and attached to every statistics record.
	 */
	public String userId;
	private PackageManager packageManager;
	private ManageReceiver manageReceiver;
	private PackageChangeReceiver packageReceiver;

	private void setGridAdapter(WallpaperGridAdapter gridAdapter) {
		this.pushGrid.setAdapter(gridAdapter);
	}

	/**
	 * Walks only the grid's current child views, which are the cells on screen. It sets the status
	 * text of each one whose holder tag equals itemTag; a null itemTag changes nothing.
	 */
	final void setItemText(String itemTag, String text) {
		int j = this.pushGrid.getChildCount();
		for (int i = 0;; i++) {
			if (i >= j)
				return;
			GridItemHolder holder = (GridItemHolder) this.pushGrid
					.getChildAt(i).getTag();
			if ((itemTag != null)
					&& (itemTag.equals(holder.itemTag)))
				holder.statusText.setText(text);
		}
	}

	/**
	 * Package add and remove broadcasts carry a "package:" data URI, so their filter needs that
	 * scheme to match. Any exception is printed and swallowed.
	 */
	private void registerReceivers() {
		IntentFilter filter;
		try {
			filter = new IntentFilter();
			filter.addAction("android.intent.action.PACKAGE_ADDED");
			filter.addAction("android.intent.action.PACKAGE_REMOVED");
			filter.addDataScheme("package");
			registerReceiver(this.packageReceiver, filter);
			filter = new IntentFilter();
			filter.addAction(ManageService.ACTION);
			registerReceiver(this.manageReceiver, filter);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Must run before initData, which filters and merges the lists these two parses fill.
	 */
	private void loadRemoteLists() {
		parseAdList(ConfigReader.readConfig(this, "acer"));
		parseWallpaperList(ConfigReader.readConfig(this, "wallpaper"));
	}

	/**
	 * Resolves the tag to an item and passes that item's file to AppFileUtils.openDownloadedFile.
	 * Wallpapers come from download/wallpaper and anything else is treated as an ad under
	 * download/aer, named after its URL. An unknown tag does nothing.
	 */
	final void downloadItem(String tag) {
		Object item = findItemByTag(tag);
		if (item != null) {
			if ((item instanceof WallpaperInfoBean)) {
				AppFileUtils.openDownloadedFile(
						this,
						Environment.getExternalStorageDirectory()
								+ "/livewallpaper365/download/wallpaper",
						UrlNameUtils.getFileName(((WallpaperInfoBean) item)
								.getApkUrl()));
			} else {
				AppFileUtils.openDownloadedFile(
						this,
						Environment.getExternalStorageDirectory()
								+ "/livewallpaper365/download/aer",
						UrlNameUtils.getFileName(((AdInfoBean) item).getUrl()));
			}
		}
	}

	/**
	 * Order matters: own and installed packages are filtered first; the random ad is added next,
	 * so it becomes the first grid entry. Installed wallpapers are removed before anything is
	 * moved. Downloaded APKs are looked for only when external storage is mounted, and
	 * interleaving comes last.
	 */
	private void initData() {
		removeWallpaperByPackage(getPackageName());
		removeInstalledAds();
		loadRandomAd();
		queryWallpaperServices();
		if (Environment.getExternalStorageState().equals(
				"mounted"))
			moveDownloadedToDisplay();
		interleaveAds();
	}

	/**
	 * Both arrays are read before any entry is built, so a missing "aer" or "picture" key adds
	 * nothing. Picture entries fill wallpaperBeans before aer entries fill adBeans. A bad entry
	 * stops parsing there, keeping what was already added.
	 */
	private void parseAdList(String json) {
		try {
			JSONArray adArray = new JSONObject(json)
					.getJSONArray("aer");
			JSONArray pictureArray = new JSONObject(json)
					.getJSONArray("picture");
			int i = 0;

			for (;;) {
				if (i >= pictureArray.length()) {
					i = 0;
					while (i < adArray.length()) {
						JSONObject adJson = adArray
								.getJSONObject(i);
						AdInfoBean adBean = new AdInfoBean(
								adJson.getString("id"),
								adJson.getString("name"),
								adJson.getString("type"),
								adJson.getString("url"), adJson
										.getString("packname"), adJson
										.getString("image"));
						adBeans.add(adBean);
						i++;
					}
					return;
				}
				JSONObject pictureJson = pictureArray.getJSONObject(i); 
				WallpaperInfoBean wallpaperBean = new WallpaperInfoBean(
						pictureJson.getString("id"),
						pictureJson.getString("name"),
						pictureJson.getString("image"),
						pictureJson.getString("apk"),
						pictureJson.getString("packname"),
						pictureJson.getString("version"),
						pictureJson.getString("versioncode"));
				wallpaperBeans.add(wallpaperBean);
				i++;
				continue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps relative order. For example, pending [A, B, C] with only B downloaded leaves [A, C]
	 * pending and appends B to displayList.
	 */
	private void moveDownloadedToDisplay() {
		for (int i = 0;; i++) {
			if (i >= this.pendingWallpapers.size())
				return;
			if (ConfigReader.fileExists(
					Environment.getExternalStorageDirectory().getPath()
							+ "/livewallpaper365/download/wallpaper"
							+ File.separator
							+ UrlNameUtils.getFileName(((WallpaperInfoBean) this.pendingWallpapers
									.get(i)).getApkUrl())

					)) {
				displayList.add(pendingWallpapers.remove(i));
				// Offsets the removal so the element that slid into index i is checked next.
				i--;
			}
		}

	}

	/**
	 * This config is a bare JSON array; an error keeps the entries parsed before it.
	 */
	private void parseWallpaperList(String json) {
		try {
			JSONArray wallpaperArray = new JSONArray(json);
			int i = 0;
			for (;;) {
				if (i >= wallpaperArray.length())
					return;
				JSONObject wallpaperJson = wallpaperArray.getJSONObject(i);
				WallpaperInfoBean wallpaperBean = new WallpaperInfoBean(
						wallpaperJson.getString("id"),
						wallpaperJson.getString("name"),
						wallpaperJson.getString("image"),
						wallpaperJson.getString("apk"),
						wallpaperJson.getString("packname"),
						wallpaperJson.getString("version"),
						wallpaperJson.getString("versioncode"));
				pendingWallpapers.add(wallpaperBean);
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// puts an ad before every sixth entry while ads are enabled
	private void interleaveAds() {
		// k counts ad slots, not ads placed, so once it passes adBeans.size() further slots stay
		// empty.
		int k = 0;
		// Example: with the random ad already in displayList (size 1), five wallpapers bring the
		// size to 6. That triggers ad k=0 before the next wallpaper, and the next slot comes at
		// size 12. Pending wallpapers are copied, not removed.
		for (int j = 0;; j++) {
			if (j >= this.pendingWallpapers.size())
				return;
			if ((AdController
					.isAdEnabled(this))
					&& (displayList.size() % 6 == 0)) {
				if (k < adBeans.size()) {
					this.displayList.add(this.adBeans.get(k));
					// Each ad placed records a type 0 statistic under "aer_<id>".
					StatisticsManager.getInstance().record(this.adBeans.get(k), 0,
							"aer_" + ((AdInfoBean) adBeans.get(k)).getId(), this.userId);
				}
				k++;
			}
			this.displayList.add(pendingWallpapers.get(j));
		}

	}

	/**
	 * Lists every live wallpaper service installed, with meta-data. A WallpaperInfo is built from
	 * each, which parses the wallpaper's XML description; services whose description can't be read
	 * are logged and skipped.
	 */
	private void queryWallpaperServices() {
		Intent intent = new Intent("android.service.wallpaper.WallpaperService");
		List services = this.packageManager.queryIntentServices(intent,
				PackageManager.GET_META_DATA);
		for (int i = 0;; i++) {
			if (i >= services.size()) {
				return;
			}
			ResolveInfo resolveInfo = (ResolveInfo) services.get(i);
			ServiceInfo serviceInfo = resolveInfo.serviceInfo;
			WallpaperInfo wallpaperInfo = null;
			try {
				wallpaperInfo = new WallpaperInfo(this, resolveInfo);
			} catch (XmlPullParserException xmlException) {
				Log.e("PushActivity", "Skipping wallpaper "
						+ serviceInfo, xmlException);
				continue;
			} catch (IOException ioException) {
				Log.e("PushActivity", "Skipping wallpaper " + serviceInfo,
						ioException);
				continue;
			}
			// Another package already installed as a live wallpaper is removed from both wallpaper
			// lists, so it isn't offered again.
			if (!wallpaperInfo.getPackageName().equals(getPackageName()))
				removeWallpaperByPackage(wallpaperInfo.getPackageName());
		}

	}

	private void initViews() {
		// Fills the shared paths and screen size only if no earlier screen did. The suffix keeps
		// the leading dot: package "a.b.c" gives ".c" and imageDir "/livewallpaper365/.c/image".
		if ((AppConstants.imageDir == null) ||  (
				AppConstants.updateDir == null)) {
			final String packageSuffix = getPackageName().substring(getPackageName().lastIndexOf("."));
			Log.e("PushActivity", packageSuffix);
					
					AppConstants.imageDir = "/livewallpaper365/" + packageSuffix + "/image";
					AppConstants.updateDir = "/livewallpaper365/" + packageSuffix + "/update";
		}
		if ((ScreenUtils.screenWidth == 0) || (ScreenUtils.screenHeight == 0))
			ScreenUtils.init(this);
		preferences = getSharedPreferences("setinfo", MODE_PRIVATE);
		pushGrid = ((GridView) findViewById(R.id.pushPage));
		backLayout = ((LinearLayout) findViewById(R.id.push_back));
		backLayout.setOnClickListener(new BackClickListener(this));
		backIcon = ((ImageView) findViewById(R.id.push_back_icon));
		backIcon.setOnClickListener(new BackIconClickListener(this));
		homeWallLayout = ((LinearLayout) findViewById(R.id.home_wall_lay));
		homeWallLayout.setOnClickListener(new HomeWallClickListener(this));
		homeWallIcon = ((ImageView) findViewById(R.id.home_wall_icon));
		homeWallIcon.setOnClickListener(new HomeWallIconClickListener(this));
	}

	/**
	 * Moves one randomly chosen ad out of adBeans into displayList, so interleaveAds cannot place
	 * it a second time, and records a type 0 statistic for it.
	 */
	public void loadRandomAd() {
		if (AdController
				.isAdEnabled(this)
				&& adBeans.size() > 0) {
			int i = RandomUtils.randomIndex(this.adBeans.size());
			AdInfoBean adBean = (AdInfoBean) adBeans.get(i);
			displayList.add(adBeans.remove(i));
			StatisticsManager.getInstance().record(adBean, 0, "aer_" + adBean.getId(),
					this.userId);
		}
	}

	/**
	 * Handles the first display entry whose package name matches and then stops; wallpapers are
	 * tested before ads. The match records a type 1 statistic and sets its on-screen cell to the
	 * star text. A wallpaper match also shows an interstitial unless preference "inslook" is
	 * false.
	 */
	public void markStarred(String packName) {
		for (int j = 0;; j++) {
			if (j >= displayList.size()) {
				return;
			}
			Object item = displayList.get(j);
			if (((item instanceof WallpaperInfoBean))
					&& (((WallpaperInfoBean) item).getPackName()
							.equals(packName))) {
				StatisticsManager.getInstance()
						.record(item, 1,
								"wall_" + ((WallpaperInfoBean) item).getId(), this.userId);

				this.setItemText("wall_" + ((WallpaperInfoBean) item).getId(),
						this.getString(R.string.star));
				if (preferences.getBoolean("inslook", true))
					InterstitialHelper.show(this);
				break;
			}
			if (((item instanceof AdInfoBean))
					&& (((AdInfoBean) item).getPackName()
							.equals(packName))) {
				StatisticsManager.getInstance()
						.record(item, 1,
								"aer_" + ((AdInfoBean) item).getId(), this.userId);
				setItemText("aer_" + ((AdInfoBean) item).getId(),
						this.getString(R.string.star));
				break;
			}
		}
	}


	/**
	 * The id is the text after the first underscore, e.g. "wall_12" gives "12", and the prefix is
	 * checked with contains. A tag without an underscore uses the whole tag as its id. Returns the
	 * first match or null.
	 */
	public Object findItemByTag(String tag) {
		String id = tag.substring(tag.indexOf("_") + 1);
		for (int i = 0;; i++) {
			if (i >= displayList.size()) {
				return null;
			}
			WallpaperInfoBean wallpaper;
			if ((displayList.get(i) instanceof WallpaperInfoBean)) {
				wallpaper = (WallpaperInfoBean) displayList.get(i);
				if ((wallpaper.getId().equals(id))
						&& (tag.contains("wall_")))
					return wallpaper;
				continue;
			}
			AdInfoBean ad;
			if ((displayList.get(i) instanceof AdInfoBean)) {
				ad = (AdInfoBean) displayList.get(i);
				if ((ad.getId().equals(id))
						&& (tag.contains("aer_")))
					return ad;
			}
		}
	}

	public void removeInstalledAds() {
		for (int i = 0;; i++) {
			if (i >= adBeans.size())
				return;
			// Installed ads are dropped; the decrement makes the element that shifted into index i
			// get checked.
			if (AppFileUtils.isAppInstalled(this, ((AdInfoBean) adBeans.get(i)).getPackName())) {
				adBeans.remove(i);
				i--;
			}
		}
	}

	/**
	 * Wallpaper names in wallpaperBeans are compared exactly. Names in pendingWallpapers are
	 * trimmed first, so " com.x " there matches "com.x"; packName itself is not trimmed.
	 */
	public void removeWallpaperByPackage(String packName) {
		int i = 0;
		for (int j = 0;; j++) {
			if (j >= wallpaperBeans.size()) {
				i = 0;
				while (i < pendingWallpapers.size()) {
					if (packName.equals(((WallpaperInfoBean) pendingWallpapers
							.get(i)).getPackName().trim())) {
						pendingWallpapers.remove(i);
						i--;
					}
					i++;
				}
				return;
			}
			if (packName.equals(((WallpaperInfoBean) wallpaperBeans
					.get(j)).getPackName())) {
				wallpaperBeans.remove(j);
				j--;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push);
		AppManager.getInstance().addActivity(this);
		manageReceiver = new ManageReceiver();
		packageReceiver = new PackageChangeReceiver();
		registerReceivers();
		packageManager = getPackageManager();
		initViews();
		// Read before the lists are loaded because loadRandomAd and interleaveAds record
		// statistics with userId.
		userId = getSharedPreferences("setinfo", MODE_PRIVATE).getString(
				"userid", "0");
		loadRemoteLists();
		initData();
		// The adapter gets displayList only after initData has fully built it.
		adapter = new WallpaperGridAdapter(this, displayList);
		setGridAdapter(adapter);
		// Over-scroll mode exists only from API level 9, one above FROYO.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			pushGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		manageReceiver.setCallback(new ManageCallback(this));
		packageReceiver.setCallback(new PackageCallback(this));
	}

	@Override
	protected void onDestroy() {

		// Unregisters each receiver that onCreate created and registered.
		if (manageReceiver != null) {
			unregisterReceiver(this.manageReceiver);
		}
		if (packageReceiver != null) {
			unregisterReceiver(this.packageReceiver);
		}
		super.onDestroy();
	}
}
