/*
 * View holder that WallpaperGridAdapter fills each time a cell is bound. The cell's click listener
 * reads url, folder and itemTag when it is tapped, so a recycled cell downloads the item it
 * currently shows.
 */
package com.fendetra.yudi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetra.kh20160720.R;

/**
 * Kept as a cell's tag. itemTag is "wall_<id>" or "aer_<id>"; url and folder say what a tap
 * downloads and where.
 */
public class GridItemHolder {
	public String itemTag;
	public TextView statusText;
	final TextView nameText;
	final ImageView imageView;
	String url;
	String folder;

	GridItemHolder(View view) {
		// These ids must exist in the grid_item layout, or the fields are null.
		statusText = (TextView) view.findViewById(R.id.item_status);
		nameText = (TextView) view.findViewById(R.id.item_name);
		imageView = (ImageView) view.findViewById(R.id.item_image);
	}
}
