/*
 * Robolectric tests of start-up. The splash leads to a tab host with four titled tabs and Home in
 * front, and it copies the stored sound flags into the default preferences. The help popup shows
 * on the first start only. The update service loads saved favourites and history from
 * QRCode.sqlite into the static lists of FavouriteHistoryArraylist.
 */
package com.SYRONIX.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SYRONIX.qrcode.home.Home;
import com.SYRONIX.qrcode.home.HomeTabGroup;
import com.SYRONIX.qrcode.staticdata.AppSharedPreferences;
import com.SYRONIX.qrcode.staticdata.FavouriteHistoryArraylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {

	@Test
	public void splashOpensFourTabsWithHomeShowing() {
		// The settings file is the app's own, so a target that refuses world-readable files takes it.
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// Sound status 5 is stored before start so that the splash has both flags set to copy.
		AppSharedPreferences.setSoundSettingStatus(app, AppSharedPreferences.SOUND_SETTING_STATUS, 5);
		MainTabHost host = start();

		assertEquals(4, MainTabHost.tabHost.getTabWidget().getChildCount());
		String[] titles = { "Home", "Favorite", "History", "About" };
		// Each title is read from the android.R.id.title view of that tab's indicator, in tab
		// order.
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], ((TextView) MainTabHost.tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title)).getText().toString());
		}
		assertEquals(0, MainTabHost.tabHost.getCurrentTab());
		// The home tab hosts HomeTabGroup, whose front screen is Home.
		assertTrue(host.getCurrentActivity() instanceof HomeTabGroup);
		assertTrue(top(host) instanceof Home);
		// The splash copied both flags of sound setting 5 into the default preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
				.getBoolean(AppSharedPreferences.PREFERENCES_VIBRATE, false));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
				.getBoolean(AppSharedPreferences.PREFERENCES_PLAY_BEEP, false));
	}

	@Test
	public void helpPopupShowsOnTheFirstStartOnly() {
		start();
		PopupWindow help = shadowOf(app).getLatestPopupWindow();
		assertNotNull(help);
		assertTrue(help.isShowing());
		help.dismiss();

		// The second start leaves the dismissed popup as the latest one, so it made no new help
		// popup.
		start();
		assertEquals(help, shadowOf(app).getLatestPopupWindow());
	}

	@Test
	public void homeLoadsFavouritesAndHistoryFromTheDatabase() {
		// The tables are created with the app's columns and filled before start, so the update
		// service finds them on its first run; FavoriteTable gets two rows and HistoryTable one.
		SQLiteDatabase db = app.openOrCreateDatabase("QRCode.sqlite", Context.MODE_PRIVATE, null);
		db.execSQL("create table FavoriteTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB,qr_category VARCHAR)");
		db.execSQL("create table HistoryTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB)");
		db.execSQL("insert into FavoriteTable(resultformat,datetime,title,content,qr_category)"
				+ " values ('QRCode Information','d1','Memo','first','Memo'),('QRCode Information','d2','URL','second','URL')");
		db.execSQL("insert into HistoryTable(resultformat,datetime,title,content)"
				+ " values ('Barcode Information','d3','Product','123456')");
		db.close();

		start();
		runUpdateService();

		// Each loaded row is a map keyed by column name.
		assertEquals(2, FavouriteHistoryArraylist.ArrayList_favorite_items.size());
		// Newest first.
		assertEquals("second", FavouriteHistoryArraylist.ArrayList_favorite_items.get(0).get("content"));
		assertEquals("URL", FavouriteHistoryArraylist.ArrayList_favorite_items.get(0).get("qr_category"));
		assertEquals(1, FavouriteHistoryArraylist.ArrayList_history_items.size());
		assertEquals("Product", FavouriteHistoryArraylist.ArrayList_history_items.get(0).get("title"));
	}
}
