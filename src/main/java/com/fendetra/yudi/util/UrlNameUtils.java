/*
 * Returns the text after the last slash; a URL without a slash comes back whole.
 */
package com.fendetra.yudi.util;

public class UrlNameUtils {
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
