package com.ixlevo.classic.util;

import java.io.File;

/**
 * File helpers for the folders under /sdcard/Classic_music/.
 */
public final class FileUtils {

	public static void makeDirs(String path) {
		new File(path).mkdirs();
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * Deletes everything inside the folder, subfolders included; the folder itself stays.
	 */
	public static void clearDirectory(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clearDirectory(file.getPath());
			}
			file.delete();
		}
	}

	/**
	 * The last path segment of a url, e.g. "a.apk" for "http://host/update/a.apk".
	 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * The path without its extension but with the dot, e.g. "/a/b." for "/a/b.wma".
	 */
	public static String stripExtension(String path) {
		int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf('/') ? path.substring(0, dot + 1) : path + ".";
	}

	/**
	 * A file name made from a song name: characters that a file name can't hold become "_".
	 */
	public static String toFileName(String songName) {
		return songName.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
	}
}
