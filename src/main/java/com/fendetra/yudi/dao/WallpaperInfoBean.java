/*
 * Immutable wallpaper entry for the grid. id builds the "wall_" cell tag, apkUrl is downloaded
 * into the wallpaper folder on a tap, and image is fetched as the cell's picture.
 */
package com.fendetra.yudi.dao;

/**
 * An offered live wallpaper; apkUrl is the list's "apk" value. The version is not kept, as
 * nothing reads it.
 */
public class WallpaperInfoBean {
	private final String id;
	private final String name;
	private final String image;
	private final String apkUrl;
	private final String packName;

	/**
	 * version and versionCode are accepted in this parameter order but are not stored.
	 */
	public WallpaperInfoBean(String id, String name, String image, String apkUrl,
			String packName, String version, String versionCode) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.apkUrl = apkUrl;
		this.packName = packName;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getPackName() {
		return packName;
	}
}
