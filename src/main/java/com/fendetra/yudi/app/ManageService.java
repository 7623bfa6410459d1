/*
 * Started service that runs each start's download on its own thread through AppFileUtils.download.
 * It turns the download's progress into broadcasts, which ManageReceiver passes to the screen.
 * Every broadcast echoes the intent's tag so the receiver can find the matching cell.
 */
package com.fendetra.yudi.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fendetra.yudi.util.AppFileUtils;
import com.fendetra.yudi.util.UrlNameUtils;

import java.io.File;

/**
 * Downloads the "url" extra into the "folder" extra off the main thread, and broadcasts ACTION
 * with the "tag" extra and the percentage done, 100 last.
 */
public class ManageService extends Service {
	public static final String ACTION = "com.fendetra.yudi.action.MANAGE";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new DownloadTask(this, intent)).start();
		// Not sticky: after the process is killed, the system does not restart the service with a
		// null intent.
		return START_NOT_STICKY;
	}

	private static class DownloadTask implements Runnable, AppFileUtils.Progress {
		private final Context context;
		private final Intent intent;

		DownloadTask(Context context, Intent intent) {
			this.context = context;
			this.intent = intent;
		}

		@Override
		public void run() {
			String url = intent.getStringExtra("url");
			// The saved file takes the URL's last path segment; a URL ending in /ad.apk is saved
			// as ad.apk in the folder.
			File file = new File(intent.getStringExtra("folder"), UrlNameUtils.getFileName(url));
			// 100 is sent only on success. A file that already existed yields a single 100
			// broadcast, and a failure sends nothing more.
			if (AppFileUtils.download(url, file, this))
				onProgress(100);
		}

		@Override
		public void onProgress(int percent) {
			context.sendBroadcast(new Intent(ACTION).putExtra("tag",
					intent.getStringExtra("tag")).putExtra("progress", percent));
		}
	}
}
