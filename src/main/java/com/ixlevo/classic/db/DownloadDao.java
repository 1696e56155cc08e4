/*
 * Keeps the list of downloaded songs in the download table, mapping rows to MusicDomain objects
 * and back. Each call opens and closes its own connection, so calls are independent but never
 * share a transaction. The full listing and the lookup by id both go through addSongFromCursor, so
 * both return songs with the same fields filled.
 */
package com.ixlevo.classic.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevo.classic.domain.MusicDomain;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDao {
	
	private DatabaseHelper helper;

	public DownloadDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	/**
	 * Columns are looked up by name, so their order in the table does not matter; song_public and
	 * song_created are never read.
	 */
	private static void addSongFromCursor(Cursor cursor, List list) {
		MusicDomain song = new MusicDomain();
		song.setSongId(cursor.getString(cursor.getColumnIndex("song_id")));
		song.setSongName(cursor.getString(cursor.getColumnIndex("song_name")));
		song.setSingerName(cursor.getString(cursor.getColumnIndex("singer_name")));
		song.setAlbumId(cursor.getString(cursor.getColumnIndex("album_id")));
		song.setSingerId(cursor.getString(cursor.getColumnIndex("singer_id")));
		song.setSongPath(cursor.getString(cursor.getColumnIndex("song_path")));
		song.setPlayerUrl(cursor.getString(cursor.getColumnIndex("player_url")));
		song.setAlbumUrl(cursor.getString(cursor.getColumnIndex("album_url")));
		song.setAlbumCover(cursor.getString(cursor.getColumnIndex("album_cover")));
		song.setSingerUrl(cursor.getString(cursor.getColumnIndex("singer_url")));
		song.setSingerCover(cursor.getString(cursor.getColumnIndex("singer_cover")));
		song.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
		list.add(song);
	}
	
	public final List getAllSongs() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Highest _id first, so the most recently inserted song leads the list.
		Cursor cursor = db.rawQuery("select * from download order by _id desc", null);
		ArrayList list = new ArrayList();
		while (cursor.moveToNext()) {
			addSongFromCursor(cursor, list);
		}
		cursor.close();
		db.close();
		return list;
	}
	

	/**
	 * The column list and the twelve values in the array must stay in the same order; song_public
	 * and song_created are left null.
	 */
	public final void insertSong(MusicDomain song) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into download (song_id,song_name,singer_name,album_id,singer_id,song_path,player_url,album_url,album_cover,singer_url,singer_cover,album_name) " +
				"values (?,?,?,?,?,?,?,?,?,?,?,?)",
              new Object[] { song.getSongId(), song.getSongName(), song.getSingerName(), song.getAlbumId(), song.getSingerId(), song.getSongPath(), song.getPlayerUrl(), song.getAlbumUrl(),
				song.getAlbumCover(),song.getSingerUrl(),song.getSingerCover(),song.getAlbumName()});
		db.close();
	}
	
	/**
	 * Deletes every row with this id, so any duplicate rows go as well.
	 */
	public final void deleteSong(String songId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from download where song_id = ?", new Object[] { songId });
		db.close();
	}

	/**
	 * An empty list means no download row has this id; since each row has its own _id, distinct
	 * still returns every matching row.
	 */
	public final List findSongById(String songId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select distinct* from download where  song_id = ?",
              new String[] { songId });
		ArrayList list = new ArrayList();
		while (cursor.moveToNext()) {
			addSongFromCursor(cursor, list);
		}
		cursor.close();
		db.close();
		return list;
	}

}
