/*
 * Parses a song-list JSON reply into its error string, a PageDomain from the "page" object and a
 * list of MusicDomain entries from the "response" array. ResponseParser.parseMusicList creates a
 * fresh instance and calls fromJson once.
 */
package com.ixlevo.classic.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MusicListHeader {
	
	private String error;
	private PageDomain pageDomain;
	private List musicDomains;
	
	public final List getMusicDomains() {
		return musicDomains;
	}
	
	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			error = jsonObject.optString("error");
			JSONObject pageObject = jsonObject.optJSONObject("page");
			// The page object is parsed only when present and non-empty; otherwise pageDomain
			// stays null, or keeps its earlier value on a reused instance. The local variable
			// shadows the field, hence the explicit this.
			if(pageObject != null && pageObject.length() > 0) {				
				PageDomain pageDomain = new PageDomain();
				pageDomain.fromJson(pageObject);
				this.pageDomain = pageDomain;
			}
			JSONArray musicArray = jsonObject.optJSONArray("response");
			// As with the page, a missing or empty array leaves musicDomains null rather than an
			// empty list.
			if(musicArray != null && musicArray.length() > 0) {
				musicDomains = new ArrayList();
				for(int i = 0; i < musicArray.length(); i++) {
					JSONObject musicObject = musicArray.optJSONObject(i);
					if(musicObject != null && musicObject.length() > 0) {
						MusicDomain musicDomain = new MusicDomain();
						musicDomain.fromJson(musicObject);
						musicDomains.add(musicDomain);
					}
				}
			}
		}
	}
	
	@Override
	public final String toString() {
		return "MusicListHeader [error=" + error + ", mPageDomain=" + pageDomain + ", mMusicDomain=" + musicDomains + "]";
	}
}
