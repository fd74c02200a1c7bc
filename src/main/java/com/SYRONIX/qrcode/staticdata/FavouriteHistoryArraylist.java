/*
 * Holds the app-wide favourite and history lists as static fields, one map per database row.
 * ArrayListUpdateService fills them and any class can read them. The builders copy a row's strings
 * into a new map keyed by the table's column names.
 */
package com.SYRONIX.qrcode.staticdata;

import android.database.sqlite.SQLiteDatabase;

import com.SYRONIX.qrcode.favorite.Favorite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavouriteHistoryArraylist {

	public static Favorite favorite;
	
	public static SQLiteDatabase db;

	/**
	 * Entries are kept in load order, newest row first.
	 */
	public static ArrayList<Map<String, String>> ArrayList_favorite_items = new ArrayList<Map<String, String>>();
	public static ArrayList<Map<String, String>> ArrayList_history_items = new ArrayList<Map<String, String>>();


	static HashMap<String, String> put_favorite_data(String rowid,
			String resultformat, String datetime, String title, String content,
			String category) {

		HashMap<String, String> favorite_map = new HashMap<String, String>();

		favorite_map.put("rowid", rowid);
		favorite_map.put("resultformat", resultformat);
		favorite_map.put("datetime", datetime);
		favorite_map.put("title", title);
		favorite_map.put("content", content);
		favorite_map.put("qr_category", category);

		return favorite_map;
	}

	/**
	 * History maps carry no qr_category key, so code that reads one from a history entry gets
	 * null.
	 */
	static HashMap<String, String> put_history_data(String rowid,
			String resultformat, String datetime, String title, String content) {

		HashMap<String, String> history_map = new HashMap<String, String>();

		history_map.put("rowid", rowid);
		history_map.put("resultformat", resultformat);
		history_map.put("datetime", datetime);
		history_map.put("title", title);
		history_map.put("content", content);
		return history_map;
	}

}
