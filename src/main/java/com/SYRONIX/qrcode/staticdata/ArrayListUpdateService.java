/*
 * Started service that rebuilds the app-wide favourite and history lists from the QRCode.sqlite
 * database. On each start it empties both static lists in FavouriteHistoryArraylist, then loads
 * favourites and then history, each newest first by rowid. Each loader opens the database into the
 * static db field, makes sure its table exists, and reads every row into a map. It then closes the
 * cursor and the database before the next loader reopens it.
 */
package com.SYRONIX.qrcode.staticdata;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import java.util.Locale;

public class ArrayListUpdateService extends Service{
	
	
	public static SQLiteDatabase db;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		
		// Clearing first keeps a repeated start from appending the same rows twice.
		FavouriteHistoryArraylist.ArrayList_favorite_items.clear();
		FavouriteHistoryArraylist.ArrayList_history_items.clear();
		GetFavoriteFromDB();
		GetHistoryFromDB();
		
		super.onStart(intent, startId);
	}
	
	public void GetFavoriteFromDB() {
		
		OpenOrCreateDBFavourite();
		
		// rowid DESC puts the highest, most recently inserted rows first, because rowid
		// autoincrements.
		Cursor cursor = db.query("FavoriteTable", new String[] { "rowid","resultformat", "datetime",
 "title", "content", "qr_category"},
				null, null, null, null,
				"rowid DESC");

		// An empty table makes moveToFirst return false, which leaves the list empty. A NULL in
		// any read column makes getString return null, so the chained toString throws and stops
		// the load.
		if (cursor.moveToFirst()) {
			
			do {
				String rowid = cursor.getString(0).toString().trim();
				String resultformat = cursor.getString(1).toString().trim();
				String datetime = cursor.getString(2).toString().trim();
				String title = cursor.getString(3).toString().trim();
				String content = cursor.getString(4).toString().trim();
				String category=cursor.getString(5).toString().trim();
				
				FavouriteHistoryArraylist.ArrayList_favorite_items.add(FavouriteHistoryArraylist.put_favorite_data(rowid, resultformat, 
						datetime, title, content, category));

			} while (cursor.moveToNext());
		}

		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		
		System.out.println("Arraylist size "+FavouriteHistoryArraylist.ArrayList_favorite_items.size());
		
		db.close();

	}
	
	public void GetHistoryFromDB() {
		
		OpenOrCreateDBHistory();
		
		Cursor cursor = db.query("HistoryTable", new String[] { "rowid","resultformat", "datetime",
 "title", "content"},
				null, null, null, null,
				"rowid DESC");

		if (cursor.moveToFirst()) {
			
			do {
				String rowid = cursor.getString(0).toString().trim();
				String resultformat = cursor.getString(1).toString().trim();
				String datetime = cursor.getString(2).toString().trim();
				String title = cursor.getString(3).toString().trim();
				String content = cursor.getString(4).toString().trim();
				
				
				FavouriteHistoryArraylist.ArrayList_history_items.add(FavouriteHistoryArraylist.put_history_data(rowid, resultformat, 
						datetime, title, content));

			} while (cursor.moveToNext());
		}

		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		
		
		db.close();

	}
	
	public void OpenOrCreateDBFavourite() {

		// CREATE_IF_NECESSARY, together with the create-table-if-not-exists below, lets the first
		// query succeed on a new install against an empty table. The image column is created but
		// never read here.
		db = openOrCreateDatabase("QRCode.sqlite",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		db.setVersion(1);

		String sql = "create table if not exists FavoriteTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,"
				+ "datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB,qr_category VARCHAR)";


		db.execSQL(sql);

	}
	
	public void OpenOrCreateDBHistory() {

		db = openOrCreateDatabase("QRCode.sqlite",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		db.setVersion(1);

		String sql = "create table if not exists HistoryTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,"
				+ "datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB)";


		db.execSQL(sql);

	}

}
