/*
 * Shows the result of one scan that other screens leave in QRCodeStaticData, and offers actions on
 * it. onCreate and onResume read the shared format, contents, date and picture path. They lay out
 * the buttons for the format and copy the bitmap and text into the qr_ fields that sharing and
 * history read. onResume also stores a history row in a local SQLite table and then starts
 * ArrayListUpdateService. Button handlers open a URL or the barcode compare screen, a map, the
 * contacts editor or a share popup. Navigation calls go through the parent TabGroupActivity, so
 * this activity has to run inside one.
 */
package com.SYRONIX.qrcode.home.decoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import android.widget.Toast;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.home.Home;
import com.SYRONIX.qrcode.staticdata.ArrayListUpdateService;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.SYRONIX.socialshare.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;

public class DecodeResult extends Activity {
	ImageView imageView;
	/**
	 * Request code for the parent's startActivityForResult when MethodBack opens the gallery
	 * picker.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	TextView tv_result, tv_data, tv_date_time,tv_decode_header;

	ImageButton img_btn_open_url, img_btn_send_mail, img_btn_add_contact,
			img_btn_open_map, img_btn_share;
	/**
	 * Shared handle that OpenOrCreateDB opens and saveHistory closes after each insert; being
	 * static, every instance uses the same field.
	 */
	public static SQLiteDatabase db;
	/** The date of the decode last stored: each decode formats a new one. */
	static String storedDate;
	/**
	 * Content panels: shown for QR results, and hidden for other formats, where the open-url
	 * button becomes the compare button.
	 */
	RelativeLayout rel1, rel2, rel3;
	String emailContent;
	String result_type;

