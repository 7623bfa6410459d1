/*
 * Binds a mixed list of WallpaperInfoBean and AdInfoBean entries to grid cells. getView reuses
 * cells through GridItemHolder and writes each item's tag, name, download URL and target folder
 * into the holder. It then resets the status and picture and starts a PictureTask thread, which
 * loads the picture and posts it back to the cell. A tap hands the holder's current URL, folder
 * and tag to ManageService, whose progress broadcasts carry the same tag back.
 */
package com.fendetra.yudi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fendetra.kh20160720.R;
import com.fendetra.yudi.app.ManageService;
import com.fendetra.yudi.dao.AdInfoBean;
import com.fendetra.yudi.dao.WallpaperInfoBean;
import com.fendetra.yudi.util.AppConstants;
import com.fendetra.yudi.util.AppFileUtils;
import com.fendetra.yudi.util.UrlNameUtils;

import java.io.File;
import java.util.List;

/**
 * One cell for each entry of the list, in its order. A tap starts ManageService on the item's
 * download.
 */
public class WallpaperGridAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference and read on every call. An entry of any type other than the two beans
	 * fails the cast in getView.
	 */
	private final List list;

	public WallpaperGridAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell gets its holder and click listener only once. Both stay with the view through
		// recycling, and the listener reads the holder only when tapped.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
			GridItemHolder holder = new GridItemHolder(convertView);
			convertView.setTag(holder);
			convertView.setOnClickListener(new CellClickListener(context, holder));
		}
		GridItemHolder holder = (GridItemHolder) convertView.getTag();
		// Downloads go under external storage to livewallpaper365/download/ followed by
		// "wallpaper" or "aer", depending on the item type.
		String folder = Environment.getExternalStorageDirectory() + "/livewallpaper365/download/";
		String image;
		Object item = list.get(position);
		// The prefix keeps wallpapers and ads with the same id apart: id 4 gives "wall_4" or
		// "aer_4".
		if (item instanceof WallpaperInfoBean) {
			WallpaperInfoBean wallpaper = (WallpaperInfoBean) item;
			holder.itemTag = "wall_" + wallpaper.getId();
			holder.nameText.setText(wallpaper.getName());
			holder.url = wallpaper.getApkUrl();
			holder.folder = folder + "wallpaper";
			image = wallpaper.getImage();
		} else {
			AdInfoBean ad = (AdInfoBean) item;
			holder.itemTag = "aer_" + ad.getId();
			holder.nameText.setText(ad.getName());
			holder.url = ad.getUrl();
			holder.folder = folder + "aer";
			image = ad.getImage();
		}
		// Status and picture are reset on every bind. Otherwise a reused cell would show the
		// previous item's progress or image until its own picture loads.
		holder.statusText.setText(R.string.download);
		holder.imageView.setImageResource(R.drawable.placeholder);
		// Starts one thread per bind, even when a cell is rebound quickly. PictureTask's tag check
		// keeps a late result off the wrong item.
		new Thread(new PictureTask(holder, image)).start();
		return convertView;
	}

	/**
	 * Holds the holder rather than its values, so a tap always sends the item the cell shows now.
	 */
	private static class CellClickListener implements View.OnClickListener {
		private final Context context;
		private final GridItemHolder holder;

		CellClickListener(Context context, GridItemHolder holder) {
			this.context = context;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Each tap starts the service again, and ManageService runs a new download thread for
			// every start. A file that is already there is reported as 100 at once.
			context.startService(new Intent(context, ManageService.class)
					.putExtra("url", holder.url).putExtra("folder", holder.folder)
					.putExtra("tag", holder.itemTag));
		}
	}

	/**
	 * Off the main thread, fetches the picture into the image folder when it is missing and
	 * decodes it; then, on the cell's thread, shows it while the cell still holds the item.
	 */
	private static class PictureTask implements Runnable {
		private final GridItemHolder holder;
		private final String tag;
		private final String url;
		private final File file;
		private Bitmap bitmap;

		PictureTask(GridItemHolder holder, String url) {
			this.holder = holder;
			// Captured now, because the holder's itemTag changes if the cell is rebound before the
			// picture arrives.
			this.tag = holder.itemTag;
			this.url = url;
			// The cache file is the URL's last path segment inside AppConstants.imageDir. A
			// picture URL that was already fetched is therefore read from disk.
			this.file = new File(Environment.getExternalStorageDirectory() + AppConstants.imageDir,
					UrlNameUtils.getFileName(url));
		}

		@Override
		public void run() {
			// This is the second run, on the view's thread after post. The bitmap is shown only
			// while the cell still holds the same item. For example, a cell rebound from wall_4 to
			// wall_9 keeps its placeholder rather than wall_4's picture.
			if (bitmap != null) {
				if (tag.equals(holder.itemTag))
					holder.imageView.setImageBitmap(bitmap);
				return;
			}
			// This is the first run, on the worker thread. download skips the network when the
			// cache file exists. A failed download or an undecodable file leaves the placeholder.
			if (AppFileUtils.download(url, file, null)) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				// post reruns this same object on the view's thread, now with bitmap set.
				if (bitmap != null)
					holder.imageView.post(this);
			}
		}
	}
}
