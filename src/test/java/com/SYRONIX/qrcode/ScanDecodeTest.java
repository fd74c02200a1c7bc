/*
 * Covers scanning and image decoding started from Home. scan stores a sound setting, starts the
 * host, calls MethodScan and answers the scan intent with the extras from scanReply. decode writes
 * a PNG to app storage, registers Gallery so the media store resolves any image URI to that file,
 * calls MethodDecode and answers the pick. lastHistoryRow returns the newest HistoryTable row plus
 * the table's row count, which the tests use to check that each result is stored exactly once,
 * even after back, rescan or a cancel.
 */
package com.SYRONIX.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.TextView;

import com.SYRONIX.qrcode.home.Home;
import com.SYRONIX.qrcode.home.decoder.BarCodeCompare;
import com.SYRONIX.qrcode.home.decoder.DecodeResult;
import com.SYRONIX.qrcode.home.decoder.NoQRDetected;
import com.SYRONIX.qrcode.home.scan.ScanResult;
import com.SYRONIX.qrcode.staticdata.AppSharedPreferences;
import com.google.zxing.BarcodeFormat;

import java.io.File;
import java.io.FileOutputStream;

import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanDecodeTest extends AppHost {

	/** The gallery's media store: every image is the file last put here. */
	public static class Gallery extends ReadOnlyProvider {
		/**
		 * The file path returned for every query. pick sets it, and a later pick replaces it.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection but adds only one value, so it works only
			// when a single column is asked for.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}
	}

	private Intent scanReply(String text, String format, String type) throws Exception {
		// The extras follow a scanner's reply: the text, the format name, a type label, and an
		// image of the text encoded in that same format.
		return new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", format)
				.putExtra("QR_TYPE", type)
				.putExtra("BARCODE_IMAGE", code(text, BarcodeFormat.valueOf(format)));
	}

	private String[] lastHistoryRow() {
		SQLiteDatabase db = app.openOrCreateDatabase("QRCode.sqlite", 0, null);
		Cursor c = db.rawQuery("select title, resultformat, content from HistoryTable order by rowid desc", null);
		c.moveToFirst();
		// Index 3 holds the table's total row count as text, so tests compare it with strings such
		// as "2".
		String[] row = { c.getString(0), c.getString(1), c.getString(2), Integer.toString(c.getCount()) };
		c.close();
		db.close();
		return row;
	}

	private MainTabHost scan(int sound, String text, String format, String type) throws Exception {
		// The sound setting selects the feedback. The tests pass 0 for a beep without vibration, 4
		// for vibration without a player, and 6 for neither.
		AppSharedPreferences.setSoundSettingStatus(app, AppSharedPreferences.SOUND_SETTING_STATUS, sound);
		MainTabHost host = start();
		((Home) top(host)).MethodScan();
		Intent sent = reply(Activity.RESULT_OK, scanReply(text, format, type));
		assertEquals("com.google.zxing.client.android.SCAN", sent.getAction());
		return host;
	}

	@Test
	public void aScannedUrlShowsAndIsStoredWithABeep() throws Exception {
		MainTabHost host = scan(0, "http://qrapp.example/a", "QR_CODE", "URL");
		ScanResult result = (ScanResult) top(host);
		assertEquals("http://qrapp.example/a", ((TextView) result.findViewById(R.id.tv_data)).getText().toString());
		assertEquals("QR_CODE", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
		assertEquals("URL", lastHistoryRow()[0]);
		assertEquals("QRCode Information", lastHistoryRow()[1]);
		// A beep leaves the player of the current tab group started while the vibrator stays idle.
		assertEquals(ShadowMediaPlayer.State.STARTED,
				shadowOf(((TabGroupActivity) host.getCurrentActivity()).mp).getState());
		assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

		result.MethodOpenURL(null);
		assertEquals(Uri.parse("http://qrapp.example/a"), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void aScannedProductIsMappedVibratesAndOpensTheCompareScreen() throws Exception {
		// An EAN-13 number labelled Found product is shown and stored with the title Product under
		// the barcode result format.
		MainTabHost host = scan(4, "5901234123457", "EAN_13", "Found product");
		ScanResult result = (ScanResult) top(host);
		assertEquals("Product", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Product", lastHistoryRow()[0]);
		assertEquals("Barcode Information", lastHistoryRow()[1]);
		assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
		assertNull(((TabGroupActivity) host.getCurrentActivity()).mp);

		result.MethodOpenURL(null);
		assertTrue(top(host) instanceof BarCodeCompare);
		// The compare screen loads a product page built from the scanned number.
		assertEquals("https://scan.me/products/upc-a:5901234123457",
				shadowOf((WebView) top(host).findViewById(R.id.compare_webview)).getLastLoadedUrl());
		// Back relaunches the scan's screen, which does not store the scan again.
		host.getCurrentActivity().onBackPressed();
		assertTrue(top(host) instanceof ScanResult);
		assertEquals("1", lastHistoryRow()[3]);
	}

	@Test
	public void soundOffGivesNoFeedback() throws Exception {
		MainTabHost host = scan(6, "hello", "QR_CODE", "Text");
		assertNull(((TabGroupActivity) host.getCurrentActivity()).mp);
		assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
	}

	@Test
	public void scanAgainShowsAndStoresTheNewScan() throws Exception {
		MainTabHost host = scan(6, "first", "QR_CODE", "Text");
		ScanResult result = (ScanResult) top(host);
		result.MethodScanAgain(null);
		reply(Activity.RESULT_OK, scanReply("MECARD:N:Ann;;", "QR_CODE", "Contact Info"));
		// A rescan's result is shown on the same ScanResult instance. The Contact Info label is
		// stored as Contact, and the count reaches 2.
		assertEquals(result, top(host));
		assertEquals("MECARD:N:Ann;;", ((TextView) result.findViewById(R.id.tv_data)).getText().toString());
		assertEquals("Contact", lastHistoryRow()[0]);
		assertEquals("2", lastHistoryRow()[3]);

		// A cancelled scan again leaves the next scan from Home its own screen and row.
		result.MethodScanAgain(null);
		// The cancelled rescan adds no row, so the later scan from Home brings the count to 3.
		reply(Activity.RESULT_CANCELED, null);
		result.MethodHome(null);
		((Home) top(host)).MethodScan();
		reply(Activity.RESULT_OK, scanReply("second", "QR_CODE", "Text"));
		assertTrue(top(host) instanceof ScanResult);
		assertEquals("second", ((TextView) top(host).findViewById(R.id.tv_data)).getText().toString());
		assertEquals("3", lastHistoryRow()[3]);
	}

	@Test
	public void sharingAScanSaysItWasRead() throws Exception {
		ScanResult result = (ScanResult) top(scan(6, "hello", "QR_CODE", "Text"));
		result.ShareWith(Provider.TWITTER);
		idle();
		String posted = ShadowLog.getLogsForTag("SocialAuthStandIn").get(1).msg;
		// The post starts with the image name and ends with the share sentence followed directly
		// by the scanned text. A custom toast confirms the post.
		assertTrue(posted, posted.startsWith("image QRCode.png"));
		assertTrue(posted, posted.endsWith("on twitter: Hey! I just read this QR Code using Awesome -Amazing QR- QR & Barcode reader App.hello"));
		assertEquals("Data posted\non twitter", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.text)).getText().toString());
	}

	private void pick(byte[] png) throws Exception {
		// The byte length in the file name gives images of different sizes their own files.
		File file = new File(app.getFilesDir(), "picked" + png.length + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png);
		}
		Gallery.path = file.getPath();
	}

	private MainTabHost decode(byte[] png) throws Exception {
		pick(png);
		// Registers Gallery under the media authority, so the content URI in the reply resolves to
		// the picked file.
		Robolectric.setupContentProvider(Gallery.class, "media");
		MainTabHost host = start();
		((Home) top(host)).MethodDecode();
		Intent sent = reply(Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(Intent.ACTION_PICK, sent.getAction());
		return host;
	}

	@Test
	public void aDecodedMecardAddsAContact() throws Exception {
		MainTabHost host = decode(code("MECARD:N:Ann Lee;TEL:555123;EMAIL:ann@example.com;;", BarcodeFormat.QR_CODE));
		DecodeResult result = (DecodeResult) top(host);
		// A MECARD decoded from an image is labelled and stored as Text. Saving it sends an
		// insert-or-edit contact intent with name, phone and email.
		assertEquals("Text", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
		assertEquals("Text", lastHistoryRow()[0]);
		result.MethodSaveContact(null);
		Intent contact = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());
		assertEquals("Ann Lee", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("555123", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("ann@example.com", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

		// A vCard keeps its typed number and a short address.
		result.MethodBack(null);
		// MethodBack sends a new pick, and the answer with another image is shown on the same
		// DecodeResult.
		pick(code("BEGIN:VCARD\nN:Lee;Ann\nFN:Ann Lee\nTEL;WORK;VOICE:5551234\nADR:Oslo\nEND:VCARD", BarcodeFormat.QR_CODE));
		reply(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
		result.MethodSaveContact(null);
		contact = shadowOf(app).getNextStartedActivity();
		assertEquals("Ann Lee", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("5551234", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("WORK", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE_TYPE));
		assertEquals("Oslo", contact.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
	}

	@Test
	public void aDecodedGeoTextShowsTheMap() throws Exception {
		DecodeResult result = (DecodeResult) top(decode(code("geo:12.5,77.6?q=park", BarcodeFormat.QR_CODE)));
		result.MethodShowMap(null);
		assertEquals(Uri.parse("geo:12.5,77.6?q=park"), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void aDecodedUrlOpensTheBrowser() throws Exception {
		DecodeResult result = (DecodeResult) top(decode(code("www.qrapp.example", BarcodeFormat.QR_CODE)));
		assertEquals("URL", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
		result.MethodOpenURL(null);
		assertEquals(Uri.parse("http://www.qrapp.example"), shadowOf(app).getNextStartedActivity().getData());

		result.ShareWith(Provider.FACEBOOK);
		idle();
		String posted = ShadowLog.getLogsForTag("SocialAuthStandIn").get(1).msg;
		assertTrue(posted, posted.contains("on facebook: Hey! I just read this QR Code"));
		// The Facebook post puts a download line and the store address before the decoded text,
		// with a blank line between them.
		assertTrue(posted, posted.endsWith("Download from here\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode\n\nwww.qrapp.example"));

		// A secure address is a URL too.
		result.MethodBack(null);
		pick(code("https://qrapp.example/s", BarcodeFormat.QR_CODE));
		reply(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
		assertEquals("URL", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
		assertEquals("URL", lastHistoryRow()[0]);
		result.MethodOpenURL(null);
		assertEquals(Uri.parse("https://qrapp.example/s"), shadowOf(app).getNextStartedActivity().getData());

		// When the image can't be written, the mail goes without it.
		new File(Environment.getExternalStorageDirectory(), "qrcode.png/taken").mkdirs();
		result.ShareWithMail();
		// The mail intent is read from the chooser's EXTRA_INTENT.
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://qrapp.example/s"));
		assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void pickingAnotherImageShowsItsCode() throws Exception {
		MainTabHost host = decode(code("first", BarcodeFormat.QR_CODE));
		DecodeResult result = (DecodeResult) top(host);
		// A cancelled pick stores nothing, and the next decode from Home opens its own screen.
		result.MethodBack(null);
		reply(Activity.RESULT_CANCELED, null);
		assertEquals("1", lastHistoryRow()[3]);
		result.MethodHome(null);
		pick(code("second text", BarcodeFormat.QR_CODE));
		((Home) top(host)).MethodDecode();
		reply(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
		// After Home, a new decode opens a new DecodeResult, so the result is read from the top
		// again.
		result = (DecodeResult) top(host);
		assertEquals("second text", ((TextView) result.findViewById(R.id.tv_data)).getText().toString());
		assertEquals("2", lastHistoryRow()[3]);

		result.MethodBack(null);
		pick(code("third", BarcodeFormat.QR_CODE));
		reply(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		// Back followed by a new pick reuses the same screen, which shows the new text and stores
		// it as the third row.
		assertEquals(result, top(host));
		assertEquals("third", ((TextView) result.findViewById(R.id.tv_data)).getText().toString());
		assertEquals("third", lastHistoryRow()[2]);
		assertEquals("3", lastHistoryRow()[3]);
	}

	@Test
	public void aDecodedBarcodeOpensTheProductPage() throws Exception {
		MainTabHost host = decode(code("5901234123457", BarcodeFormat.EAN_13));
		// An EAN-13 image is stored with the title Barcode.
		assertEquals("Barcode", lastHistoryRow()[0]);
		((DecodeResult) top(host)).MethodOpenURL(null);
		assertEquals("https://scan.me/products/upc-a:5901234123457",
				shadowOf((WebView) top(host).findViewById(R.id.compare_webview)).getLastLoadedUrl());
		// Back from the compare page relaunches DecodeResult without storing another row.
		host.getCurrentActivity().onBackPressed();
		assertTrue(top(host) instanceof DecodeResult);
		assertEquals("1", lastHistoryRow()[3]);
	}

	@Test
	public void anImageWithNoCodeOpensNoQRDetected() throws Exception {
		// A plain white image holds no code, so decoding starts NoQRDetected.
		MainTabHost host = decode(blank());
		assertEquals(NoQRDetected.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// So does a picked file that is no image.
		((Home) top(host)).MethodDecode();
		// Bytes that are not an image also lead to NoQRDetected.
		pick("no image".getBytes());
		reply(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
		assertEquals(NoQRDetected.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private static byte[] blank() {
		// A 200 by 200 opaque white PNG with nothing in it for the decoder to find.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 200,
				android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(android.graphics.Color.WHITE);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}
}
