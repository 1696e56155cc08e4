/*
 * Stores search history in the search table as bare names, listed newest first by _id. One
 * connection is opened and closed per call.
 */
package com.ixlevo.classic.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevo.classic.domain.SearchDomain;

import java.util.ArrayList;
import java.util.List;

public final class SearchDao {

	private DatabaseHelper helper;
	
	public SearchDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public final List getAllSearches() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from search order by _id desc", null);
		List list = new ArrayList();
		while (cursor.moveToNext()) {
			SearchDomain searchDomain = new SearchDomain();
			searchDomain.setSearchName(cursor.getString(cursor
					.getColumnIndex("search_name")));
			list.add(searchDomain);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * There is no duplicate check: inserting a name that is already stored adds another row, so
	 * callers can use findSearches first.
	 */
	public final void insertSearch(String search_name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into search (search_name) values (?)",
              new Object[] { search_name });
		db.close();
	}

	/**
	 * Matches the whole name exactly; an empty list means the name is not stored.
	 */
	public final List findSearches(String search_name) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select distinct* from search where  search_name = ?",
              new String[] { search_name });
		List list = new ArrayList();
		while (cursor.moveToNext()) {
			SearchDomain searchDomain = new SearchDomain();
			searchDomain.setSearchName(cursor.getString(cursor
					.getColumnIndex("search_name")));
			list.add(searchDomain);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	public final void clearSearches() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause deletes all rows.
		db.delete("search", null, null);
		db.close();
	}

	/**
	 * Removes every row with this name.
	 */
	public final void deleteSearch(String search_name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from search where search_name = ?", new Object[] { search_name });
		db.close();
	}

}
