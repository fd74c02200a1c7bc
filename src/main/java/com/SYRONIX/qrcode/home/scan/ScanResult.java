/*
 * Shows the current scan in the screen's views, and serves the buttons of the result screen.
 * onResume copies the static scan fields into the views and into the snapshot used for sharing,
 * and stores the scan through saveHistory when the bitmap differs from the last one stored.
 * saveHistory writes a PNG of the image and the scan's text into QRCode.sqlite and then starts
 * ArrayListUpdateService. The share popup leads to ShareWith, for social providers, or to
 * ShareWithMail. Scan again, Home and BarCodeCompare all go through the parent TabGroupActivity,
 * so they stay within the tab.
 */
package com.SYRONIX.qrcode.home.scan;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.home.decoder.BarCodeCompare;
import com.SYRONIX.qrcode.staticdata.ArrayListUpdateService;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.SYRONIX.socialshare.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;

/**
 * Shows the scanner's last reply, kept by TabGroupActivity in QRCodeStaticData, and stores each
 * new scan in HistoryTable. Scan again asks the scanner once more; its reply only updates the
 * static data, which onResume then shows.
 */
public class ScanResult extends Activity {

	/**
	 * Request code for the scanner intent, which the parent group receives.
	 */
	private static int RESULT_GET_SCAN_DATA = 2;
	TextView tv_title, tv_result, tv_data, tv_date_time;
	ImageView imageView;
	/**
	 * Opened and closed inside each saveHistory call.
	 */
	public static SQLiteDatabase db;
	/**
	 * The scan image last stored, so a scan is stored once however often the screen resumes or
	 * is created again.
	 */
	static Bitmap shownImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanresult);
		((TextView) findViewById(R.id.tv_scan)).setTypeface(FontTypeFace.getFontRegular(this));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(FontTypeFace.getFontBold(this));
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_data.setTypeface(FontTypeFace.getFontRegular(this));
		tv_date_time = (TextView) findViewById(R.id.tv_date_time);
		imageView = (ImageView) findViewById(R.id.imgView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Done in onResume rather than onCreate, so data that Scan again updates while this screen
		// is paused shows when it comes back.
		tv_title.setText(QRCodeStaticData.QR_TYPE);
		tv_result.setText(QRCodeStaticData.SCAN_RESULT_FORMAT);
		tv_data.setText(QRCodeStaticData.SCAN_RESULT);
		tv_date_time.setText(QRCodeStaticData.DateTime);
		imageView.setImageBitmap(QRCodeStaticData.BitmapImage);

		// Sharing reads this snapshot, as it does on DecodeResult.
		QRCodeStaticData.qr_bmp = QRCodeStaticData.BitmapImage;
		QRCodeStaticData.qr_contents = QRCodeStaticData.SCAN_RESULT;
		QRCodeStaticData.qr_email_contents = QRCodeStaticData.SCAN_RESULT;

		// Compares references, not pixels: a new scan brings a new Bitmap object, while resuming
		// on the same scan does not.
		if (shownImage != QRCodeStaticData.BitmapImage) {
			shownImage = QRCodeStaticData.BitmapImage;
			saveHistory();
		}
	}

	public void MethodScanAgain(View v) {
		// The flag tells TabGroupActivity to update the static data instead of opening another
		// ScanResult.
		QRCodeStaticData.scan_again_selected = true;
		Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
		// Lets the scanner accept QR, product, Data Matrix and one-dimensional codes.
		intentScan.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE,DATA_MATRIX_MODE,ONE_D_MODE");
		((TabGroupActivity) getParent()).startActivityForResult(intentScan, RESULT_GET_SCAN_DATA);
	}

	public void MethodHome(View v) {
		((TabGroupActivity) getParent()).onBackPressed();
	}

	public void MethodOpenURL(View v) {
		String contents = QRCodeStaticData.SCAN_RESULT;
		// Any format other than QR_CODE is handled as a product barcode, and its number is passed
		// to BarCodeCompare in the same tab.
		if (!QRCodeStaticData.SCAN_RESULT_FORMAT.equals("QR_CODE")) {
			QRCodeStaticData.barcode_number = contents;
			((TabGroupActivity) getParent()).startChildActivity("BarCodeCompare",
					new Intent(getParent(), BarCodeCompare.class));
		} else if (contents.startsWith("http://") || contents.startsWith("www.")) {
			String url = contents.startsWith("www.") ? "http://" + contents : contents;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			Toast.makeText(getApplicationContext(), "No url found", Toast.LENGTH_SHORT).show();
		}
	}

	public void MethodeShare(View v) {
		View popupView = getLayoutInflater().inflate(R.layout.share_popup, null);
		final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The background drawable, outside touches and focus together let the back key or a tap
		// outside close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Each click closes the popup first; the cancel button and the background layout match no
		// provider id, so they only close it.
		View.OnClickListener choice = new View.OnClickListener() {
			public void onClick(View view) {
				popupWindow.dismiss();
				if (view.getId() == R.id.imageViewFacebook) {
					ShareWith(Provider.FACEBOOK);
				} else if (view.getId() == R.id.imageViewTwitter) {
					ShareWith(Provider.TWITTER);
				} else if (view.getId() == R.id.imageViewMail) {
					ShareWithMail();
				}
			}
		};
		popupView.findViewById(R.id.imageViewFacebook).setOnClickListener(choice);
		popupView.findViewById(R.id.imageViewTwitter).setOnClickListener(choice);
		popupView.findViewById(R.id.imageViewMail).setOnClickListener(choice);
		popupView.findViewById(R.id.buttonCancel).setOnClickListener(choice);
		popupView.findViewById(R.id.mainPopupLayout).setOnClickListener(choice);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	public void ShareWith(Provider providerType) {
		// Builds a new adapter for each share and keeps it in static data. Both providers are
		// registered whatever was picked, and the picked one is passed to enableUmeshCustomView.
		QRCodeStaticData.adapter = new SocialAuthAdapter(new ResponseListener());
		QRCodeStaticData.adapter.addProvider(Provider.FACEBOOK, R.drawable.facebook);
		QRCodeStaticData.adapter.addProvider(Provider.TWITTER, R.drawable.twitter);
		QRCodeStaticData.adapter.addCallBack(Provider.TWITTER, "http://www.callback.example");
		// "read" wording: this is a scanned code.
		QRCodeStaticData.scanner_share = true;
		QRCodeStaticData.adapter.enableUmeshCustomView(ScanResult.this, providerType);
	}

	public void ShareWithMail() {
		// Writes the current snapshot to qrcode.png at the root of external storage. On failure
		// the stack trace is printed and the mail is still offered.
		File file = new File(Environment.getExternalStorageDirectory(), "qrcode.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			QRCodeStaticData.qr_bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("application/image");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Somebody Shared an important information using Amazing QR app");
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				"Hey! I just read this QR Code using Awesome -Amazing QR- QR & Barcode reader App.\nTry this\nDownload from here\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode\n\n"
						+ QRCodeStaticData.qr_contents);
		// Attaches the file written above, and the chooser lets the user pick the mail app.
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	public void saveHistory() {
		// The stored column holds this label, not the raw format name.
		String resultFormat = QRCodeStaticData.SCAN_RESULT_FORMAT.equals("QR_CODE")
				? "QRCode Information" : "Barcode Information";
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The full-quality PNG bytes go into the image BLOB column.
		QRCodeStaticData.BitmapImage.compress(Bitmap.CompressFormat.PNG, 100, stream);

		db = openOrCreateDatabase("QRCode.sqlite", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setLocale(Locale.getDefault());
		// The table is created on the first save, and rowid numbers the rows in order.
		db.execSQL("create table if not exists HistoryTable"
				+ "(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB)");
		ContentValues contentValues = new ContentValues();
		contentValues.put("resultformat", resultFormat);
		contentValues.put("datetime", QRCodeStaticData.DateTime);
		contentValues.put("title", QRCodeStaticData.QR_TYPE);
		contentValues.put("content", QRCodeStaticData.SCAN_RESULT);
		contentValues.put("image", stream.toByteArray());
		// Adds one row for each call; onResume's bitmap check keeps a scan from being stored
		// twice.
		db.insert("HistoryTable", null, contentValues);
		db.close();

		// Started once for each stored scan, after the database is closed.
		startService(new Intent(ScanResult.this, ArrayListUpdateService.class));
	}
}
