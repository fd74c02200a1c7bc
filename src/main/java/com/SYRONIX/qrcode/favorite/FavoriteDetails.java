/*
 * Shows one saved favorite. It reads the entry picked by Favorite.id from the shared favorites
 * list, loads that entry's stored image from the local SQLite table by row id, and turns its
 * content into readable text, reformatting contact cards and mail payloads. The text goes into
 * emailContent and into QRCodeStaticData, so sharing can reuse it. Sharing goes through a bottom
 * popup or the options menu: either to a social provider through SocialAuthAdapter, or to a mail
 * chooser that attaches the image written to external storage. rowid must be set before any image
 * load, because GetImageFromDB queries by it.
 */
package com.SYRONIX.qrcode.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.staticdata.FavouriteHistoryArraylist;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.SYRONIX.socialshare.ResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;

public class FavoriteDetails extends Activity {

	/**
	 * Shared handle that each OpenOrCreateDB call reassigns and each GetImageFromDB call closes
	 * before it returns.
	 */
	public static SQLiteDatabase db;
	/**
	 * The text shown in tv_contents, reused as the body of shared mail; it is set once in
	 * onCreate.
	 */
	String emailContent;

	ImageView img_qr;
	Button btn_title;
	ImageButton btn_share;

	TextView tv_info_title, tv_contents, tv_detail_header;

