/*
 * Turns the text in QRCodeStaticData.qr_contents into a QR image with ZXing, shows it, and stores
 * the bitmap and a mail text for the share and save actions. onCreate must run first, because it
 * fills the bitmap field and emailContent, which SaveToFavorites and ShareWithMail read. Sharing
 * checks the network, then opens a popup. Its icons either start social authentication or write
 * the image to external storage and open a mail chooser. Saving turns the bitmap into PNG bytes,
 * opens the favorites database into the static db field, and inserts a row only when no matching
 * row exists. It then closes db again.
 */
package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.staticdata.ArrayListUpdateService;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.SYRONIX.socialshare.ResponseListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;

public class CreateQRCode extends Activity{


	 ImageView qr_image;
	 ImageButton btn_save,btn_home,img_btn_share;
	 Button qr_title;
	 TextView tv_qrcode_header;
	 /**
	  * Static, so every instance shares it; OpenOrCreateDB assigns it and SaveToFavorites closes
	  * it at the end of each save.
	  */
	 public static SQLiteDatabase db;
	 /**
	  * Set at the end of onCreate; SaveToFavorites compresses this field, while ShareWithMail
	  * writes out the copy held in QRCodeStaticData.qr_bmp.
	  */
	 Bitmap bitmap;
     public boolean saveClicked=false;
	
