/*
 * Parses a song-search reply. The count, page, size and query string q are kept as strings, and
 * each non-empty object in the "results" array becomes a MusicSongDomain, exposed through
 * getMusicSongDomains.
 */
package com.ixlevo.classic.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchSongHeaderDomain {
	
	private String count;
	private String page;
	private String size;
	private String q;
	/**
	 * Null when results is missing or empty. A reused instance keeps its old list in that case,
	 * since the list is replaced only when the new array has elements.
	 */
	private List musicSongDomains;
	
	public final List getMusicSongDomains() {
		return musicSongDomains;
	}
	
	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			count = jsonObject.optString("count");
			page = jsonObject.optString("page");
			size = jsonObject.optString("size");
			q = jsonObject.optString("q");
			JSONArray musicArray = jsonObject.optJSONArray("results");
			if(musicArray != null && musicArray.length() > 0) {
				musicSongDomains = new ArrayList();
				for(int i = 0; i < musicArray.length(); i++) {
					JSONObject musicObject = musicArray.optJSONObject(i);
					// Non-object or empty entries are dropped, so the list size can be below the
					// array length.
					if(musicObject != null && musicObject.length() > 0) {
						MusicSongDomain musicSongDomain = new MusicSongDomain();
						musicSongDomain.fromJson(musicObject);
						musicSongDomains.add(musicSongDomain);
					}
				}
			}
		}
	}
	
	@Override
	public final String toString() {
		return "SearchSongHeaderDomain [count=" + count + ", page=" + page
				+ ", size=" + size + ", q=" + q + ", mMusicSongDomains="
				+ musicSongDomains + "]";
	}
}
