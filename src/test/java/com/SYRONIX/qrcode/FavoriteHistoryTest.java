/*
 * Exercises the Favorite and History tabs against rows written straight into the QRCode.sqlite
 * database before the host starts. store creates both tables, inserts every given row into each,
 * then starts the host and runs the update service. tab switches tabs and returns the screen on
 * top, table picks the list layout that matches that screen's class, and rows counts the rows with
 * a given title. The tests check listing order, deleting through a confirm dialog, the detail
 * screens and their sharing, and saving a history entry to favourites.
 */
package com.SYRONIX.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.SYRONIX.qrcode.favorite.Favorite;
import com.SYRONIX.qrcode.favorite.FavoriteDetails;
import com.SYRONIX.qrcode.history.History;
import com.SYRONIX.qrcode.history.HistoryDetails;
import com.google.zxing.BarcodeFormat;

import java.io.File;
import java.time.Duration;

import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoriteHistoryTest extends AppHost {

	/**
	 * Sample contact and mail payloads in the MECARD, vCard, BIZCARD and MATMSG text formats,
	 * stored as content so the detail screens' formatting of each can be checked.
	 */
	private static final String MECARD = "MECARD:N:Ann Lee;TEL:555123;EMAIL:ann@example.com;;";
	private static final String VCARD = "BEGIN:VCARD\nN:Lee;Ann\nTEL;CELL:555123\nEMAIL:ann@example.com\nADR:Oslo\nEND:VCARD";
	private static final String BIZCARD = "BIZCARD:N:Sean;X:Owen;C:Acme;B:555123;E:sean@acme.example;;";
	private static final String MATMSG = "MATMSG:TO:ann@example.com;SUB:Hi;BODY:See you;;";

	private MainTabHost host;

	/** Stores each row (title, content, result format) in both tables and starts the app. */
	private void store(String[]... rows) throws Exception {
		// The tables are created before the host starts, so each test's rows are already present
		// when the lists first load.
		SQLiteDatabase db = app.openOrCreateDatabase("QRCode.sqlite", 0, null);
		db.execSQL("create table FavoriteTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB,qr_category VARCHAR)");
		db.execSQL("create table HistoryTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB)");
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			// A row given only a title and content gets the QR result format, while a third
			// element overrides it; for example, the product row passes Barcode Information.
			values.put("resultformat", row.length > 2 ? row[2] : "QRCode Information");
			values.put("datetime", "Dec 16, 2026");
			values.put("title", row[0]);
			values.put("content", row[1]);
			// The stored image is the row's content encoded as a QR code, so detail screens have a
			// picture to show.
			values.put("image", code(row[1], BarcodeFormat.QR_CODE));
			db.insert("HistoryTable", null, values);
			// Only FavoriteTable has a qr_category column, so the category is added after the
			// history insert. Adding it earlier would send a column HistoryTable lacks. The
			// category repeats the title.
			values.put("qr_category", row[0]);
			db.insert("FavoriteTable", null, values);
		}
		db.close();
		host = start();
		runUpdateService();
	}

	private Activity tab(int tab) {
		MainTabHost.tabHost.setCurrentTab(tab);
		return top(host);
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static TableLayout table(Activity list) {
		// The two lists use differently named table layouts, and any screen that is not a Favorite
		// is treated as History.
		return (TableLayout) list.findViewById(list instanceof Favorite ? R.id.table_favorite_items
				: R.id.table_history_items);
	}

	private long rows(String table, String title) {
		SQLiteDatabase db = app.openOrCreateDatabase("QRCode.sqlite", 0, null);
		long count = DatabaseUtils.queryNumEntries(db, table, "title=?", new String[] { title });
		db.close();
		return count;
	}

	@Test
	public void bothTabsListStoredRowsNewestFirst() throws Exception {
		// The stored order is product first and memo second; both tabs must list them in reverse.
		store(new String[] { "Product", "5901234123457", "Barcode Information" }, new String[] { "Memo", "Buy milk" });
		for (int tab = 1; tab <= 2; tab++) {
			TableLayout table = table(tab(tab));
			assertEquals(2, table.getChildCount());
			// Newest first puts Memo at child 0, shown as stored. The product row at child 1 gets
			// a URL title and a product link built from its barcode number instead of the raw
			// number.
			assertEquals("Memo", text(table.getChildAt(0), R.id.tv_title));
			assertEquals("Buy milk", text(table.getChildAt(0), R.id.tv_contents));
			assertEquals("URL - Product (Barcode)", text(table.getChildAt(1), R.id.tv_title));
			assertEquals("http://scan.me/products/upc-a:5901234123457", text(table.getChildAt(1), R.id.tv_contents));
		}
	}

	@Test
	public void aDeleteRemovesExactlyTheConfirmedRow() throws Exception {
		store(new String[] { "First", "one" }, new String[] { "Second", "two" });
		String[] tables = { "FavoriteTable", "HistoryTable" };
		for (int tab = 1; tab <= 2; tab++) {
			Activity list = tab(tab);
			// MethodEdit is looked up by reflection because the list is held only as an Activity
			// here. Edit mode must make each row's delete icon visible.
			list.getClass().getMethod("MethodEdit", View.class).invoke(list, (Object) null);
			// Child 1 is the older row, First, because the list is newest first.
			View delete = table(list).getChildAt(1).findViewById(R.id.img_delete);
			assertEquals(View.VISIBLE, delete.getVisibility());

			delete.performClick();
			Dialog alert = ShadowDialog.getLatestDialog();
			assertEquals("Alert\nAre you sure?", text(alert.getWindow().getDecorView(), R.id.tv_alert_message));
			// Answering No must keep the row. Idling 600 ms lets any delayed work run before the
			// count is taken.
			alert.findViewById(R.id.btn_no).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			assertEquals(1, rows(tables[tab - 1], "First"));

			delete.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			// Yes removes only First from the table matching the tab, and the list rebuilds with
			// Second alone at index 0.
			assertEquals(0, rows(tables[tab - 1], "First"));
			assertEquals(1, rows(tables[tab - 1], "Second"));
			assertEquals(1, table(list).getChildCount());
			assertEquals("Second", text(table(list).getChildAt(0), R.id.tv_title));
		}
	}

	@Test
	public void favoriteDetailsFormatContactsAndMail() throws Exception {
		store(new String[] { "Product", "5901234123457", "Barcode Information" }, new String[] { "Contact", MECARD },
				new String[] { "Contact", VCARD }, new String[] { "Contact Number", BIZCARD }, new String[] { "Email", MATMSG });
		// The list reverses the stored order: child 0 is the mail and child 4 the product. So the
		// expected texts run mail, BIZCARD fields run together, vCard values run together, then
		// MECARD fields on separate lines.
		String[] shown = { "To : ann@example.com\nSub : Hi\nBody : See you", "SeanOwenAcme555123sean@acme.example",
				"Lee;AnnCELL:555123ann@example.comOslo", "Ann Lee\n555123\nann@example.com\n" };
		Activity list = tab(1);
		for (int row = 0; row < 4; row++) {
			table(list).getChildAt(row).performClick();
			FavoriteDetails details = (FavoriteDetails) top(host);
			assertEquals(shown[row], text(details.getWindow().getDecorView(), R.id.tv_contents));
			assertEquals("QRCode Information", text(details.getWindow().getDecorView(), R.id.tv_info_title));
			assertNotNull(((ImageView) details.findViewById(R.id.img_qr)).getDrawable());
			details.MethodBack(null);
			// The list is read from the top again after each return rather than reused.
			list = top(host);
			assertTrue(list instanceof Favorite);
		}

		// A product shows its product link, and a mail or a post of it ends with that link.
		table(list).getChildAt(4).performClick();
		FavoriteDetails product = (FavoriteDetails) top(host);
		String link = "http://scan.me/products/upc-a:5901234123457";
		assertEquals(link, text(product.getWindow().getDecorView(), R.id.tv_contents));
		// Storage that can't take the image: the mail goes without it.
		new File(Environment.getExternalStorageDirectory(), "qrcode.jpg/taken").mkdirs();
		product.ShareWithMail();
		// The mail intent is taken from EXTRA_INTENT, where a chooser carries the intent it wraps.
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + link));
		assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
		product.ShareWith(Provider.TWITTER);
		idle();
		// The second log entry under this tag holds the posted text, which must end with the
		// product link.
		String posted = ShadowLog.getLogsForTag("SocialAuthStandIn").get(1).msg;
		assertTrue(posted, posted.endsWith(link));
	}

	@Test
	public void historyDetailsShowHelpOnceAndSaveToFavouritesOnce() throws Exception {
		store(new String[] { "Email", MATMSG }, new String[] { "Contact", VCARD });
		Activity list = tab(2);
		// The mail row was stored first, so it sits at child 1. Opening a detail screen shows a
		// help popup once the looper is idle.
		table(list).getChildAt(1).performClick();
		idle();
		PopupWindow help = shadowOf(app).getLatestPopupWindow();
		assertTrue(help.isShowing());
		help.dismiss();
		HistoryDetails details = (HistoryDetails) top(host);
		assertEquals("To : ann@example.com\nSub : Hi\nBody : See you", text(details.getWindow().getDecorView(), R.id.tv_contents));

		SQLiteDatabase db = app.openOrCreateDatabase("QRCode.sqlite", 0, null);
		// FavoriteTable is emptied because store already put the same row there, so the save below
		// starts from no favourites.
		db.delete("FavoriteTable", null, null);
		db.close();
		details.MethodSave(null);
		assertEquals("Succesfully saved data in favorites!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_alert_message));
		// A second save of the same entry is refused, leaving exactly one Email row.
		details.MethodSave(null);
		assertEquals("Aleary exist!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_alert_message));
		assertEquals(1, rows("FavoriteTable", "Email"));

		details.MethodBack(null);
		table(top(host)).getChildAt(0).performClick();
		idle();
		// Opening another entry shows no new popup: the latest one is still the help popup
		// dismissed above.
		assertEquals(help, shadowOf(app).getLatestPopupWindow());
		assertEquals("Lee;AnnCELL:555123ann@example.comOslo", text(top(host).getWindow().getDecorView(), R.id.tv_contents));
	}
}