     /**
      * For the Contact Number category this is the displayContact summary of the contents;
      * otherwise it is the raw contents.
      */
     String emailContent;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.create_qr_code);
		
		 // Keeps the soft keyboard hidden on this screen, which has no text input.
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);     	  
		
		 qr_image = (ImageView) findViewById(R.id.img_qr);  
		 img_btn_share = (ImageButton)  findViewById(R.id.img_btn_share);
         btn_home=(ImageButton)findViewById(R.id.btn_home);
         btn_save=(ImageButton)findViewById(R.id.btn_save);
		 qr_title =  (Button) findViewById(R.id.btn_title);
		 tv_qrcode_header = (TextView) findViewById(R.id.tv_qrcode);
		 
		 tv_qrcode_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
	
		 qr_title.setText(QRCodeStaticData.qr_title);
		 qr_title.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));
		 	
         
		 
		// Display Contact 
		 if(QRCodeStaticData.qr_category.equalsIgnoreCase("Contact Number") )
			emailContent = displayContact(QRCodeStaticData.qr_contents);
		 else
		    emailContent =  QRCodeStaticData.qr_contents;
		 // A social post of this code ends with these contents, as one from FavoriteDetails does.
		 QRCodeStaticData.qr_email_contents = emailContent;
   
        // Stays null for text that fits Latin-1, so ZXing falls back to its default character set;
        // it is only filled when guessAppropriateEncoding returns UTF-8.
        Map<EncodeHintType, Object> hints = null;
        
        String contents = QRCodeStaticData.qr_contents;
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) 
        {
          hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
          hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        
         MultiFormatWriter writer = new MultiFormatWriter();
         BitMatrix result = null;
         try {
             // The code is requested square at display width minus 60 pixels, e.g. a
             // 720-pixel-wide display asks for 660 by 660; the real size is read back from result
             // below rather than assumed.
             result = writer.encode(QRCodeStaticData.qr_contents, BarcodeFormat.QR_CODE,getWindowManager().getDefaultDisplay().getWidth()-60,  getWindowManager().getDefaultDisplay().getWidth()-60, hints);
         } catch (WriterException e) {

             e.printStackTrace();
             // Too much text for a QR code: back to the form that sent it.
             android.widget.Toast.makeText(this, "Too much text for a QR code",
                     android.widget.Toast.LENGTH_SHORT).show();
             // finish plus return ends onCreate before result, still null here, would be
             // dereferenced.
             finish();
             return;
         }

         int width = result.getWidth();
         int height = result.getHeight();
         // One ARGB int per matrix cell in row-major order, index y * width + x; in a 660-wide
         // matrix, cell (3, 2) lands at 2 * 660 + 3 = 1323.
         int[] pixels = new int[width * height];

        
         for (int y = 0; y < height; y++)
         {
             int offset = y * width;
             for (int x = 0; x < width; x++)
             {

                 pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
             }
         }

          // ARGB_8888 matches the int colour values in pixels, so setPixels copies them without
          // conversion.
          bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        qr_image.setImageBitmap(bitmap);
        // ShareWithMail reads this static copy, not the field.
        QRCodeStaticData.qr_bmp = bitmap;
	}
	
	 /**
	  * Scans until the first char above 0xFF; e.g. "café" returns null because é is 0xE9, so the
	  * default set is kept.
	  */
	 private static String guessAppropriateEncoding(CharSequence contents) {
	        // UTF-8 only when some character lies outside Latin-1
	        for (int i = 0; i < contents.length(); i++) {
	          if (contents.charAt(i) > 0xFF) {
	            return "UTF-8";
	          }
	        }
	        return null;
	      }

	/**
	 * Raising child_back lets the form that opened this screen, such as EmailAddress in onResume,
	 * refill its fields from the static copies.
	 */
	public void MethodBack(View v)
	{
		QRCodeStaticData.child_back=true;
		finish();
	}
	
	public void MethodSave(View v)
	{
		SaveToFavorites();
	}
	
	public void MethodeShare(View v)
	{
		// Neither share route opens without a connected network; otherwise only the alert appears.
		if (isOnline())
			popup();
		else
			showAlertMessage("Please Check Your Internet\nConnection");
	}
	
	
	/**
	 * Inflates share_popup to fill the screen; the cancel button, a tap on the root layout, and
	 * each of the three share icons all dismiss it.
	 */
	public void popup() {
		
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(
				R.layout.share_popup, null);

		final PopupWindow popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		Button btnDismiss = (Button) popupView.findViewById(R.id.buttonCancel);
		btnDismiss.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		
		RelativeLayout mainLayout = (RelativeLayout) popupView.findViewById(R.id.mainPopupLayout);
		final ImageView img_fb = (ImageView) popupView.findViewById(R.id.imageViewFacebook);
		final ImageView img_twitter = (ImageView) popupView.findViewById(R.id.imageViewTwitter);
		final ImageView img_mail = (ImageView) popupView.findViewById(R.id.imageViewMail);

		popupView.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animator));
		// The background drawable with outside touch enabled lets taps outside the content close
		// the popup, and focusable lets it receive the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	
		
		btnDismiss.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		mainLayout.setOnClickListener(new Button.OnClickListener() {
			
			public void onClick(View v) {
				popupWindow.dismiss();
			}
			
		});
		
		img_fb.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// The share flow starts before the popup closes, with this activity as its
				// context.
				ShareWith(Provider.FACEBOOK);
				popupWindow.dismiss();
				
			}
		});
		img_twitter.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				ShareWith(Provider.TWITTER);
				popupWindow.dismiss();
			}
		});
		img_mail.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				ShareWithMail();
				popupWindow.dismiss();
			}
		});
		// Anchored to the share button's window and placed at the bottom of the screen.
		popupWindow.showAtLocation(img_btn_share, Gravity.BOTTOM, 0, 0);
	}
	
	
	
	/**
	 * True only when an active network exists and reports connected; a null NetworkInfo counts as
	 * offline.
	 */
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	public void ShareWithMail()
	{
		// Writes the static bitmap to a file; null means the write failed.
		File mFile = savebitmap(QRCodeStaticData.qr_bmp);
		

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		emailIntent.setType("application/image");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Somebody Shared an important information using Amazing QR app");
		emailIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Hey! I just created this QR Code using Awesome -Amazing QR- QR & Barcode reader App.\nTry this\nDownload from here\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode\n\n"+emailContent);
		// The mail goes without the image when it could not be written.
		if (mFile != null)
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));

		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	
	}
	
	 /**
	  * Writes bmp as qrcode.png at the root of external storage, replacing any earlier file, and
	  * returns that File, or null after any exception. PNG is lossless, so the quality value 100
	  * does not change the output.
	  */
	 private File savebitmap(Bitmap bmp) {
		    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		    File file = new File(extStorageDirectory, "qrcode.png");
		    // The old file is removed first so the new PNG is never appended to stale bytes.
		    if (file.exists()) {
		      file.delete();
		      file = new File(extStorageDirectory, "qrcode.png");
		    }
		    OutputStream outStream = null;
		    try {
		        outStream = new FileOutputStream(file);
		        bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		        outStream.flush();
		        outStream.close();
		    } catch (Exception e) {
		        e.printStackTrace();
		        // Callers read null as failure.
		        file = null;
		    } finally {
		        // Closes again when an exception came before the first close; closing an already
		        // closed stream has no effect.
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
	 * Builds a fresh adapter in QRCodeStaticData.adapter on each call and registers both
	 * providers, but authentication starts only for pro.
	 */
	public void ShareWith(Provider pro)
	{
		QRCodeStaticData.adapter = new SocialAuthAdapter(new ResponseListener());
		
		// Add providers
		QRCodeStaticData.adapter.addProvider(Provider.FACEBOOK, R.drawable.facebook);
		QRCodeStaticData.adapter.addProvider(Provider.TWITTER, R.drawable.twitter);
		
		// Add Call back for Twitter
		QRCodeStaticData.adapter.addCallBack(Provider.TWITTER, "http://www.callback.example");
		
		// Set to true on every share, before authentication begins.
		QRCodeStaticData.generator_share_status = true;
		// Initiate authentication process 
		QRCodeStaticData.adapter.enableUmeshCustomView(this, pro);
	}
	
		/**
		 * Compresses the bitmap to PNG bytes, then looks for an existing favorite. It inserts only
		 * when none is found, and then starts ArrayListUpdateService. It ends by closing the
		 * cursor and the database.
		 */
		public void SaveToFavorites()
		{
			
		    ByteArrayOutputStream stream = new ByteArrayOutputStream();
		    // The PNG bytes are produced before the lookup, even when the row turns out to exist
		    // already.
		    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		    byte[] img_byteArray = stream.toByteArray();
			
			OpenOrCreateDB();
			// A row counts as a duplicate when format, title and content all match; image,
			// datetime and category play no part in the check.
			Cursor curResult = db.query("FavoriteTable", new String[] {
					"resultformat", "title", "content"
					}, "resultformat=? AND title=? AND content=?",
					new String[] { "QRCode Information",QRCodeStaticData.qr_title,QRCodeStaticData.qr_contents }, 
					null, null, null, null);
			
			
			if(curResult.getCount() == 0)
			{
			
			ContentValues cv = new ContentValues();
			cv.put("resultformat", "QRCode Information");
			// Stored as locale-formatted text, so it follows the device's date style, not a
			// sortable order.
			cv.put("datetime", DateFormat.getDateTimeInstance().format(new Date()));
					cv.put("title", QRCodeStaticData.qr_title);
			cv.put("content", QRCodeStaticData.qr_contents);
			cv.put("image", img_byteArray);
			cv.put("qr_category", QRCodeStaticData.qr_category);
			db.insert("FavoriteTable", null, cv);
			
			Log.e("Saved in Favorite...", "content :" + QRCodeStaticData.qr_contents);
			showAlertMessage("Succesfully saved data in favorites!");
			 // The update service starts only after a real insert, never for a duplicate.
			 Intent mIntent=new Intent(this, ArrayListUpdateService.class);
	 		 startService(mIntent);

			
			
			}
			else
			{
				showAlertMessage("Aleary exist!");

			}

			// Both branches reach these closes, so db must be reopened through OpenOrCreateDB
			// before the next query.
			curResult.close();
			db.close();
			
		
		}
		
		
	/**
	 * Opens QRCode.sqlite in app storage, creating it when missing, and assigns it to the static
	 * db. "if not exists" lets the table statement run on every save without error.
	 */
	public void OpenOrCreateDB() {

			db = openOrCreateDatabase("QRCode.sqlite",

			SQLiteDatabase.CREATE_IF_NECESSARY, null);

			db.setLocale(Locale.getDefault());

			db.setLockingEnabled(true);

			db.setVersion(1);

			String sql = "create table if not exists FavoriteTable"

					+ "(rowid"

					+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"

					+ "resultformat"

					+ " VARCHAR," + "datetime"

					+ " VARCHAR," + " title"

					+ " VARCHAR," + "content"

					+ " VARCHAR," + "image"

					+ " BLOB," + "qr_category"

					+ " VARCHAR)";

			db.execSQL(sql);

		}	
	
	
	
	/**
	 * Flattens vCard, MECARD or BIZCARD text into one string by cutting known field prefixes; any
	 * other input gives the empty string. E.g. "MECARD:N:Ann;TEL:123;;" yields "Ann\n123\n".
	 */
	public String displayContact(String result) {
		String nameVal = "";
		if (result.startsWith("BEGIN:")) {
			// vCard values are joined with no separator between them.
			String[] strArr = result.split("\n");
			for (int a = 0; a < strArr.length; a++) {

				if (strArr[a].startsWith("BEGIN:")) {
					// the BEGIN line itself is skipped
				} else if (strArr[a].startsWith("N:")) {
					nameVal += strArr[a].substring(2);
				} else if (strArr[a].startsWith("FN:")) {
					nameVal += strArr[a].substring(3);
				} else if (strArr[a].startsWith("ORG:")) {
					nameVal += strArr[a].substring(4);
				} else if (strArr[a].startsWith("TEL")) {
					// Cuts the four chars of "TEL" plus one separator, e.g. "TEL:555" gives "555".
					nameVal += strArr[a].substring(4);
				} else if (strArr[a].startsWith("URL:")) {
					nameVal += strArr[a].substring(4);
				} else if (strArr[a].startsWith("EMAIL")) {
					nameVal += strArr[a].substring(6);
				} else if (strArr[a].startsWith("ADR")) {
					// Keeps everything after the first colon, so parameters before it such as
					// ";TYPE=HOME" are dropped.
					nameVal += strArr[a].substring(strArr[a].indexOf(':') + 1);
				} else if (strArr[a].startsWith("NOTE:")) {
					nameVal += strArr[a].substring(5);
				}

			}
		} else if (result.startsWith("MECARD")) {
			String[] strArr = result.split(";");
			for (int a = 0; a < strArr.length; a++) {
				// This Portion of Code Used to display MeCard Format
				System.out.println("\n" + strArr[a]);
				if (strArr[a].startsWith("MECARD:")) {
					// Index 9 skips "MECARD:" plus a two-char tag such as "N:".
					nameVal += strArr[a].substring(9) + "\n";
				} else if (strArr[a].startsWith("ADR:")) {
					nameVal += strArr[a].substring(4) + "\n";
				} else if (strArr[a].startsWith("TEL:")) {
					nameVal += strArr[a].substring(4) + "\n";
				} else if (strArr[a].startsWith("EMAIL:")) {
					nameVal += strArr[a].substring(6) + "\n";
				}

			}

		} else if (result.startsWith("BIZCARD")) {
			String[] strArr = result.split(";");
			for (int a = 0; a < strArr.length; a++) {

				// This Portion of Code Used to display BizCARD Format

				if (strArr[a].startsWith("BIZCARD:")) {
					// Index 10 skips "BIZCARD:" plus a two-char tag such as "N:".
					nameVal += strArr[a].substring(10);
				} else if (strArr[a].startsWith("X:")) {
					nameVal += strArr[a].substring(2);
				} else if (strArr[a].startsWith("C:")) {
					nameVal += strArr[a].substring(2);
				} else if (strArr[a].startsWith("A:")) {
					nameVal += strArr[a].substring(2);
				} else if (strArr[a].startsWith("B:")) {
					nameVal += strArr[a].substring(2);
				} else if (strArr[a].startsWith("E:")) {
					nameVal += strArr[a].substring(2);
				} else if (strArr[a].startsWith("T:")) {
					nameVal += strArr[a].substring(2);
				}

			}

		}
		return nameVal;
	}
	
	 /**
	  * Shows a centered one-button dialog: the No button is hidden, and Ok only dismisses it.
	  */
	 public void showAlertMessage(String message)
		{
			final Dialog helpBuilder = new Dialog(this);
			helpBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			Window window = helpBuilder.getWindow();
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			View InternetAlertLayout = getLayoutInflater().inflate(R.layout.show_alert_yes_no_type, null);
			TextView tv_message = (TextView) InternetAlertLayout.findViewById(R.id.tv_alert_message);
			tv_message.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
			tv_message.setText(message);
			
			final Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
			ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
			Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
			no.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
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
}
