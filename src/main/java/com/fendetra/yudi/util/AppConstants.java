/*
 * Mutable static state: the storage folders, plus the wallpaper settings that the renderer reads
 * on every frame.
 */
package com.fendetra.yudi.util;

public class AppConstants {
	public static String imageDir;
	public static String updateDir;
	public static boolean showBackground = true;
	public static float speed = 1.0F;
	public static int size = 20;
}
