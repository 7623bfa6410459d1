/*
 * Tests PushActivity under Robolectric. Each test writes the acer and wallpaper lists into the
 * update folder and starts the activity. It then checks the grid cells' holders, the log lines
 * under the statistics and ad tags, and the services or activities the screen started. Storage is
 * mounted and ads are enabled before every test.
 */
package com.fendetra.yudi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.GridView;

import com.fendetra.kh20160720.R;
import com.fendetra.yudi.adapter.GridItemHolder;
import com.fendetra.yudi.app.ManageService;
import com.fendetra.yudi.util.StatisticsManager;
import com.lllfy.newad.core.AdController;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
	private File storage;

	@Before
	public void mountStorage() {
		// Makes getExternalStorageDirectory usable for the lists, downloads and pictures.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		storage = Environment.getExternalStorageDirectory();
		// Ads are on by default; a test switches them off before starting the activity.
		AdController.enabled = true;
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Builds a single-quoted entry whose fields follow the id: wall("3","p3") gives name W3, apk
	 * w3.apk and packname p3. Its image file URL names no existing file.
	 */
	private static String wall(String id, String pack) {
		return "{'id':'" + id + "','name':'W" + id + "','image':'file:/none/" + id
				+ ".png','apk':'http://127.0.0.1:9/w" + id + ".apk','packname':'" + pack
				+ "','version':'1','versioncode':'1'}";
	}

	/**
	 * Same pattern as wall; the image path is prefixed with "a", and url is whatever the caller
	 * passes.
	 */
	private static String ad(String id, String pack, String url) {
		return "{'id':'" + id + "','name':'A" + id + "','type':'app','url':'" + url
				+ "','packname':'" + pack + "','image':'file:/none/a" + id + ".png'}";
	}

	/**
	 * Writes both lists, then builds and resumes the activity and drains the main looper. The
	 * wallpaper list comes from Arrays.toString, so it reads "[a, b]", or "[]" when no walls are
	 * given. The acer list always has an empty picture array.
	 */
	private PushActivity start(String ads, String... walls) throws IOException {
		File lists = new File(storage, "livewallpaper365/.kh20160720/update");
		write(new File(lists, "acer"), "{'picture':[],'aer':[" + ads + "]}");
		write(new File(lists, "wallpaper"), Arrays.toString(walls));
		PushActivity activity = Robolectric.buildActivity(PushActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static GridItemHolder cell(PushActivity activity, int i) {
		// getChildAt only sees laid-out children, so i must be a visible cell.
		return (GridItemHolder) ((GridView) activity.findViewById(R.id.pushPage)).getChildAt(i)
				.getTag();
	}

	private static List<String> tags(PushActivity activity) {
		GridView grid = (GridView) activity.findViewById(R.id.pushPage);
		List<String> tags = new ArrayList<String>();
		// Builds a fresh view for every position with no convertView, so all items are counted
		// whether or not they are on screen. Each call also starts a picture thread.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			tags.add(((GridItemHolder) grid.getAdapter().getView(i, null, grid).getTag()).itemTag);
		return tags;
	}

	private static List<String> logs(String tag) {
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			logs.add(item.msg);
		return logs;
	}

	@Test
	public void gridOrdersOffers() throws IOException {
		// wall_4's apk is already in the download folder, yet the assertions below still expect
		// its cell.
		write(new File(storage, "livewallpaper365/download/wallpaper/w4.apk"), "apk");
		// The first two walls carry the app's own package name, the second with a trailing space,
		// and neither appears in the expected tags.
		PushActivity activity = start(ad("1", "com.ad.one", "u") + "," + ad("2", "com.ad.two", "u"),
				wall("2", "com.fendetra.kh20160720"), wall("3", "com.fendetra.kh20160720 "),
				wall("4", "p4"), wall("5", "p5"), wall("6", "p6"), wall("7", "p7"), wall("8", "p8"),
				wall("9", "p9"));
		List<String> tags = tags(activity);
		// The two ads sit at positions 0 and 6 in either order, so they are compared as a set.
		assertEquals(new HashSet<String>(Arrays.asList("aer_1", "aer_2")),
				new HashSet<String>(Arrays.asList(tags.get(0), tags.get(6))));
		// Masking the ad slots lets the walls be checked in their exact order.
		tags.set(0, "ad");
		tags.set(6, "ad");
		assertEquals(Arrays.asList("ad", "wall_4", "wall_5", "wall_6", "wall_7", "wall_8", "ad",
				"wall_9"), tags);
		// Each shown ad is recorded with code 0 and user 0.
		assertTrue(logs(StatisticsManager.TAG).containsAll(Arrays.asList("aer_1 0 0", "aer_2 0 0")));
	}

	@Test
	public void noAdsWhenOffAndBadEntryKeepsEarlierOnes() throws IOException {
		AdController.enabled = false;
		// The entry with only an id ends the list: wall_3 before it is kept, and wall_5 after it
		// is not.
		PushActivity activity = start(ad("1", "com.ad.one", "u"), wall("3", "p3"), "{'id':'4'}",
				wall("5", "p5"));
		assertEquals(Arrays.asList("wall_3"), tags(activity));
		// With ads off there is no ad cell and no statistics record.
		assertTrue(logs(StatisticsManager.TAG).isEmpty());
	}

	@Test
	public void headerButtons() throws IOException {
		// No ads and no walls, so only the header views matter.
		PushActivity activity = start("");
		activity.findViewById(R.id.home_wall_lay).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity()
				.getComponent().getClassName());
		// push_back_icon finishes the activity through a BackClickListener subclass.
		activity.findViewById(R.id.push_back_icon).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapDownloadsAndOpensInstaller() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new BodyHandler());
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			PushActivity activity = start(ad("1", "com.ad.one", base + "/ad.apk"));
			((GridView) activity.findViewById(R.id.pushPage)).getChildAt(0).performClick();
			// Robolectric records the service intent without running it, so the service is built
			// and started by hand.
			Intent download = shadowOf(activity).getNextStartedService();
			Robolectric.buildService(ManageService.class, download).create().startCommand(0, 1);
			// Polls for at most about 5 seconds. Each pass drains the main looper so progress
			// broadcasts reach the receiver and update the cell's status.
			for (int i = 0; i < 100 && !"100%".equals(cell(activity, 0).statusText.getText()
					.toString()); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			File file = new File(storage, "livewallpaper365/download/aer/ad.apk");
			// The full 4000-byte body reached the aer folder under its URL's last segment.
			assertEquals(4000, file.length());
			// The 100% broadcast led the activity to start the package installer on the downloaded
			// file.
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(file), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// No file exists for wall_0, so no activity is expected to start.
			activity.downloadItem("wall_0");
			assertNull(shadowOf(activity).getNextStartedActivity());

			File cut = new File(storage, "cut.apk");
			// The server promises 4000 bytes and sends 10, so download returns false.
			assertTrue(!com.fendetra.yudi.util.AppFileUtils.download(base + "/cut", cut, null));
			// Neither the final file nor its part file is left behind.
			assertTrue(!cut.exists() && !new File(storage, "cut.apk.part").exists());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Serves 4000 bytes; "/cut" promises 4000 and ends after 10.
	 */
	private static class BodyHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			// Every response announces a length of 4000, whatever body follows.
			exchange.sendResponseHeaders(200, 4000);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[exchange.getRequestURI().getPath().equals("/cut") ? 10 : 4000]);
			out.flush();
			exchange.close();
		}
	}

	@Test
	public void installedPackageStarsItsCell() throws IOException {
		// The ad is cell 0 and wall_3 is cell 1.
		PushActivity activity = start(ad("1", "com.ad.one", "u"), wall("3", "p3"));
		// The data "package:p3" matches wall_3's packname.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:p3")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.star), cell(activity, 1).statusText.getText()
				.toString());
		// The install is recorded with code 1 and user 0.
		assertTrue(logs(StatisticsManager.TAG).contains("wall_3 1 0"));
		// Exactly one line under the ad controller's tag follows the first install.
		assertEquals(1, logs(AdController.TAG).size());
		// With "inslook" false, later installs still star their cells but add no ad-controller
		// line.
		activity.preferences.edit().putBoolean("inslook", false).commit();
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:p3")));
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
				Uri.parse("package:com.ad.one")));
		shadowOf(Looper.getMainLooper()).idle();
		// The ad's package also stars its cell, here at position 0.
		assertEquals(activity.getString(R.string.star), cell(activity, 0).statusText.getText()
				.toString());
		assertEquals(1, logs(AdController.TAG).size());
	}
}
