/*
 * Immutable ad entry for the grid. id builds the "aer_" cell tag, url is what a tap downloads into
 * the aer folder, and image is fetched as the cell's picture.
 */
package com.fendetra.yudi.dao;

/**
 * An ad from the "aer" array of the "acer" list. Its type is not kept, as nothing reads it.
 */
public class AdInfoBean {
	private final String id;
	private final String name;
	private final String url;
	private final String packName;
	private final String image;

	public AdInfoBean(String id, String name, String type, String url, String packName,
			String image) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.packName = packName;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getPackName() {
		return packName;
	}

	public String getImage() {
		return image;
	}
}