	/**
	 * Builds the result screen from QRCodeStaticData, so format, contents, date and picturePath
	 * must be set before this activity starts. onResume repeats this layout, then adds the
	 * URL/Text title and the history save.
	 */
	@Override
	public void onCreate(Bundle savedIntanceState) {
		super.onCreate(savedIntanceState);
		setContentView(R.layout.decoderesult);

		// From Here all views related to decode result screen are designed

		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_result.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));

		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_data.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

		tv_date_time = (TextView) findViewById(R.id.tv_date_time);
		tv_date_time.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		
		tv_decode_header=(TextView)findViewById(R.id.tv_decoder);
		tv_decode_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

		img_btn_open_url = (ImageButton) findViewById(R.id.img_btn_open_url);
		img_btn_send_mail = (ImageButton) findViewById(R.id.img_btn_send_mail);
		img_btn_add_contact = (ImageButton) findViewById(R.id.img_btn_save_contact);
		img_btn_open_map = (ImageButton) findViewById(R.id.img_btn_open_map);
		img_btn_share = (ImageButton) findViewById(R.id.img_btn_share);

		imageView = (ImageView) findViewById(R.id.imgView);
		imageView.setImageResource(R.drawable.appicon);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		rel1 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		rel2 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		rel3 = (RelativeLayout) findViewById(R.id.relativeLayout5);

		// The raw format is the heading at first; for a QR code onResume may replace it with URL
		// or Text.
		tv_result.setText(QRCodeStaticData.format);

		// Any format other than QR_CODE is treated as a barcode: the first button becomes the
		// compare button, which MethodOpenURL routes to BarCodeCompare, and the panels are hidden.
		if (!QRCodeStaticData.format.toString().equals("QR_CODE")) {
			img_btn_open_url.setImageResource(R.drawable.viewandcompare);
			img_btn_open_url.setVisibility(View.VISIBLE);
			rel1.setVisibility(View.GONE);
			rel2.setVisibility(View.GONE);
			rel3.setVisibility(View.GONE);

		} else {

			if (QRCodeStaticData.format.equals("URL")) {
				img_btn_open_url.setImageResource(R.drawable.open_url);
				img_btn_send_mail.setVisibility(View.GONE);
				img_btn_add_contact.setVisibility(View.GONE);
				img_btn_open_map.setVisibility(View.GONE);
				img_btn_open_url.setVisibility(View.VISIBLE);

				rel1.setVisibility(View.VISIBLE);
				rel2.setVisibility(View.VISIBLE);
				rel3.setVisibility(View.VISIBLE);

			} else if (QRCodeStaticData.format.equals("Found email address")) {

				img_btn_open_url.setVisibility(View.GONE);
				img_btn_add_contact.setVisibility(View.GONE);
				img_btn_open_map.setVisibility(View.GONE);
				img_btn_send_mail.setVisibility(View.VISIBLE);

			} else if (QRCodeStaticData.format.equals("Contact Info")) {

				img_btn_open_url.setVisibility(View.GONE);
				img_btn_send_mail.setVisibility(View.GONE);
				img_btn_open_map.setVisibility(View.GONE);
				img_btn_add_contact.setVisibility(View.VISIBLE);

			} else if (QRCodeStaticData.format
					.equals("Found geographic coordinates")) {
				img_btn_open_url.setVisibility(View.GONE);
				img_btn_send_mail.setVisibility(View.GONE);
				img_btn_add_contact.setVisibility(View.GONE);
				img_btn_open_map.setVisibility(View.VISIBLE);
			} else {

				img_btn_open_url.setVisibility(View.GONE);
				img_btn_send_mail.setVisibility(View.GONE);
				img_btn_add_contact.setVisibility(View.GONE);
				img_btn_open_map.setVisibility(View.GONE);
				rel1.setVisibility(View.VISIBLE);
				rel2.setVisibility(View.VISIBLE);
				rel3.setVisibility(View.VISIBLE);
			}
		}
		tv_data.setText(QRCodeStaticData.contents);
		tv_date_time.setText(QRCodeStaticData.date);

		// decodeFile returns null when the path can't be decoded, which leaves the view empty; the
		// file is decoded a second time for the shared bitmap.
		imageView.setImageBitmap(BitmapFactory.decodeFile(QRCodeStaticData.picturePath));

		// These qr_ copies are what ShareWithMail and saveHistory read, so they follow the latest
		// data each time the screen is built.
		QRCodeStaticData.qr_bmp = BitmapFactory.decodeFile(QRCodeStaticData.picturePath);
		QRCodeStaticData.qr_contents = QRCodeStaticData.contents;
		QRCodeStaticData.qr_email_contents = QRCodeStaticData.contents;
	}

	/**
	 * Sets decode_backselected, then opens the gallery picker through the parent tab group, so the
	 * picked image's result goes to that parent and not to this activity.
	 */
	public void MethodBack(View v) {
		QRCodeStaticData.decode_backselected = true;
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	/**
	 * Keeps the parent tab group in Home.decoderParent and lets it handle Back, so the screen is
	 * left through the group.
	 */
	public void MethodHome(View v) {
		Home.decoderParent = (TabGroupActivity) getParent();
		Home.decoderParent.onBackPressed();
	}

	/**
	 * Runs after onCreate and on every return to the screen; it reads the shared data again, so
	 * the screen always follows what QRCodeStaticData holds now.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		tv_result.setText(QRCodeStaticData.format);

		if (!QRCodeStaticData.format.toString().equals("QR_CODE")) {
			img_btn_open_url.setImageResource(R.drawable.btn_viewandcompare);
			img_btn_open_url.setVisibility(View.VISIBLE);
			rel1.setVisibility(View.GONE);
			rel2.setVisibility(View.GONE);
			rel3.setVisibility(View.GONE);

		} else {

			if (QRCodeStaticData.format.equals("URL")) {
				img_btn_open_url.setImageResource(R.drawable.open_url);
				img_btn_open_url.setVisibility(android.view.View.VISIBLE);
				img_btn_send_mail.setVisibility(android.view.View.GONE);
				img_btn_add_contact.setVisibility(android.view.View.GONE);
				img_btn_open_map.setVisibility(android.view.View.GONE);
				rel1.setVisibility(android.view.View.VISIBLE);
				rel2.setVisibility(android.view.View.VISIBLE);
				rel3.setVisibility(android.view.View.VISIBLE);
			} else if (QRCodeStaticData.format.equals("Found email address")) {

				img_btn_open_url.setVisibility(android.view.View.GONE);
				img_btn_add_contact.setVisibility(android.view.View.GONE);
				img_btn_open_map.setVisibility(android.view.View.GONE);
				img_btn_send_mail.setVisibility(android.view.View.VISIBLE);
			} else if (QRCodeStaticData.format.equals("Contact Info")) {
				img_btn_open_url.setVisibility(android.view.View.GONE);
				img_btn_send_mail.setVisibility(android.view.View.GONE);
				img_btn_open_map.setVisibility(android.view.View.GONE);
				img_btn_add_contact.setVisibility(android.view.View.VISIBLE);
			} else if (QRCodeStaticData.format
					.equals("Found geographic coordinates")) {
				img_btn_open_url.setVisibility(android.view.View.GONE);
				img_btn_send_mail.setVisibility(android.view.View.GONE);
				img_btn_add_contact.setVisibility(android.view.View.GONE);
				img_btn_open_map.setVisibility(android.view.View.VISIBLE);
			} else {

				// Hides every action button and shows the panels; the open-url button may come
				// back through the prefix check below.
				img_btn_open_url.setVisibility(android.view.View.GONE);
				img_btn_add_contact.setVisibility(android.view.View.GONE);
				img_btn_open_map.setVisibility(android.view.View.GONE);
				img_btn_send_mail.setVisibility(android.view.View.GONE);
				rel1.setVisibility(android.view.View.VISIBLE);
				rel2.setVisibility(android.view.View.VISIBLE);
				rel3.setVisibility(android.view.View.VISIBLE);

				// Only these prefixes count as a URL, so any other scheme is shown as "Text".
				// saveHistory uses the same rule for its title.
				if (QRCodeStaticData.contents.startsWith("http://")
						|| QRCodeStaticData.contents.startsWith("https://")
						|| QRCodeStaticData.contents.startsWith("www.")) {
					img_btn_open_url.setVisibility(android.view.View.VISIBLE);
					tv_result.setText("URL");
				} else {
					img_btn_open_url.setVisibility(android.view.View.GONE);
					tv_result.setText("Text");
				}
			}
		}
		// tv_data holds the text that MethodOpenURL, MethodShowMap and MethodSaveContact read back
		// later.
		tv_data.setText(QRCodeStaticData.contents);
		tv_date_time.setText(QRCodeStaticData.date);

		imageView.setImageBitmap(BitmapFactory.decodeFile(QRCodeStaticData.picturePath));

		// Decoded again on each resume, so sharing and history use the picture currently named by
		// picturePath.
		QRCodeStaticData.qr_bmp = BitmapFactory.decodeFile(QRCodeStaticData.picturePath);
		QRCodeStaticData.qr_contents = QRCodeStaticData.contents;
		QRCodeStaticData.qr_email_contents = QRCodeStaticData.contents;

		// Each decode is stored once, however often this screen resumes or is created again.
		if (storedDate != QRCodeStaticData.date) {
			storedDate = QRCodeStaticData.date;
			// saveHistory reads qr_bmp and qr_contents, which are refreshed just above, so it has
			// to run after them.
			saveHistory();
		}
	}

	/**
	 * Works only with a network connection; otherwise just the alert is shown. It reads the text
	 * back from the views, and the format chooses between the compare screen and the browser.
	 */
	public void MethodOpenURL(View v) {
		// Method to open contents of any Bar code and Qr code

		if (isOnline()) {
			String contents = tv_data.getText().toString();
			String resultType = tv_result.getText().toString();
			// Stored in QRCodeStaticData before the compare screen is started.
			QRCodeStaticData.barcode_number = contents;
			if (!QRCodeStaticData.format.toString().equals("QR_CODE")) {
				
				// Open Compare barcode activity
				Intent compare_price_intent = new Intent(getParent(),
						BarCodeCompare.class);
				TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				// Started through the parent tab group under the id BarCodeCompare, not with this
				// activity's startActivity.
				parentActivity.startChildActivity("BarCodeCompare",
						compare_price_intent);

			} else {
				if (contents.startsWith("http://") || contents.startsWith("https://")
						|| contents.startsWith("www.")) {
					String url;
					if (contents.startsWith("www.")) {
						url = "http://" + contents;
					} else {
						url = contents;
					}
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				} else {
					// Invalid URL
					Toast.makeText(getApplicationContext(), "No url found",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Open Alert dialog if device is not connected to internet
			showAlertMessage("Please Check Your Internet\nConnection");
		}
	}

	/**
	 * Only text starting with geo: or GEO: is handled; anything else returns without a message.
	 */
	public void MethodShowMap(View view) {
		
		// From Here geo and GEO type content is parsed and shown on a map
		String contents = tv_data.getText().toString();
		if (!contents.startsWith("geo:") && !contents.startsWith("GEO:"))
			return;

		String qr_latitude = null, qr_longitude = null, geo_place = "";
		// A comma or "?q=" splits. For example "geo:12.5,77.6?q=central park" gives ["geo:12.5",
		// "77.6", "central park"], and only the third token is kept.
		String delims = ",|\\?q=";
		String[] tokens = contents.split(delims);
		
		for (int i = 0; i < tokens.length; i++) {
			System.out.println(" " + tokens[i]);
			if (tokens[i].startsWith(" geo:")) {
				String data_local = tokens[i].substring(4);
			}
		}
		// substring(4) drops the four characters of geo:, so the example above gives latitude 12.5
		// and longitude 77.6. Content without a comma or ?q= yields a single token, and tokens[1]
		// then throws ArrayIndexOutOfBoundsException.
		qr_latitude = tokens[0].substring(4);
		qr_longitude = tokens[1];

		if (tokens.length > 2) {
			geo_place = tokens[2];
		}
		
		System.out.println("GEO Info " + qr_latitude + " " + qr_longitude + " "
				+ geo_place);

		// parseDouble trims surrounding whitespace but throws NumberFormatException for a part
		// that isn't a number, and nothing in this method catches it.
		double lati = Double.parseDouble(qr_latitude);
		double longi = Double.parseDouble(qr_longitude);

		// The URI is rebuilt from the parsed numbers; with no place, geo_place stays empty and the
		// URI ends in a bare ?q=, as in geo:12.5,77.6?q=.
		String uri = "geo:" + lati + "," + longi + "?q=" + geo_place;
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(uri));
		startActivity(intent);
	}

	/**
	 * Fills the fields from one of three formats, chosen by how the content starts, and hands them
	 * to the contacts app as an insert-or-edit intent. Other content leaves every field null, and
	 * the intent still starts, with no name.
	 */
	public void MethodSaveContact(View v) {
		
		// Parse MECARD,vCARD,BIZCARD and add contacts into phone contacts
		String contents = tv_data.getText().toString();
		String Name = null, Organisation = null, TitleContact = null, Address = null, FirstName = null;
		HashMap<String, String> Tel = new HashMap<String, String>();
		String Number = null, Email = null;

		if (contents.startsWith("BEGIN:")) {
			String[] numberTokens;

			// vCard content is read line by line. Fields are matched by prefix and cut at a fixed
			// width, but ADR keeps everything after its first colon.
			String[] tokens = contents.split("\n");
			for (int i = 0; i < tokens.length; i++) {
				if (tokens[i].startsWith("BEGIN:")) {

				} else if (tokens[i].startsWith("N:")) {
					Name = tokens[i].substring(2);

				} else if (tokens[i].startsWith("FN:")) {
					FirstName = tokens[i].substring(3);

				} else if (tokens[i].startsWith("ORG:")) {
					Organisation = tokens[i].substring(4);

				} else if (tokens[i].startsWith("TEL")) {
					// Number keeps everything after the first four characters, parameters
					// included, and is put as PHONE below; a typed entry in Tel later replaces
					// that extra.
					Number = tokens[i].substring(4);
					String numberType = null, number = null;
					// Parameters are split on ';': TEL;CELL;VOICE:555 gives type CELL, and the
					// number is VOICE:555 with six characters cut, giving 555. A line with fewer
					// than three parts leaves number null.
					numberTokens = tokens[i].split(";");
					for (int j = 0; j < numberTokens.length; j++) {
						System.out.println("Tel Data " + numberTokens[j]);
						if (j == 1) {
							numberType = numberTokens[j];
						} else if (j == 2) {
							number = numberTokens[j].substring(6);

						}
					}
					// Only a typed number is put. Map keys are unique, so a repeated type keeps
					// only its last number.
					if (number != null)
						Tel.put(numberType, number);
				} else if (tokens[i].startsWith("URL:")) {
					tokens[i].substring(4);

				} else if (tokens[i].startsWith("EMAIL")) {
					Email = tokens[i].substring(6);

				} else if (tokens[i].startsWith("ADR")) {
					Address = tokens[i].substring(tokens[i].indexOf(':') + 1);

				} else if (tokens[i].startsWith("NOTE:")) {
					tokens[i].substring(5);

				}
			}
		} else if (contents.startsWith("MECARD")) {

			// MECARD fields split on ';'. The first token holds the name after the nine characters
			// of MECARD:N:, so MECARD:N:Doe,John gives Doe,John. FirstName is set empty so that
			// Name is used.
			String[] tokens = contents.split(";");
			for (int i = 0; i < tokens.length; i++) {
				System.out.println("\n" + tokens[i]);
				if (tokens[i].startsWith("MECARD:")) {
					Name = tokens[i].substring(9);
					System.out.println("Name :" + Name);
					FirstName = "";
				} else if (tokens[i].startsWith("ADR:")) {
					Address = tokens[i].substring(4);
					System.out.println("ADR :" + Address);

				} else if (tokens[i].startsWith("TEL:")) {
					// A later TEL: token overwrites an earlier one, so only the last number is
					// kept; the same holds for ADR: and EMAIL:.
					Number = tokens[i].substring(4);
					System.out.println("Tel :" + Number);

				} else if (tokens[i].startsWith("EMAIL:")) {
					Email = tokens[i].substring(6);
					System.out.println("Email :" + Email);

				}
			}

		} else if (contents.startsWith("BIZCARD")) {

			// BIZCARD:N:Sean gives Sean after the ten characters of BIZCARD:N:, and that becomes
			// the contact name; the other fields are cut after their two-character tag.
			String[] tokens = contents.split(";");
			for (int i = 0; i < tokens.length; i++) {
				if (tokens[i].startsWith("BIZCARD:")) {
					FirstName = tokens[i].substring(10);
				} else if (tokens[i].startsWith("X:")) {
					tokens[i].substring(2);

				} else if (tokens[i].startsWith("C:")) {
					Organisation = tokens[i].substring(2);

				} else if (tokens[i].startsWith("A:")) {
					Address = tokens[i].substring(2);
				} else if (tokens[i].startsWith("B:")) {
					Number = tokens[i].substring(2);
				} else if (tokens[i].startsWith("E:")) {
					Email = tokens[i].substring(2);
				} else if (tokens[i].startsWith("T:")) {
					TitleContact = tokens[i].substring(2);
				}
			}
		}

		try {
			Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);

			i.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			// FirstName stays null for a vCard without FN or for unrecognised content; Name is
			// used then.
			if (FirstName == null || FirstName.equals("")) {
				i.putExtra(ContactsContract.Intents.Insert.NAME, Name);
			} else
				i.putExtra(ContactsContract.Intents.Insert.NAME, FirstName);
			// PHONE first gets Number; when Tel has entries, the loop puts PHONE again and
			// replaces it, since an Intent keeps one value per key.
			i.putExtra(ContactsContract.Intents.Insert.PHONE, Number);

			int phoneCount = 1;
			// HashMap iteration order is not the order of the card's lines, so the card does not
			// fix which number becomes primary. From the third key on, phoneCount stays 3, so each
			// further key overwrites the tertiary phone, and the last one iterated is kept.
			for (String key : Tel.keySet()) {
				System.out.println("Key name " + key + " Key Data "
						+ Tel.get(key));

				if (phoneCount == 1) {
					i.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, key);
					i.putExtra(ContactsContract.Intents.Insert.PHONE,
							Tel.get(key));
					phoneCount++;
				} else if (phoneCount == 2) {
					i.putExtra(
							ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
							key);
					i.putExtra(
							ContactsContract.Intents.Insert.SECONDARY_PHONE,
							Tel.get(key));
					phoneCount++;
				} else if (phoneCount == 3) {
					i.putExtra(
							ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE,
							key);
					i.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE,
							Tel.get(key));
				}
			}

			i.putExtra(ContactsContract.Intents.Insert.COMPANY, Organisation);
			i.putExtra(ContactsContract.Intents.Insert.JOB_TITLE,
					TitleContact);
			i.putExtra(ContactsContract.Intents.Insert.POSTAL, Address);
			i.putExtra(ContactsContract.Intents.Insert.EMAIL, Email);
			// start the intent
			startActivity(i);
		} catch (Exception e) {
			// Prompt the user if something goes wrong
			Toast.makeText(DecodeResult.this, "Something Wrong",
					Toast.LENGTH_SHORT).show();
			// Reached, for example, when no activity handles the insert-or-edit action; the user
			// sees the toast instead.
			e.printStackTrace();
		}
	}

	/**
	 * The popup, mail option included, opens only with a network connection.
	 */
	public void MethodeShare(View v) {
		if (isOnline()) {
			popup();
		} else {
			// Open Alert dialog if device is not connected to internet
			showAlertMessage("Please Check Your Internet\nConnection");
		}
	}

	// From here coded for custom share popup

	public void popup() {
		// Inflates the share layout into a full-screen popup shown at the bottom. Each choice
		// starts its share and then dismisses the popup.
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.share_popup, null);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		Button btnDismiss = (Button) popupView.findViewById(R.id.buttonCancel);
		btnDismiss.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		RelativeLayout mainLayout = (RelativeLayout) popupView
				.findViewById(R.id.mainPopupLayout);
		ImageView facebook = (ImageView) popupView
				.findViewById(R.id.imageViewFacebook);
		ImageView twitter = (ImageView) popupView
				.findViewById(R.id.imageViewTwitter);
		ImageView mail = (ImageView) popupView.findViewById(R.id.imageViewMail);

		Animation bottomUpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animator);
		popupView.setAnimation(bottomUpAnimation);
		// A background drawable, together with outside-touchable and focusable, lets a touch
		// outside or Back dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		btnDismiss.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		// Taps on the root layout itself close the popup as well as the cancel button.
		mainLayout.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		facebook.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ShareWith(Provider.FACEBOOK);
				popupWindow.dismiss();

			}
		});

		twitter.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ShareWith(Provider.TWITTER);
				popupWindow.dismiss();

			}
		});

		mail.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ShareWithMail();
				popupWindow.dismiss();

			}
		});

		// The anchor view supplies the window token; Gravity.BOTTOM with zero offsets places the
		// popup at the bottom of that window.
		popupWindow.showAtLocation(img_btn_share, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network, which counts as offline;
	 * a network that exists but is not connected also counts as offline.
	 */
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// add the menu items to menu
		menu.add(0, 0, 0, "Facebook").setIcon(R.drawable.facebook_logo);
		menu.add(0, 1, 1, "Twitter").setIcon(R.drawable.twitter_logo);
		menu.add(0, 2, 2, "Gmail").setIcon(R.drawable.email_logo);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection

		switch (item.getItemId()) {
		case 0: {
			ShareWith(Provider.FACEBOOK);
			break;
		}
		case 1: {
			ShareWith(Provider.TWITTER);
			break;
		}

		default:
			ShareWithMail();
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	public void showAlertMessage(String message) {
		// Built on the context kept in QRCodeStaticData.ctx, not on this activity, so the dialog
		// belongs to that context's window.
		final Dialog dialog = new Dialog(QRCodeStaticData.ctx);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		Window window = dialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		LayoutInflater min = getLayoutInflater();
		View InternetAlertLayout = min.inflate(R.layout.show_alert_yes_no_type,
				null);

		TextView tv_message = (TextView) InternetAlertLayout
				.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_message.setText(message);

		Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		// The yes/no layout is reused as a single-button alert: yes becomes Ok and no is hidden.
		ok.setText("Ok");
		no.setVisibility(View.GONE);
		dialog.setContentView(InternetAlertLayout);
		dialog.show();

		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends qr_contents with a fixed message through a chooser and attaches the bitmap written by
	 * savebitmap. onCreate or onResume must have filled the shared fields first.
	 */
	public void ShareWithMail() {
		File mFile = savebitmap(QRCodeStaticData.qr_bmp);

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("application/image");
		emailIntent
				.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						"Somebody Shared an important information using Amazing QR app");
		emailIntent
				.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"Hey! I just read this QR Code using Awesome -Amazing QR- QR & Barcode reader App.\nTry this\nDownload from here\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode\n\n"
								+ QRCodeStaticData.qr_contents);

		// The mail goes without the image when it could not be written.
		if (mFile != null)
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));

		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	/**
	 * Writes the bitmap as PNG to qrcode.png in the external storage root, so each share replaces
	 * the previous file; returns null when any step of the write fails.
	 */
	private File savebitmap(Bitmap bmp) {

		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		OutputStream outStream = null;
		File file = new File(extStorageDirectory, "qrcode.png");
		if (file.exists()) {
			file.delete();
			file = new File(extStorageDirectory, "qrcode.png");
		}

		try {
			outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality 100 is ignored. A null bitmap throws
			// NullPointerException here, which the catch turns into a null return.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			// Closes again for the case where the write failed before the close above; closing a
			// FileOutputStream twice does no harm.
			try {
				if (outStream != null)
					outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return file;
	}

	/**
	 * Builds a new SocialAuthAdapter on each call, registers Facebook and Twitter with their icons
	 * and a Twitter callback address, and keeps it in QRCodeStaticData.adapter. scanner_share is
	 * set before the adapter's view opens for the chosen provider.
	 */
	public void ShareWith(Provider providerType) {

		QRCodeStaticData.adapter = new SocialAuthAdapter(new ResponseListener());

		QRCodeStaticData.adapter.addProvider(Provider.FACEBOOK,
				R.drawable.facebook);
		QRCodeStaticData.adapter.addProvider(Provider.TWITTER,
				R.drawable.twitter);
		QRCodeStaticData.adapter.addCallBack(Provider.TWITTER,
				"http://www.callback.example");
		QRCodeStaticData.scanner_share = true;
		QRCodeStaticData.adapter.enableUmeshCustomView(DecodeResult.this, providerType);

	}

	public void saveHistory() {
		
		String date_time = QRCodeStaticData.date;
		String resultFormat = "";
		String title = "";
		if (QRCodeStaticData.format.equals("QR_CODE")) {
			resultFormat = "QRCode Information";

			if (QRCodeStaticData.contents.startsWith("http://")
					|| QRCodeStaticData.contents.startsWith("https://")
					|| QRCodeStaticData.contents.startsWith("www.")) {
				title = "URL";
			} else
				title = "Text";
		} else {
			resultFormat = "Barcode Information";
			title = "Barcode";
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The shared bitmap is stored as PNG bytes in the image BLOB. When decodeFile returned
		// null for the picture, qr_bmp is null and this call throws NullPointerException.
		QRCodeStaticData.qr_bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] img_byteArray = stream.toByteArray();

		

		// Opens the static db and creates the table when needed; it is closed right after the
		// insert, so every save opens it again.
		OpenOrCreateDB();
		ContentValues contentValues = new ContentValues();
		contentValues.put("resultformat", resultFormat);
		contentValues.put("datetime", date_time);
		contentValues.put("title", title);
		contentValues.put("content", QRCodeStaticData.qr_contents);
		contentValues.put("image", img_byteArray);
		// insert reports failure by returning -1 instead of throwing; rowid is filled by
		// AUTOINCREMENT.
		db.insert("HistoryTable", null, contentValues);
		Log.e("Saved in History...", " : " + QRCodeStaticData.QR_TYPE
				+ " content :" + QRCodeStaticData.qr_contents);
		db.close();

		// The update service starts only after the row is written and the database is closed.
		Intent intent = new Intent(DecodeResult.this,
				ArrayListUpdateService.class);
		startService(intent);

	}

	/**
	 * Opens or creates QRCode.sqlite in the app's private storage and makes sure HistoryTable
	 * exists. Because of if not exists, repeated calls are harmless, and the version is set to 1
	 * on every call.
	 */
	public void OpenOrCreateDB() {

		db = openOrCreateDatabase("QRCode.sqlite",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		db.setVersion(1);
		String sqlstr = "create table if not exists HistoryTable"
				+ "("
				+ "rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB"
				+ ")";
		db.execSQL(sqlstr);

	}

}
