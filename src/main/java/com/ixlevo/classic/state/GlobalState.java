/*
 * Holds mutable static values shared across the app; each starts at a default such as zero, false
 * or an empty list until some code assigns it.
 */
package com.ixlevo.classic.state;

import java.util.ArrayList;
import java.util.List;

public final class GlobalState {
	public static String keyword = "";
	public static boolean isPlaying = false;
	public static int gridCellWidth = 0;
	public static int screenWidth = 0;
	public static int playMode = 0;
	public static String singerImageUrlPrefix = "http://img.music.example/images/singer/s75_";
	public static int lastIndex = 0;
	public static List selectedSongIds = new ArrayList();
	public static List recentList = new ArrayList();
}
