/*
 * File helpers for downloaded packages. They check whether a package is installed, hand a
 * downloaded archive to the installer, and run blocking HTTP downloads with percentage callbacks.
 * ManageService and the grid's picture task call download off the main thread.
 */
package com.fendetra.yudi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AppFileUtils {
	public interface Progress {
		void onProgress(int percent);
	}

	/**
	 * True when the package manager knows the name; only NameNotFoundException becomes false.
	 */
	public static boolean isAppInstalled(Context context, String packName) {
		try {
			context.getPackageManager().getPackageInfo(packName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the file with the package installer; nothing happens when it isn't there.
	 */
	public static void openDownloadedFile(Context context, String folder, String fileName) {
		File file = new File(folder, fileName);
		if (!file.exists())
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets callers pass a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Saves the URL's body as file; a file already there counts as done. The body is written to a
	 * partial file first, which is renamed when complete and deleted when the download fails or
	 * ends short of its length. Progress, if given, hears the percentage done below 100.
	 */
	public static boolean download(String url, File file, Progress progress) {
		if (file.exists())
			return true;
		File part = new File(file.getPath() + ".part");
		try {
			// Creates missing parent folders so the part file can be opened.
			file.getParentFile().mkdirs();
			URLConnection connection = new URL(url).openConnection();
			// -1 when the server sends no length. The percentage then stays at 99, and the
			// short-body check below never fires.
			long length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int last = -1;
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					// done never exceeds the divisor, so the ratio is at most 100 and is capped to
					// 99. For example, 4000 of 8000 bytes gives 50, and a single 4000-byte read of
					// a 4000-byte body gives 99. Only changed values are reported.
					int percent = (int) Math.min(99, done * 100 / Math.max(length, done));
					if (progress != null && percent != last)
						progress.onProgress(last = percent);
				}
				// A body shorter than its announced length fails here and its part file is deleted
				// below. For example, 10 bytes received of a promised 4000.
				if (done < length)
					throw new IOException("The download ended early");
			} finally {
				in.close();
				out.close();
			}
			// Only a complete body reaches this rename, so file never holds a partial download; a
			// failed rename returns false.
			return part.renameTo(file);
		} catch (IOException e) {
			part.delete();
			return false;
		}
	}
}
