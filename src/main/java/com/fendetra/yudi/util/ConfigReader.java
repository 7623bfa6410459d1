/*
 * Reads a named list file, from external storage plus AppConstants.updateDir, as a UTF-8 string in
 * one full read.
 */
package com.fendetra.yudi.util;

import android.content.Context;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the remote lists that the app keeps in external storage + AppConstants.updateDir.
 */
public class ConfigReader {
	public static String readConfig(Context context, String name) {
		File file = new File(Environment.getExternalStorageDirectory()
				+ AppConstants.updateDir, name);
		// A missing file has length 0 and then fails to open. Both a missing file and an empty one
		// therefore give "".
		byte[] data = new byte[(int) file.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(data);
				return new String(data, "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}
}
