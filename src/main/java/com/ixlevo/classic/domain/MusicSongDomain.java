/*
 * Read-only record for one search-result song: fromJson fills its six string fields from one JSON
 * object and the getters expose them, with no setters. SearchSongHeaderDomain creates one per
 * object in its results array.
 */
package com.ixlevo.classic.domain;

import org.json.JSONObject;

public final class MusicSongDomain {
	
	private String songId;
	private String songName;
	private String singerId;
	private String singerName;
	/**
	 * Filled from the song_filepath key, unlike MusicDomain, whose path comes from song_path, so a
	 * song-list entry read here would leave this field empty.
	 */
	private String songFilepath;
	private String albumCover;
	
	public final String getSongId() {
		return songId;
	}

	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			songId = jsonObject.optString("song_id");
			songName = jsonObject.optString("song_name");
			singerName = jsonObject.optString("singer_name");
			singerId = jsonObject.optString("singer_id");
			songFilepath = jsonObject.optString("song_filepath");
			albumCover = jsonObject.optString("album_cover");
		}
	}
	
	public final String getSongName() {
		return songName;
	}

	public final String getSingerName() {
		return singerName;
	}

	public final String getSingerId() {
		return singerId;
	}

	public final String getSongFilepath() {
		return songFilepath;
	}

	public final String getAlbumCover() {
		return albumCover;
	}

	@Override
	public final String toString() {
		return "MusicSongDomain [song_id=" + songId + ", song_name=" + songName
				+ ", singer_name=" + singerName + ", singer_id=" + singerId
				+ ", song_filepath=" + songFilepath + ", album_cover="
				+ albumCover + "]";
	}
}
