/*
 * Drives the generator screens reached from Home. row opens the generator list, checks it has ten
 * entries and taps one. fill types into a form, press calls the form's MethodCreate, and refused
 * or create then read the resulting alert or the CreateQRCode screen that was started. shown draws
 * the displayed code on a white page and decodes it with ZXing, so tests can compare what was
 * drawn with QRCodeStaticData.qr_contents. Contacts answers contact queries with one fixed contact
 * for the contact-pick row.
 */
package com.SYRONIX.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SYRONIX.qrcode.home.Home;
import com.SYRONIX.qrcode.home.generator.CalendarEvent;
import com.SYRONIX.qrcode.home.generator.CreateQRCode;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.android.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneratorTest extends AppHost {

	/** The contacts app's provider, serving one contact. */
	public static class Contacts extends ReadOnlyProvider {
		/**
		 * The display name returned for the contact. Each test sets it before registering the
		 * provider.
		 */
		static String name;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String path = uri.getPath();
			// Paths are matched in order: the contact itself, then phones, then emails. Any other
			// query is told apart by its second selection argument, where Organization's item type
			// yields the company and anything else the postal address.
			if (path.startsWith("/contacts")) {
				return rows(new String[] { "display_name", "_id", "has_phone_number" }, name, "7", "1");
			} else if (path.equals("/data/phones")) {
				return rows(new String[] { "data1", "data2" }, "555123", "2");
			} else if (path.equals("/data/emails")) {
				return rows(new String[] { "data1", "data2" }, "ann@example.com", "1");
			} else if (args[1].equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
				return rows(new String[] { "data1" }, "Northwind");
			}
			// Postal columns in ContactsContract's layout: street, city, postcode and country are
			// filled, while PO box and region are null. The expected MECARD below shows the filled
			// parts joined by newlines.
			return rows(new String[] { "data5", "data4", "data7", "data8", "data9", "data10", "data2" },
					null, "1 Main St", "Springfield", null, "12345", "USA", "1");
		}

		/**
		 * Every reply is a single-row cursor over the given columns.
		 */
		private static Cursor rows(String[] columns, Object... values) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(values);
			return cursor;
		}
	}

	private MainTabHost host;

	/** Opens the generator row from Home and returns the screen it shows. */
	private Activity row(int position) {
		// The host is started again on every call, so a test calling row several times opens each
		// form from a fresh Home.
		host = start();
		((Home) top(host)).MethodGenerate();
		ListView list = (ListView) top(host).findViewById(R.id.list);
		assertEquals(10, list.getAdapter().getCount());
		// Taps the entry at the given position. The tests use 0 for a picked contact, 2 for
		// LinkedIn, 3 to 8 for the typed forms and 9 for a URL.
		list.performItemClick(null, position, position);
		return top(host);
	}

	private static void fill(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.tv_alert_message)).getText().toString();
		// The alert is dismissed after its message is read, so it does not stay open over the form
		// for the next step.
		dialog.dismiss();
		return text;
	}

	private static void press(Activity form) throws Exception {
		// MethodCreate is found by reflection because the forms are different classes handled as
		// plain Activity. The decor view is passed as the clicked view.
		form.getClass().getMethod("MethodCreate", View.class).invoke(form, form.getWindow().getDecorView());
	}

	/** Presses Create and expects an alert. */
	private static String refused(Activity form) throws Exception {
		press(form);
		return alert();
	}

	/** Presses Create and opens the CreateQRCode screen that it starts. */
	private CreateQRCode create(Activity form) throws Exception {
		press(form);
		return created();
	}

	private CreateQRCode created() {
		Intent next;
		// Skips started intents until one targets CreateQRCode, discarding any other launches
		// queued before it. The loop has no body because its condition consumes the queue.
		while ((next = shadowOf(app).getNextStartedActivity()).getComponent() == null
				|| !next.getComponent().getClassName().equals(CreateQRCode.class.getName())) {
		}
		// setup takes the screen through its lifecycle up to resume, so its image view is filled
		// before it is read.
		return Robolectric.buildActivity(CreateQRCode.class, next).setup().get();
	}

	/** Reads the QR code on screen back, as a camera would see it on the white page. */
	private static String shown(Activity screen) throws Exception {
		Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_qr)).getDrawable()).getBitmap();
		// A 20-pixel white border on every side gives the reader a quiet zone around the code; for
		// example, a 300 by 300 code becomes a 340 by 340 page.
		Bitmap page = Bitmap.createBitmap(code.getWidth() + 40, code.getHeight() + 40, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(page);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(code, 20, 20, null);
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(page)))).getText();
	}

	private long favourites() {
		SQLiteDatabase db = app.openOrCreateDatabase("QRCode.sqlite", 0, null);
		long count = DatabaseUtils.queryNumEntries(db, "FavoriteTable");
		db.close();
		return count;
	}

	@Test
	public void aPickedContactBecomesAMecard() throws Exception {
		Contacts.name = "Ann Lee";
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		row(0);
		// The reply answers the pick sent by row 0 with a contact URI whose id 7 matches the
		// provider's _id. The returned intent is the one that was sent.
		Intent sent = reply(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		assertEquals(Intent.ACTION_PICK, sent.getAction());
		CreateQRCode screen = created();
		// The MECARD holds the name, the organisation, the address parts after a leading space
		// with each part ending in a newline, then phone and email, each field ending in a
		// semicolon. The drawn code must decode to exactly this text.
		assertEquals("MECARD:N:Ann Lee;ORG:Northwind;ADR: 1 Main St\nSpringfield\n12345\nUSA\n;TEL:555123;EMAIL:ann@example.com;",
				QRCodeStaticData.qr_contents);
		assertEquals(QRCodeStaticData.qr_contents, shown(screen));
	}

	@Test
	public void aContactNamedByItsNumberIsNoName() throws Exception {
		// A display name equal to the phone number is treated as no name, so N becomes No Name.
		Contacts.name = "555123";
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		row(0);
		reply(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		assertTrue(QRCodeStaticData.qr_contents, QRCodeStaticData.qr_contents.startsWith("MECARD:N:No Name;"));
	}

	@Test
	public void aUrlIsCheckedDrawnSavedOnceAndRefilledOnBack() throws Exception {
		Activity form = row(9);
		assertEquals("Please Add Title!", refused(form));
		fill(form, R.id.et_title, "Site");
		fill(form, R.id.et_url, "qrapp.example");
		assertEquals("Please Add Valid URL!", refused(form));
		fill(form, R.id.et_url, "https://www.qrapp.example");
		assertEquals("https://www.qrapp.example", shown(create(form)));
		fill(form, R.id.et_url, "www.qrapp.example");
		CreateQRCode screen = create(form);
		assertEquals("http://www.qrapp.example", shown(screen));

		screen.MethodSave(null);
		assertEquals("Succesfully saved data in favorites!", alert());
		screen.MethodSave(null);
		// The second save of the same code is refused, so the table holds one favourite.
		assertEquals("Aleary exist!", alert());
		assertEquals(1, favourites());

		// Both fields are cleared, and leaving CreateQRCode followed by a pause and resume must
		// refill them with the last values used.
		fill(form, R.id.et_title, "");
		fill(form, R.id.et_url, "");
		screen.MethodBack(null);
		controller.pause().resume();
		assertEquals("Site", ((EditText) form.findViewById(R.id.et_title)).getText().toString());
		assertEquals("www.qrapp.example", ((EditText) form.findViewById(R.id.et_url)).getText().toString());
	}

	@Test
	public void contactInformationNeedsANameAndAValidEmail() throws Exception {
		Activity form = row(3);
		// The name is checked before anything else, and an address with nothing after the @ is
		// refused.
		assertEquals("Please Add Name!", refused(form));
		fill(form, R.id.et_name, "Ann");
		fill(form, R.id.et_phone, "555123");
		fill(form, R.id.et_email, "ann@");
		assertEquals("Please Add Valid Email", refused(form));
		fill(form, R.id.et_email, "ann@north-wind.example");
		fill(form, R.id.et_url, "https://www.qrapp.example");
		create(form);
		// Each filled field becomes a Label : value line, and the lines are joined by newlines.
		assertEquals("Name : Ann\nPhone : 555123\nEmail : ann@north-wind.example\nURL : https://www.qrapp.example",
				QRCodeStaticData.qr_contents);
	}

	@Test
	public void anEmailAddressMustBeValid() throws Exception {
		Activity form = row(5);
		fill(form, R.id.et_name, "Ann");
		assertEquals("Please Add Email!", refused(form));
		fill(form, R.id.et_email, "ann.example.com");
		assertEquals("Please Add Valid Email", refused(form));
		fill(form, R.id.et_email, "ann@north-wind.example");
		create(form);
		// A valid address is encoded as a mailto: URI instead of labelled lines.
		assertEquals("mailto:ann@north-wind.example", QRCodeStaticData.qr_contents);
	}

	@Test
	public void phoneAddressAndMemoNeedBothFields() throws Exception {
		// Rows 6, 7 and 8 each need both of their fields, and the refusal names the missing one:
		// phone for row 6, name for row 7, memo for row 8.
		Activity phone = row(6);
		fill(phone, R.id.et_name, "Ann");
		assertEquals("Please Add Phone!", refused(phone));
		fill(phone, R.id.et_phone, "555123");
		create(phone);
		assertEquals("Name : Ann\nPhone : 555123", QRCodeStaticData.qr_contents);

		Activity address = row(7);
		fill(address, R.id.et_address, "1 Main St");
		assertEquals("Please Add Name!", refused(address));
		fill(address, R.id.et_name, "Home");
		create(address);
		assertEquals("Name : Home\nAddress : 1 Main St", QRCodeStaticData.qr_contents);

		Activity memo = row(8);
		fill(memo, R.id.et_name, "Note");
		assertEquals("Please Add Memo!", refused(memo));
		fill(memo, R.id.et_memo, "Buy milk");
		create(memo);
		assertEquals("Name : Note\nMemo : Buy milk", QRCodeStaticData.qr_contents);
	}

	/**
	 * Opens the start or end date picker through its button method, sets the date and confirms it
	 * as if OK were pressed. Months are zero-based, as in DatePicker.
	 */
	private static void pickDate(CalendarEvent form, boolean start, int year, int month, int day) {
		if (start) {
			form.MethodStartDate(null);
		} else {
			form.MethodeEndDate(null);
		}
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Times are given in 24-hour form, so 18, 30 is half past six in the evening.
	 */
	private static void pickTime(CalendarEvent form, boolean start, int hour, int minute) {
		if (start) {
			form.MethodStartTime(null);
		} else {
			form.MethodeEndTime(null);
		}
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Runs under a German locale, so the encoded times must not depend on the device's language.
	 */
	@Test
	@Config(qualifiers = "de-rDE") // a device whose date-time text is not English
	public void aCalendarEventBecomesAVeventAndOpensTheCalendar() throws Exception {
		CalendarEvent form = (CalendarEvent) row(4);
		fill(form, R.id.et_what, "Launch");
		fill(form, R.id.et_where, "Hall 2");
		// A description is required even when title and place are set.
		assertEquals("Please add event details!", refused(form));
		fill(form, R.id.et_description, "Release party");
		pickDate(form, true, 2027, 0, 20);
		pickTime(form, true, 18, 30);
		// An end day before the start day is refused, and so is the same day at an earlier hour.
		pickDate(form, false, 2027, 0, 19);
		assertEquals("The start date must be before end date", refused(form));
		pickDate(form, false, 2027, 0, 20);
		pickTime(form, false, 17, 0);
		assertEquals("The start date must be before end date", refused(form));
		pickDate(form, false, 2027, 0, 21);
		pickTime(form, false, 20, 0);
		// Each side keeps its own date, and the end follows the start time its button shows.
		pickTime(form, true, 18, 30);
		// Picking the start time again sets the second time button to the same time, shown as
		// 12-hour English text despite the locale. The encoded end therefore takes 18:30 on its
		// own later day, not the 20:00 picked earlier.
		assertEquals("6:30 PM", ((TextView) form.findViewById(R.id.btn_time_pick2)).getText().toString());
		press(form);

		String[] lines = QRCodeStaticData.qr_contents.split("\n");
		assertEquals("BEGIN:VEVENT", lines[0]);
		assertEquals("SUMMARY:Launch", lines[1]);
		assertEquals("LOCATION:Hall 2", lines[2]);
		assertEquals("DESCRIPTION:Release party", lines[3]);
		// Each time is written as the picked wall-clock date, T, hours, minutes and seconds,
		// followed by Z.
		assertEquals("DTSTART:20270120T183000Z", lines[4]);
		assertEquals("DTEND:20270121T183000Z", lines[5]);
		assertEquals("END:VEVENT", lines[6]);
		// Create also opens the calendar with an edit intent whose begin and end are the same
		// picked local times in milliseconds.
		Intent calendar = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, calendar.getAction());
		assertEquals("Launch", calendar.getStringExtra("title"));
		assertEquals(new GregorianCalendar(2027, 0, 20, 18, 30).getTimeInMillis(), calendar.getLongExtra("beginTime", 0));
		assertEquals(new GregorianCalendar(2027, 0, 21, 18, 30).getTimeInMillis(), calendar.getLongExtra("endTime", 0));
		// The code is drawn both on the form and on the CreateQRCode screen, and both must decode
		// to the VEVENT text.
		assertEquals(QRCodeStaticData.qr_contents, shown(form));
		assertEquals(QRCodeStaticData.qr_contents, shown(created()));

		// Too long for a QR code: the create screen says so and goes back to the form.
		fill(form, R.id.et_description, "x".repeat(3000));
		press(form);
		assertTrue(created().isFinishing());
		assertEquals("Too much text for a QR code", ShadowToast.getTextOfLatestToast());
		// The short description is restored so the save below encodes valid text.
		fill(form, R.id.et_description, "Release party");

		// Saved to favourites, and mailed without the image that storage can't take.
		form.MethodSave(null);
		assertEquals("Succesfully saved data in favorites!", alert());
		assertEquals(1, favourites());
		// Making qrcode.png a directory stops the image from being written, so the mail carries
		// only the text.
		new File(Environment.getExternalStorageDirectory(), "qrcode.png/taken").mkdirs();
		form.ShareWithMail();
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("END:VEVENT"));
		assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
	}
}
