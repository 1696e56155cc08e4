package com.ixlevo.classic.image;

import com.ixlevo.classic.util.Md5Util;

/**
 * Names an image's cache file: the md5 of its url with the url's extension, e.g. "<md5>.jpg".
 */
public final class FileNameGenerator {

	public static String generate(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return Md5Util.md5(url) + (dot >= 0 ? name.substring(dot) : "");
	}
}
