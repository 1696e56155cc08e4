/*
 * Creates and versions the classic.db SQLite file, which holds three tables: downloaded songs,
 * search history and categories. Each DAO builds its own helper and opens the database through it.
 */
package com.ixlevo.classic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	
	public DatabaseHelper(Context context) {
		// Version 2; raising it makes onUpgrade run on existing installs.
		super(context, "classic.db", null, 2);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download (_id integer primary key autoincrement,song_id varchar(20), song_name varchar(20),album_id varchar(20),singer_id varchar(20)," +
				"song_public varchar(20),song_created varchar(80),song_path varchar(80),player_url varchar(20),album_url varchar(20),album_cover varchar(20)," +
				"singer_url varchar(20),singer_cover varchar(20),album_name varchar(20),singer_name varchar(20))");
		db.execSQL("create table search (_id integer primary key autoincrement, search_name varchar(20))");
		
		db.execSQL("create table cate (_id integer primary key autoincrement, name varchar(20),url varchar(20))");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// version 1 had no category table
		if (oldVersion == 1) {
			// Any old version other than 1 gets no changes, so later upgrades need their own
			// branches.
			db.execSQL("create table cate (_id integer primary key autoincrement, name varchar(20),url varchar(20))");
		}
	}
}
