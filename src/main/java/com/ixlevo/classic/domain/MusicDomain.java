/*
 * Carries one song's ids, names, file path and the urls of its player, album and singer pages and
 * covers. Values arrive field by field through the setters, all at once through the
 * twelve-argument constructor, or from one JSON object through fromJson. MusicListHeader fills one
 * per entry of its response array, and the song-row callbacks hand the instance back when a button
 * is tapped. Java serialization can write the whole object because every field is a String.
 */
package com.ixlevo.classic.domain;

import java.io.Serializable;

import org.json.JSONObject;

public final class MusicDomain implements Serializable{
	
	/**
	 * All twelve fields are Strings, ids included, because fromJson stores every value through
	 * optString, which turns a JSON number into its text.
	 */
	private String songId;
	private String songName;
	private String singerId;
	private String singerName;
	private String albumId;
	private String songPath;
	private String playerUrl;
	private String albumUrl;
	private String albumCover;
	private String singerUrl;
	private String singerCover;
	private String albumName;
	
	/**
	 * The no-argument constructor leaves every field null until fromJson or the setters run.
	 */
	public MusicDomain() {
		super();
	}
	
	/**
	 * Argument order differs from field order: singerName comes third and singerId fifth, after
	 * albumId, so callers must pass values in this order, not in the order the fields are
	 * declared.
	 */
	public MusicDomain(String songId, String songName, String singerName, String albumId, String singerId, String songPath, 
	String playerUrl, String albumUrl, String albumCover, String singerUrl, String singerCover, String albumName) {
		super();
		this.songId = songId;
		this.songName = songName;
		this.singerName = singerName;
		this.albumId = albumId;
		this.singerId = singerId;
		this.songPath = songPath;
		this.playerUrl = playerUrl;
		this.albumUrl = albumUrl;
		this.albumCover = albumCover;
		this.singerUrl = singerUrl;
		this.singerCover = singerCover;
		this.albumName = albumName;
	}

	/**
	 * Each field is taken from the snake_case key of the same meaning, for example song_id into
	 * songId, and a missing key gives an empty string. For a non-null object all twelve fields are
	 * overwritten, so calling this on a used instance replaces every value; a null object changes
	 * nothing.
	 */
	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			songId = jsonObject.optString("song_id");
			songName = jsonObject.optString("song_name");
			singerName = jsonObject.optString("singer_name");
			albumId = jsonObject.optString("album_id");
			singerId = jsonObject.optString("singer_id");
			songPath = jsonObject.optString("song_path");
			playerUrl = jsonObject.optString("player_url");
			albumUrl = jsonObject.optString("album_url");
			albumCover = jsonObject.optString("album_cover");
			singerUrl = jsonObject.optString("singer_url");
			singerCover = jsonObject.optString("singer_cover");
			albumName = jsonObject.optString("album_name");
		}
	}

	public final String getSongId() {
		return songId;
	}

	public final void setSongId(String songId) {
		this.songId = songId;
	}

	public final String getSongName() {
		return songName;
	}

	public final void setSongName(String songName) {
		this.songName = songName;
	}

	public final String getSingerName() {
		return singerName;
	}

	public final void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public final String getAlbumId() {
		return albumId;
	}

	public final void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public final String getSingerId() {
		return singerId;
	}

	public final void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	public final String getSongPath() {
		return songPath;
	}

	public final void setSongPath(String songPath) {
		this.songPath = songPath;
	}

	public final String getPlayerUrl() {
		return playerUrl;
	}

	public final void setPlayerUrl(String playerUrl) {
		this.playerUrl = playerUrl;
	}

	public final String getAlbumUrl() {
		return albumUrl;
	}

	public final void setAlbumUrl(String albumUrl) {
		this.albumUrl = albumUrl;
	}

	public final String getAlbumCover() {
		return albumCover;
	}

	public final void setAlbumCover(String albumCover) {
		this.albumCover = albumCover;
	}

	public final String getSingerUrl() {
		return singerUrl;
	}

	public final void setSingerUrl(String singerUrl) {
		this.singerUrl = singerUrl;
	}

	public final String getSingerCover() {
		return singerCover;
	}

	public final void setSingerCover(String singerCover) {
		this.singerCover = singerCover;
	}

	public final String getAlbumName() {
		return albumName;
	}

	public final void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	@Override
	public final String toString() {
		// The labels use the JSON key names rather than the field names, so a logged line can be
		// matched against the raw reply.
		return "MusicDomain [song_id=" + songId + ", song_name=" + songName
				+ ", singer_name=" + singerName + ", album_id=" + albumId
				+ ", singer_id=" + singerId + ", song_path=" + songPath
				+ ", player_url=" + playerUrl + ", album_url=" + albumUrl
				+ ", album_cover=" + albumCover + ", singer_url=" + singerUrl
				+ ", singer_cover=" + singerCover + ", album_name=" + albumName
				+ "]";
	}
}
