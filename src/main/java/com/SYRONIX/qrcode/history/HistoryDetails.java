/*
 * Shows one saved scan, chosen from the shared history list by the index History.id, and lets the
 * user copy it into favourites. onCreate reads the title, format, content and rowid from that list
 * entry. It then loads the stored image from the HistoryTable row with that rowid and formats the
 * content for display. GetImageFromDB leaves the raw image bytes in a static field, and
 * SaveToFavorites later writes them into FavoriteTable, so the image must be loaded before saving.
 * Both database methods open the shared static db through OpenOrCreateDB and close it when they
 * are done.
 */
package com.SYRONIX.qrcode.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.AppSharedPreferences;
import com.SYRONIX.qrcode.staticdata.ArrayListUpdateService;
import com.SYRONIX.qrcode.staticdata.FavouriteHistoryArraylist;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class HistoryDetails extends Activity {
	Button btn_title;
	TextView tv_info_title, tv_contents, tv_history_header;
	ImageView img_qr;
	/**
	 * Raw bytes of the last image read by GetImageFromDB, which SaveToFavorites copies into the
	 * favourite row. Being static, it keeps whatever the last screen loaded.
	 */
	public static byte[] image_byte_array;
	/**
	 * Shared handle that each OpenOrCreateDB call assigns anew; the caller closes it after its
	 * query.
	 */
	public static SQLiteDatabase db;
	/**
	 * Database row id of the shown entry, used as the query argument in GetImageFromDB.
	 */
	public static String rowid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historydetails);
		// The help overlay appears only while the stored flag is false, and the flag is set right
		// after, so later openings skip it.
		if (!AppSharedPreferences.getHistoryPopupStatus(
				getApplicationContext(),
				AppSharedPreferences.HISTORY_HELP_POPUP)) {
			help_popup();
			AppSharedPreferences.setHistoryPopupStatus(
					getApplicationContext(),
					AppSharedPreferences.HISTORY_HELP_POPUP, true);
		}

		final Typeface typeface_bold = Typeface.createFromAsset(getAssets(),
				"AGENCYB_0.TTF");
		final Typeface typeface_regular = Typeface.createFromAsset(getAssets(),
				"AGENCYR_1.TTF");
		
		btn_title = (Button) findViewById(R.id.btn_title);
		tv_info_title = (TextView) findViewById(R.id.tv_info_title);
		tv_info_title.setTypeface(typeface_bold);

		tv_contents = (TextView) findViewById(R.id.tv_contents);
		tv_contents.setTypeface(typeface_regular);

		tv_history_header = (TextView) findViewById(R.id.tv_detail);
		tv_history_header.setTypeface(typeface_regular);

		img_qr = (ImageView) findViewById(R.id.img_qr);

		// Every value shown below is read from the map at index History.id in the shared history
		// list, so that index must be set before this screen starts.
		btn_title.setText(FavouriteHistoryArraylist.ArrayList_history_items
				.get(History.id).get("title"));
		btn_title.setTypeface(typeface_bold);

		tv_info_title
				.setText(FavouriteHistoryArraylist.ArrayList_history_items.get(
						History.id).get("resultformat"));

		rowid = FavouriteHistoryArraylist.ArrayList_history_items
				.get(History.id).get("rowid");
		// rowid must be assigned before this call, since GetImageFromDB uses it as the query
		// argument.
		img_qr.setImageBitmap(GetImageFromDB());
		String qrType = FavouriteHistoryArraylist.ArrayList_history_items.get(
				History.id).get("title");
		String resultformat = FavouriteHistoryArraylist.ArrayList_history_items
				.get(History.id).get("resultformat");
		String contents = FavouriteHistoryArraylist.ArrayList_history_items.get(
				History.id).get("content");
		// The format check runs first, so barcode entries get the product link whatever their
		// title. Otherwise the title picks the formatter, and unknown types show the raw content.
		if (resultformat.equals("Barcode Information")) {
			tv_contents
					.setText("http://scan.me/products/upc-a:" + contents);
		} else if (qrType.equals("Contact") || qrType.equals("Contact Number")) {
			String contactData = displayContact(contents);
			tv_contents.setText(contactData);
		} else if (qrType.equals("Email")) {
			tv_contents.setText(displayMail(contents));
		} else {
			tv_contents.setText(contents);
		}
		tv_contents.setLinkTextColor(Color.BLUE);
		// Linkify turns web addresses, emails, phone numbers and map addresses in the formatted
		// text into tappable links, coloured blue by the line above.
		Linkify.addLinks(tv_contents, Linkify.ALL);

	}

	/**
	 * Hands the back action to the enclosing TabGroupActivity, which owns the child activity stack
	 * this screen lives in.
	 */
	public void MethodBack(View v) {
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.onBackPressed();
	}

	public void MethodSave(View v) {
		SaveToFavorites();
	}

	/**
	 * Turns vCard, MECARD or BIZCARD text into readable text by keeping only the value after each
	 * known field prefix. Any other input, or input with no known fields, yields an empty string.
	 */
	public String displayContact(String contents) {
		String contactData = "";
		if (contents.startsWith("BEGIN:")) {
			// vCard fields come one per line, and their values are appended with no separator
			// between them.
			String[] tokens = contents.split("\n");
			for (int i = 0; i < tokens.length; i++) {
				if (tokens[i].startsWith("BEGIN:")) {
					// the BEGIN line is not shown
				} else if (tokens[i].startsWith("N:")) {
					contactData = contactData + tokens[i].substring(2);
				} else if (tokens[i].startsWith("FN:")) {
					contactData = contactData + tokens[i].substring(3);
				} else if (tokens[i].startsWith("ORG:")) {
					contactData = contactData + tokens[i].substring(4);
				} else if (tokens[i].startsWith("TEL")) {
					contactData = contactData + tokens[i].substring(4);
				} else if (tokens[i].startsWith("URL:")) {
					contactData = contactData + tokens[i].substring(4);
				} else if (tokens[i].startsWith("EMAIL")) {
					contactData = contactData + tokens[i].substring(6);
				} else if (tokens[i].startsWith("ADR")) {
					// ADR may carry parameters before the colon, so the value starts after the
					// first colon rather than at a fixed offset.
					contactData = contactData + tokens[i].substring(tokens[i].indexOf(':') + 1);
				} else if (tokens[i].startsWith("NOTE:")) {
					contactData = contactData + tokens[i].substring(5);
				}
			}

		} else if (contents.startsWith("MECARD")) {
			// MECARD fields are separated by semicolons, and each kept value gets its own line.
			String[] tokens = contents.split(";");
			for (int i = 0; i < tokens.length; i++) {
				System.out.println("\n" + tokens[i]);
				if (tokens[i].startsWith("MECARD:")) {
					// Skipping 9 characters drops the 7-character MECARD: prefix plus the
					// two-character name tag, so MECARD:N:Doe,John yields Doe,John.
					contactData = contactData + tokens[i].substring(9) + "\n";
				} else if (tokens[i].startsWith("ADR:")) {
					contactData = contactData + tokens[i].substring(4) + "\n";
				} else if (tokens[i].startsWith("TEL:")) {
					contactData = contactData + tokens[i].substring(4) + "\n";
				} else if (tokens[i].startsWith("EMAIL:")) {
					contactData = contactData + tokens[i].substring(6) + "\n";
				}
			}

		} else if (contents.startsWith("BIZCARD")) {
			String[] tokens = contents.split(";");
			for (int i = 0; i < tokens.length; i++) {
				if (tokens[i].startsWith("BIZCARD:")) {
					// Skipping 10 characters drops BIZCARD: and the two-character tag after it, so
					// BIZCARD:N:Ann gives Ann. The other fields are appended without separators.
					contactData = contactData + tokens[i].substring(10);
				} else if (tokens[i].startsWith("X:")) {
					contactData = contactData + tokens[i].substring(2);
				} else if (tokens[i].startsWith("C:")) {
					contactData = contactData + tokens[i].substring(2);
				} else if (tokens[i].startsWith("A:")) {
					contactData = contactData + tokens[i].substring(2);
				} else if (tokens[i].startsWith("B:")) {
					contactData = contactData + tokens[i].substring(2);
				} else if (tokens[i].startsWith("E:")) {
					contactData = contactData + tokens[i].substring(2);
				} else if (tokens[i].startsWith("T:")) {
					contactData = contactData + tokens[i].substring(2);
				}
			}
		}
		return contactData;
	}

	/**
	 * Formats a mailto or MATMSG string as To, Sub and Body lines. Prefixes match only in
	 * all-lowercase or all-uppercase, and anything else returns an empty string.
	 */
	public String displayMail(String mail) {
		String data = "";
		if (mail.startsWith("mailto:") || mail.startsWith("MAILTO:")) {
			// Subject and body are recognised only as separate semicolon-delimited parts after the
			// address.
			String[] tokens = mail.split(";");
			for (int i = 0; i < tokens.length; i++) {
				if (tokens[i].startsWith("mailto:")
						|| tokens[i].startsWith("MAILTO:")) {
					data = data + "To : " + tokens[i].substring(7) + "\n";
				} else if (tokens[i].startsWith("sub:")
						|| tokens[i].startsWith("SUB:")) {
					data = data + "Sub : " + tokens[i].substring(4) + "\n";
				} else if (tokens[i].startsWith("body:")
						|| tokens[i].startsWith("BODY:")) {
					data = data + "Body : " + tokens[i].substring(5);
				}
			}
		} else if (mail.startsWith("matmsg:") || mail.startsWith("MATMSG:")) {
			String[] tokens = mail.split(";");
			for (int i = 0; i < tokens.length; i++) {
				if (tokens[i].startsWith("matmsg:")
						|| tokens[i].startsWith("MATMSG:")) {
					data = data + "To : " + tokens[i].substring(10) + "\n";
				} else if (tokens[i].startsWith("sub:")
						|| tokens[i].startsWith("SUB:")) {
					data = data + "Sub : " + tokens[i].substring(4) + "\n";
				} else if (tokens[i].startsWith("body:")
						|| tokens[i].startsWith("BODY:")) {
					data = data + "Body : " + tokens[i].substring(5);
				}
			}
		}
		return data;
	}

	/**
	 * Reads and decodes the image blob of the HistoryTable row whose rowid matches the field. With
	 * no matching row it returns null and leaves image_byte_array unchanged.
	 */
	public Bitmap GetImageFromDB() {
		Bitmap thumb = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		OpenOrCreateDB();

		Cursor cursor = db.query("HistoryTable", new String[] { "image" },
				"rowid=?", new String[] { rowid }, null, null, null, null);
		if (cursor.moveToFirst()) {
			// rowid is the primary key, so at most one row comes back.
			do {
				byte[] bb = cursor.getBlob(0);
				HistoryDetails.image_byte_array = bb;
				thumb = BitmapFactory.decodeByteArray(bb, 0, bb.length);
			} while (cursor.moveToNext());
		}
		if ((cursor != null) && !cursor.isClosed()) {
			cursor.close();
		}
		// The static db is closed here, so any later query must call OpenOrCreateDB again.
		db.close();
		return thumb;
	}

	/**
	 * Opens the app database and creates HistoryTable and FavoriteTable if absent, so queries work
	 * even on a fresh file. The handle goes into the static db and stays open for the caller.
	 */
	public void OpenOrCreateDB() {
		db = HistoryDetails.this.openOrCreateDatabase("QRCode.sqlite",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		db.setVersion(1);
		final String historyTable = "create table if not exists HistoryTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,"
				+ "datetime VARCHAR, "
				+ "title VARCHAR,"
				+ "content VARCHAR,"
				+ "image BLOB"
				+ ")";
		db.execSQL(historyTable);

		// FavoriteTable repeats the history columns and adds qr_category, which SaveToFavorites
		// fills with the title.
		final String table = "create table if not exists FavoriteTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,"
				+ "datetime VARCHAR, "
				+ "title VARCHAR,"
				+ "content VARCHAR," + "image BLOB," + "qr_category VARCHAR)";
		db.execSQL(table);
	}

	/**
	 * Copies the current history entry into FavoriteTable unless a row with the same format, title
	 * and content already exists. It then reports the outcome in a dialog.
	 */
	public void SaveToFavorites() {
		String resultformat = FavouriteHistoryArraylist.ArrayList_history_items
				.get(History.id).get("resultformat");
		// The timestamp is the time of saving, in the default locale's format, not the time of the
		// original scan.
		String datetime = DateFormat.getDateTimeInstance().format(new Date());
		String title = FavouriteHistoryArraylist.ArrayList_history_items.get(
				History.id).get("title");
		String content = FavouriteHistoryArraylist.ArrayList_history_items.get(
				History.id).get("content");

		OpenOrCreateDB();
		Cursor cursor = db.query("FavoriteTable", new String[] { "resultformat",
				"title", "content" }, "resultformat=? AND title=? AND content=?",
				new String[] { resultformat, title, content }, null, null,
				null, null);
		// Zero matching rows means the entry is new. The datetime is left out of the match, so
		// saving the same entry again later still counts as a duplicate.
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("resultformat", resultformat);
			values.put("datetime", datetime);
			values.put("title", title);
			values.put("content", content);
			// These bytes come from GetImageFromDB, which onCreate runs for the shown entry.
			values.put("image", HistoryDetails.image_byte_array);
			values.put("qr_category", title);
			db.insert("FavoriteTable", null, values);
			Log.e("Saved in Favorite...", "content :" + content);
			showAlertMessage("Succesfully saved data in favorites!");
		} else {
			showAlertMessage("Aleary exist!");
		}

		cursor.close();
		db.close();
		// The service is started after both outcomes, once the database has been closed.
		Intent intent = new Intent(HistoryDetails.this,
				ArrayListUpdateService.class);
		startService(intent);

	}

	/**
	 * Shows a one-button message dialog, reusing the yes/no alert layout with the second button
	 * hidden. Ok only dismisses it.
	 */
	public void showAlertMessage(String message) {
		// The dialog is built on the shared context that HistoryTabGroup sets to itself, not on
		// this child activity.
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = helpBuilder.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		View InternetAlertLayout = this.getLayoutInflater().inflate(
				R.layout.show_alert_yes_no_type, null);
		TextView tv_message = (TextView) InternetAlertLayout
				.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace
				.getFontRegular(getApplicationContext()));
		tv_message.setText(message);
		Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		ok.setText("Ok");
		no.setVisibility(View.GONE);
		helpBuilder.setContentView(InternetAlertLayout);
		helpBuilder.show();
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helpBuilder.dismiss();
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void help_popup() {
		final View layout = getLayoutInflater().inflate(
				com.SYRONIX.qrcode.R.layout.help_layout, null);

		RelativeLayout mainLayout = (RelativeLayout) layout
				.findViewById(com.SYRONIX.qrcode.R.id.mainLayout);
		TextView helpText = (TextView) layout
				.findViewById(com.SYRONIX.qrcode.R.id.textView1);
		helpText.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		final PopupWindow windows = new PopupWindow(layout, params.width,
				params.height);
		// A background drawable is set so that the outside-touch and back-key dismissal set below
		// take effect.
		windows.setBackgroundDrawable(new BitmapDrawable());
		windows.setOutsideTouchable(true);
		windows.setFocusable(true);
		mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				windows.dismiss();
			}
		});

		// the popup can only be shown once this screen's window is attached: the inflated layout
		// never is, so it is posted on and anchored to the window
		getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {

				windows.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

			}
		});
	}
}