	String emailExtra = "Hey! I just created this QR Code using Awesome -Amazing QR- QR & Barcode reader App.\nTry this\nDownload from here\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode\n\n";
	/**
	 * Holds the entry's "title" value; ShareWithMail compares it with "product" to choose the mail
	 * wording.
	 */
	String result_type;
	/**
	 * Row id of the shown entry, as a string; it is the only parameter of the image query.
	 */
	public static String rowid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoritedetails);

		Typeface typeface_bold = Typeface.createFromAsset(getAssets(),
				"AGENCYB_0.TTF");
		Typeface typeface_regular = Typeface.createFromAsset(getAssets(),
				"AGENCYR_1.TTF");

		btn_title = (Button) findViewById(R.id.btn_title);
		btn_share = (ImageButton) findViewById(R.id.btn_share);

		tv_info_title = (TextView) findViewById(R.id.tv_info_title);
		tv_info_title.setTypeface(typeface_bold);

		tv_contents = (TextView) findViewById(R.id.tv_contents);
		tv_contents.setTypeface(typeface_regular);

		tv_detail_header = (TextView) findViewById(R.id.tv_detail);
		tv_detail_header.setTypeface(typeface_regular);

		img_qr = (ImageView) findViewById(R.id.img_qr);

		// Favorite.id indexes the shared list, and every lookup below reads the same map, so the
		// id must still point at the chosen entry.
		btn_title.setText(FavouriteHistoryArraylist.ArrayList_favorite_items
				.get(Favorite.id).get("title"));
		btn_title.setTypeface(typeface_bold);
		result_type = FavouriteHistoryArraylist.ArrayList_favorite_items.get(
				Favorite.id).get("title");

		tv_info_title
				.setText(FavouriteHistoryArraylist.ArrayList_favorite_items.get(
						Favorite.id).get("resultformat"));

		// Must run before GetImageFromDB on the next line, or the query uses whatever row id was
		// stored before.
		rowid = FavouriteHistoryArraylist.ArrayList_favorite_items.get(
				Favorite.id).get("rowid");
		img_qr.setImageBitmap(GetImageFromDB());
		String qrType = FavouriteHistoryArraylist.ArrayList_favorite_items.get(
				Favorite.id).get("qr_category");
		String resultformat = FavouriteHistoryArraylist.ArrayList_favorite_items
				.get(Favorite.id).get("resultformat");
		String contents = FavouriteHistoryArraylist.ArrayList_favorite_items
				.get(Favorite.id).get("content");

		// Barcode entries show and share a product link.
		if (resultformat.equals("Barcode Information")) {
			emailContent = "http://scan.me/products/upc-a:" + contents;
			tv_contents.setText(emailContent);
		} else {

			// Contact payloads are flattened to readable text, and both category spellings take
			// the same path.
			if ((qrType.equals("Contact") || qrType.equals("Contact Number"))) {

				emailContent = displayContact(contents);
				tv_contents.setText(emailContent);

			} else if ((qrType.equals("Email") || qrType
					.equals("Email Address"))) {
				// displayMail depends only on its argument, so its two calls give the same string.
				tv_contents.setText(displayMail(contents));
				emailContent = displayMail(contents);

			} else {
				tv_contents.setText(contents);
				emailContent = contents;

			}
		}
		// Published for use elsewhere; ShareWithMail in this class reads the emailContent field
		// instead.
		QRCodeStaticData.qr_email_contents = emailContent;
		tv_contents.setLinkTextColor(Color.BLUE);
		// Turns web addresses, mail addresses, phone numbers and street addresses in the shown
		// text into tappable links.
		Linkify.addLinks(tv_contents, Linkify.ALL);

	}

	/**
	 * Converts a vCard (starts with "BEGIN:"), MECARD or BIZCARD string to display text by
	 * dropping each recognised field's prefix. Fields it does not recognise are skipped, and any
	 * other input gives "". contents must not be null. vCard and BIZCARD values are joined with no
	 * separator, while each MECARD value ends with a newline.
	 */
	public String displayContact(String contents) {

		String String_Contact = "";
		if (contents.startsWith("BEGIN:")) {
			String array[] = contents.split("\n");
			for (int i = 0; i < array.length; i++) {
				if (array[i].startsWith("BEGIN:")) {
				} else if (array[i].startsWith("N:")) {
					String_Contact += array[i].substring(2);
				} else if (array[i].startsWith("FN:")) {
					String_Contact += array[i].substring(3);
				} else if (array[i].startsWith("ORG:")) {
					String_Contact += array[i].substring(4);
				} else if (array[i].startsWith("TEL")) {
					String_Contact += array[i].substring(4);
				} else if (array[i].startsWith("URL:")) {
					String_Contact += array[i].substring(4);
				} else if (array[i].startsWith("EMAIL")) {
					String_Contact += array[i].substring(6);
				} else if (array[i].startsWith("ADR")) {
					// ADR may carry parameters before the colon, so everything up to the first ':'
					// is dropped; "ADR;TYPE=HOME:Main St" gives "Main St".
					String_Contact += array[i].substring(array[i].indexOf(':') + 1);
				} else if (array[i].startsWith("NOTE:")) {
					String_Contact += array[i].substring(5);
				}
			}
			return String_Contact;
		} else if (contents.startsWith("MECARD")) {
			// MECARD fields are split on ';'. The first piece holds the header and the name, so
			// "MECARD:N:Doe,John" with substring(9) gives "Doe,John".
			String array[] = contents.split(";");
			for (int i = 0; i < array.length; i++) {
				System.out.println("\n" + array[i]);
				if (array[i].startsWith("MECARD:")) {
					String_Contact += array[i].substring(9) + "\n";
				} else if (array[i].startsWith("ADR:")) {
					String_Contact += array[i].substring(4) + "\n";
				} else if (array[i].startsWith("TEL:")) {
					String_Contact += array[i].substring(4) + "\n";
				} else if (array[i].startsWith("EMAIL:")) {
					String_Contact += array[i].substring(6) + "\n";
				}
			}
		} else if (contents.startsWith("BIZCARD")) {
			String array[] = contents.split(";");
			for (int i = 0; i < array.length; i++) {
				if (array[i].startsWith("BIZCARD:")) {
					// The first BIZCARD piece holds header and name, so "BIZCARD:N:Ann" with
					// substring(10) leaves "Ann".
					String_Contact += array[i].substring(10);
				} else if (array[i].startsWith("X:")) {
					String_Contact += array[i].substring(2);
				} else if (array[i].startsWith("C:")) {
					String_Contact += array[i].substring(2);
				} else if (array[i].startsWith("A:")) {
					String_Contact += array[i].substring(2);
				} else if (array[i].startsWith("B:")) {
					String_Contact += array[i].substring(2);
				} else if (array[i].startsWith("E:")) {
					String_Contact += array[i].substring(2);
				} else if (array[i].startsWith("T:")) {
					String_Contact += array[i].substring(2);
				}
			}
		}
		return String_Contact;
	}

	public String displayMail(String mail) {
		String String_Contact = "";
		if (mail.startsWith("mailto:") || mail.startsWith("MAILTO:")) {
			String array[] = mail.split(";");
			for (int i = 0; i < array.length; i++) {
				if (array[i].startsWith("mailto:")
						|| array[i].startsWith("MAILTO:")) {
					// substring(7) drops "mailto:", and the whole first piece up to the first ';'
					// is taken as the address.
					String_Contact += "To : " + array[i].substring(7) + "\n";
				} else if (array[i].startsWith("sub:")
						|| array[i].startsWith("SUB:")) {
					String_Contact += "Sub : " + array[i].substring(4) + "\n";
				} else if (array[i].startsWith("body:")
						|| array[i].startsWith("BODY:")) {
					String_Contact += "Body : " + array[i].substring(5);
				}
			}
		} else if (mail.startsWith("matmsg:")
				|| mail.startsWith("MATMSG:")) {
			String array[] = mail.split(";");
			for (int i = 0; i < array.length; i++) {
				if (array[i].startsWith("matmsg:")
						|| array[i].startsWith("MATMSG:")) {
					// substring(10) drops "MATMSG:TO:" (ten characters).
					String_Contact += "To : " + array[i].substring(10) + "\n";
				} else if (array[i].startsWith("sub:")
						|| array[i].startsWith("SUB:")) {
					String_Contact += "Sub : " + array[i].substring(4) + "\n";
				} else if (array[i].startsWith("body:")
						|| array[i].startsWith("BODY:")) {
					String_Contact += "Body : " + array[i].substring(5);
				}
			}
		}
		return String_Contact;
	}

	public void MethodBack(View v) {
		finish();
	}

	/**
	 * Sharing needs a connection. The content is copied into QRCodeStaticData.qr_contents before
	 * the popup opens; offline, the user gets only the alert.
	 */
	public void MethodShare(View v) {
		if (isOnline()) {
			QRCodeStaticData.qr_contents = FavouriteHistoryArraylist.ArrayList_favorite_items
					.get(Favorite.id).get("content");

			popup();
		} else {
			showAlertMessage("Please Check Your Internet\nConnection");
		}
	}

	/**
	 * Builds a full-screen help overlay that closes when its main layout is tapped; showing it is
	 * posted to the layout's queue rather than done at once.
	 */
	public void help_popup() {
		LayoutInflater layoutInflater = getLayoutInflater();
		final View layout = layoutInflater
				.inflate(R.layout.help_layout, null);
		final RelativeLayout mainLayout = (RelativeLayout) layout
				.findViewById(R.id.mainLayout);
		final TextView helpText = (TextView) layout
				.findViewById(R.id.textView1);
		helpText.setTypeface(FontTypeFace
				.getFontRegular(getApplicationContext()));
		final PopupWindow windows = new PopupWindow(layout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		windows.setFocusable(false);
		windows.setTouchable(true);
		windows.setOutsideTouchable(true);
		mainLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				windows.dismiss();
			}
		});
		layout.post(new Runnable() {
			public void run() {
				windows.showAtLocation(layout, Gravity.CENTER, 0, 0);
			}
		});
	}

	/**
	 * Bottom share sheet: tapping Facebook, Twitter or mail starts that share and then closes the
	 * sheet, while Cancel or a tap on the backdrop just closes it.
	 */
	public void popup() {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.share_popup, null);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		Button btnDismiss = (Button) popupView.findViewById(R.id.buttonCancel);
		btnDismiss.setTypeface(FontTypeFace
				.getFontRegular(getApplicationContext()));
		RelativeLayout mainLayout = (RelativeLayout) popupView
				.findViewById(R.id.mainPopupLayout);
		ImageView facebook = (ImageView) popupView
				.findViewById(R.id.imageViewFacebook);
		ImageView twitter = (ImageView) popupView
				.findViewById(R.id.imageViewTwitter);
		ImageView mail = (ImageView) popupView.findViewById(R.id.imageViewMail);
		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.animator);
		popupView.setAnimation(slideUp);
		// A background drawable is set so that, together with outside-touchable and focusable, a
		// touch outside or the back key dismisses the window.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		btnDismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		mainLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		facebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareWith(Provider.FACEBOOK);
				popupWindow.dismiss();

			}
		});
		twitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareWith(Provider.TWITTER);
				popupWindow.dismiss();

			}
		});
		mail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareWithMail();
				popupWindow.dismiss();

			}
		});
		// btn_share only supplies the window token; gravity BOTTOM puts the sheet at the bottom of
		// the screen.
		popupWindow.showAtLocation(btn_share, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Returns true only when an active network exists and reports connected; no active network
	 * counts as offline.
	 */
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Decodes the stored image of the row that matches rowid, also keeps it in
	 * QRCodeStaticData.qr_bmp, and returns null when no row matches. rowid is the primary key, so
	 * at most one row is read. The database is opened here and closed before returning, so each
	 * call reopens it.
	 */
	public Bitmap GetImageFromDB() {
		Bitmap bmp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		OpenOrCreateDB();
		Cursor mCursor = db.query("FavoriteTable", new String[] { "image" },
				"rowid=?", new String[] { rowid }, null, null, null, null);
		if (mCursor.moveToFirst()) {
			do {
				byte[] bb = mCursor.getBlob(0);
				bmp = BitmapFactory.decodeByteArray(bb, 0, bb.length);
				QRCodeStaticData.qr_bmp = bmp;
			} while (mCursor.moveToNext());
		}
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		db.close();
		return bmp;
	}

	/**
	 * Opens or creates the app database file and makes sure FavoriteTable exists, so queries also
	 * work on a fresh install; it assigns the shared db field.
	 */
	public void OpenOrCreateDB() {
		db = openOrCreateDatabase("QRCode.sqlite",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		db.setVersion(1);

		String sql = "create table if not exists FavoriteTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB,qr_category VARCHAR)";
		db.execSQL(sql);
	}

	/**
	 * Shows a notice with a single button. The dialog's context is QRCodeStaticData.ctx, which
	 * FavoriteTabGroup sets to itself. The yes/no layout is reused, with "No" hidden and "Yes"
	 * relabelled "Ok".
	 */
	public void showAlertMessage(String msg) {
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = helpBuilder.getWindow();

		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		window.setGravity(Gravity.CENTER);
		View InternetAlertLayout = getLayoutInflater().inflate(
				R.layout.show_alert_yes_no_type, null);
		TextView tv_message = (TextView) InternetAlertLayout
				.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace
				.getFontRegular(getApplicationContext()));
		tv_message.setText(msg);
		Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		ok.setText("Ok");
		no.setVisibility(View.GONE);
		helpBuilder.setContentView(InternetAlertLayout);
		helpBuilder.show();
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				helpBuilder.dismiss();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 0, 1 and 2 are the values onOptionsItemSelected switches on.
		menu.add(0, 0, 0, "Facebook").setIcon(R.drawable.facebook_logo);

		menu.add(0, 1, 1, "Twitter").setIcon(R.drawable.twitter_logo);
		menu.add(0, 2, 2, "Gmail").setIcon(R.drawable.email_logo);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only ids 0 and 1 match a case. Any other id, including 2, sends mail and then returns
		// the superclass result instead of true.
		switch (item.getItemId()) {
		case 0: {

			ShareWith(Provider.FACEBOOK);

			return true;
		}

		case 1: {
			ShareWith(Provider.TWITTER);
			return true;
		}

		default:
			ShareWithMail();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shares by mail chooser. The image is read again from the database and written to a file, the
	 * body is a fixed intro followed by emailContent, and the file is attached only if writing it
	 * succeeded.
	 */
	public void ShareWithMail() {

		File mFile = savebitmap(GetImageFromDB());

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("application/image");

		emailIntent
				.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						"Somebody Shared an important information using Amazing QR app");
		// "product" entries get the barcode wording, matched ignoring case; all others use
		// emailExtra.
		if (result_type.equalsIgnoreCase("product"))
			emailIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"Hey! I just read this Bar Code using Awesome -Amazing QR- QR & Barcode reader App.\nTry this\nDownload from here\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode\n\n"
									+ emailContent);
		else
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailExtra
					+ emailContent);

		// The mail goes without the image when it could not be written.
		if (mFile != null)
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(mFile));
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	/**
	 * Writes the bitmap to "qrcode.jpg" in the external storage root, replacing any earlier file,
	 * and returns that file. Any exception, including one from a null bitmap, yields null.
	 */
	private File savebitmap(Bitmap bmp) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		File file = new File(extStorageDirectory, "qrcode.jpg");
		if (file.exists()) {
			file.delete();
			file = new File(extStorageDirectory, "qrcode.jpg");
		}

		try {
			OutputStream outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}

		return file;
	}

	/**
	 * Builds a new SocialAuthAdapter on every call, registers Facebook and Twitter with their
	 * icons plus a Twitter callback, and stores the adapter in QRCodeStaticData. It then raises
	 * scanner_share and hands the adapter this activity and the chosen provider.
	 */
	public void ShareWith(Provider provider) {

		QRCodeStaticData.adapter = new SocialAuthAdapter(new ResponseListener());

		QRCodeStaticData.adapter.addProvider(Provider.FACEBOOK,
				R.drawable.facebook);
		QRCodeStaticData.adapter.addProvider(Provider.TWITTER,
				R.drawable.twitter);

		QRCodeStaticData.adapter.addCallBack(Provider.TWITTER,
				"http://www.sharecallback.example");

		QRCodeStaticData.scanner_share = true;

		QRCodeStaticData.adapter.enableUmeshCustomView(this, provider);

	}

}
