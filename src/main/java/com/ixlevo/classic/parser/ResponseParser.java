/*
 * Turns raw JSON reply strings into the domain headers. Each parse method builds a JSONObject from
 * the whole string, creates a fresh header, lets its fromJson walk the tree and returns it. The
 * latest result of each kind is also kept in a field and replaced on the next call.
 */
package com.ixlevo.classic.parser;

import android.content.Context;

import com.ixlevo.classic.domain.HomeHeader;
import com.ixlevo.classic.domain.MusicListHeader;
import com.ixlevo.classic.domain.UpdateHeader;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
	
	private Context context;
	private UpdateHeader updateHeader;
	private HomeHeader homeHeader;
	private MusicListHeader musicListHeader;
	
	public ResponseParser(Context context) {
		super();
		this.context = context;
	}
	
	public final UpdateHeader parseUpdate(String json) throws JSONException {
		// Malformed text throws JSONException here, before the header field is touched, so the
		// previous result survives a failed parse.
		JSONObject rootObject = new JSONObject(json);
		updateHeader = new UpdateHeader();
		updateHeader.fromJson(rootObject);
		return updateHeader;
	}
	
	public final HomeHeader parseHomeHeader(String json) throws JSONException {
		JSONObject rootObject = new JSONObject(json);
		homeHeader = new HomeHeader();
		homeHeader.fromJson(rootObject);
		return homeHeader;
	}
	
	public final MusicListHeader parseMusicList(String json) throws JSONException {
		JSONObject rootObject = new JSONObject(json);
		musicListHeader = new MusicListHeader();
		musicListHeader.fromJson(rootObject);
		return musicListHeader;
	}
}
