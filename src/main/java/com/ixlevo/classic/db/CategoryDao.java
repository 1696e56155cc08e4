/*
 * Reads and writes category rows, each a name and a url, in the cate table. Each call opens a
 * fresh database from its own DatabaseHelper and closes it before returning.
 */
package com.ixlevo.classic.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevo.classic.domain.HomeCateDomain;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDao {

	private DatabaseHelper helper;
	
	public CategoryDao(Context context) {
		helper = new DatabaseHelper(context);
	}
	public final List getAllCategories() {
		SQLiteDatabase database;
		Cursor cursor;
		List list;
		// Starts null so the finally block can tell whether the query opened a cursor.
		cursor = null;
		database = helper.getReadableDatabase();
		try {
			cursor = database.rawQuery("select * from cate order by _id", null);
			list = new ArrayList();
			while (cursor.moveToNext()){
				HomeCateDomain category = new HomeCateDomain();
				category.setName(cursor.getString(cursor.getColumnIndex("name")));
				category.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				list.add(category);
			}
		}catch(Exception exception){
			exception.printStackTrace();
			// On any error callers get null, not an empty list, so they must check for both.
			return null;
		}finally{
			if(cursor != null)
				cursor.close();
			if(database != null)
				database.close();
		}
		return list;
	}

	
	public final void insertCategory(HomeCateDomain category) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into cate (name,url) values (?,?)",
              new Object[] { category.getName(), category.getUrl() });
		db.close();
	}
	
	/**
	 * Removes every row with this name, not just one.
	 */
	public final void deleteCategory(String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from cate where name = ?", new Object[] { name });
		db.close();
	}

}
