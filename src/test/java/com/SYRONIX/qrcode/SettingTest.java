/*
 * Robolectric tests of the settings screen, the info pager and the share popup, all reached from
 * the home tab. Most tests go through setting(), which starts the tab host, runs the update
 * service and opens Setting from Home. They then drive its expandable lists with pick(). Results
 * are read back from shared preferences, the app's SQLite file, started intents, dialogs, log
 * entries and toasts. The list tests depend on pick() expanding group 0 first, because a child row
 * has no flat position until its group is open.
 */
package com.SYRONIX.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.SYRONIX.qrcode.home.HorizontalPager;
import com.SYRONIX.qrcode.home.Home;
import com.SYRONIX.qrcode.home.InfoView;
import com.SYRONIX.qrcode.home.setting.Setting;
import com.SYRONIX.qrcode.staticdata.AppSharedPreferences;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppHost {

	/**
	 * Tab host of the current test; setting() and the pager test set it so that top(host) can
	 * return the screen now in front.
	 */
	private MainTabHost host;

	/**
	 * Runs the update service before MethodSetting, then casts the new front screen; a
	 * ClassCastException here means Home did not bring Setting forward.
	 */
	private Setting setting() {
		host = start();
		runUpdateService();
		((Home) top(host)).MethodSetting();
		return (Setting) top(host);
	}

	/**
	 * With group 0 expanded, the flat list holds the group header at position 0 and its children
	 * after it, so child n is clicked at flat position n + 1 with id n; for example, child 4
	 * becomes position 5.
	 */
	private static void pick(Setting setting, int list, int child) {
		ExpandableListView view = (ExpandableListView) setting.findViewById(list);
		view.expandGroup(0);
		view.performItemClick(null, child + 1, child);
	}

	/**
	 * Reads the message view of the newest dialog; it throws NullPointerException if that dialog
	 * has no R.id.tv_alert_message view.
	 */
	private static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.tv_alert_message)).getText().toString();
	}

	private void assertSound(int status, boolean vibrate, boolean beep) {
		assertEquals(status, AppSharedPreferences.getSoundSettingStatus(app, AppSharedPreferences.SOUND_SETTING_STATUS));
		assertEquals(vibrate, AppSharedPreferences.getVibrateStatus(app, AppSharedPreferences.PREFERENCES_VIBRATE));
		assertEquals(beep, AppSharedPreferences.getBeepStatus(app, AppSharedPreferences.PREFERENCES_PLAY_BEEP));
	}

	/**
	 * Each sound row stores its own index and sets the two flags from it: row 4 vibrates only and
	 * starts the vibrator at once, row 5 does both, row 6 neither, and row 1 only beeps.
	 */
	@Test
	public void aSoundChoiceIsSavedWithItsFlags() {
		Setting setting = setting();
		pick(setting, R.id.soundExpandableList, 4);
		assertSound(4, true, false);
		assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
		pick(setting, R.id.soundExpandableList, 5);
		assertSound(5, true, true);
		pick(setting, R.id.soundExpandableList, 6);
		assertSound(6, false, false);
		pick(setting, R.id.soundExpandableList, 1);
		assertSound(1, false, true);

		// The button's list dialog saves row 2 when the positive button is pressed; idle() runs
		// the queued main-looper work before the saved status and the button label are read.
		setting.MethodSoundSetting(null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertSound(2, false, true);
		assertTrue(((Button) setting.findViewById(R.id.btn_sound_setting)).getText().toString().contains("Camera-1"));

		// A previewed row that was backed out of is not what OK saves on the next showing.
		setting.MethodSoundSetting(null);
		// The test keeps using the dialog object from the first showing, so it relies on
		// MethodSoundSetting showing that same AlertDialog again.
		shadowOf(dialog).clickOnItem(3);
		dialog.cancel();
		setting.MethodSoundSetting(null);
		// After the cancel, the checked row is back at the saved choice 2, not at the previewed
		// row 3.
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertSound(2, false, true);
		assertTrue(((Button) setting.findViewById(R.id.btn_sound_setting)).getText().toString().contains("Camera-1"));
	}

	/**
	 * Creates the table with the app's columns if it is missing, FavoriteTable with its extra
	 * qr_category column, then adds one row per age. Each datetime is formatted by the default
	 * locale's DateFormat at now minus the given days and one more minute. A 3-day row therefore
	 * lies 3 days and 60000 ms in the past, and a 0-day row is one minute old. days * 86400000L is
	 * computed as a long, so large ages do not overflow int.
	 */
	private void store(String table, int... daysAgo) {
		SQLiteDatabase db = app.openOrCreateDatabase("QRCode.sqlite", 0, null);
		db.execSQL("create table if not exists " + table + "(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB"
				+ (table.equals("FavoriteTable") ? ",qr_category VARCHAR)" : ")"));
		for (int days : daysAgo) {
			ContentValues values = new ContentValues();
			values.put("resultformat", "QRCode Information");
			values.put("datetime", DateFormat.getDateTimeInstance()
					.format(new Date(System.currentTimeMillis() - days * 86400000L - 60000)));
			values.put("title", "Memo");
			// The content names the row's age, so the rows stay distinct from one another.
			values.put("content", days + " days");
			if (table.equals("FavoriteTable")) {
				values.put("qr_category", "Memo");
			}
			db.insert(table, null, values);
		}
		db.close();
	}

	/**
	 * Picks an age option, confirms it with the yes button and returns the text of the dialog that
	 * follows.
	 */
	private String clear(Setting setting, int list, int age) {
		pick(setting, list, age);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		return message();
	}

	/**
	 * Both tables hold rows aged 0, 3, 10 and 40 days. Favourite options 0, 1 and 2 remove one row
	 * each, while history option 2 removes three rows at once, so a wider option also takes the
	 * younger rows. History option 3 then finds a single row left.
	 */
	@Test
	@Config(qualifiers = "de-rDE") // rows stored in a non-English date format
	public void clearingByAgeDeletesOnlyRowsWithinTheAge() {
		store("FavoriteTable", 0, 3, 10, 40);
		store("HistoryTable", 0, 3, 10, 40);
		Setting setting = setting();
		assertEquals("1 Record Deleted", clear(setting, R.id.favouriteExpandableList, 0));
		assertEquals("1 Record Deleted", clear(setting, R.id.favouriteExpandableList, 1));
		assertEquals("1 Record Deleted", clear(setting, R.id.favouriteExpandableList, 2));
		assertEquals("3 Records Deleted", clear(setting, R.id.historyExpandableList, 2));
		assertEquals("1 Record Deleted", clear(setting, R.id.historyExpandableList, 3));

		// The button's list dialog offers the same choices. Item 3 asks for confirmation and then
		// deletes the one favourite left. History, already emptied, reports no records without
		// asking, and its expected text keeps the trailing space.
		setting.MethodClearFavorite(null);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		assertEquals("Are you sure delete Favorites!", message());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertEquals("1 Record Deleted", message());
		setting.MethodClearHistory(null);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		assertEquals("No records found! ", message());
	}

	/**
	 * Child 0 starts a send intent carrying the app's store link; child 1 starts a chooser whose
	 * EXTRA_INTENT holds the mail with its subject.
	 */
	@Test
	public void theShareGroupSendsTheAppBySmsOrMail() {
		Setting setting = setting();
		pick(setting, R.id.shareExpandableList, 0);
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.SYRONIX.qrcode"));
		pick(setting, R.id.shareExpandableList, 1);
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Hey! Check out this awesome App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/**
	 * Two packages answer the plain-text send intent, so the popup lists exactly two entries, in
	 * the order they were registered.
	 */
	@Test
	public void theSharePopupPostsOnFacebookThroughSocialAuth() {
		Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, sender("com.facebook.katana", "Facebook"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, sender("com.whatsapp", "WhatsApp"));
		Setting setting = setting();
		View share = setting.findViewById(R.id.shareLayout);
		// A single ACTION_UP event is enough to open the chooser popup.
		share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, chooser.getListView().getAdapter().getCount());

		// Picking the second entry starts that package directly and leaves aboutus_setting_share
		// false.
		shadowOf(chooser).clickOnItem(1);
		assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertFalse(QRCodeStaticData.aboutus_setting_share);

		setting.findViewById(R.id.shareLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Picking the first entry posts through SocialAuth after idle(); the check reads the
		// second log entry under the SocialAuthStandIn tag and the text of the custom toast's
		// R.id.text view.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		idle();
		String posted = ShadowLog.getLogsForTag("SocialAuthStandIn").get(1).msg;
		assertTrue(posted, posted.startsWith("status on facebook: Hello"));
		assertEquals("Data posted\non facebook", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.text)).getText().toString());
	}

	/**
	 * The pager is measured and laid out at 480 by 700 so that it has a page width. A drag from x
	 * 400 to x 100 over 60 ms moves 300 px left. After one second of looper time, computeScroll
	 * settles at scrollX 480, which is the start of the second page.
	 */
	@Test
	public void infoPagerFollowsASwipeToTheNextScreen() {
		host = start();
		((Home) top(host)).MethodInfo(null);
		InfoView info = (InfoView) top(host);
		HorizontalPager pager = (HorizontalPager) info.findViewById(R.id.horizontal_pager);
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 700);
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 150, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		assertEquals(480, pager.getScrollX());

		// Back returns the home tab group to Home.
		info.MethodBack(null);
		assertTrue(top(host) instanceof Home);
	}
}
