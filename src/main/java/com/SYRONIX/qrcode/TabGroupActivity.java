/*
 * Holds a stack of embedded child activities and shows the newest one, so Back returns to the
 * previous child. It also handles the results of image picking, scanning and contact picking.
 * startChildActivity pushes an id and shows its window. Back finishes the top child, and the
 * framework then calls finishFromChild, which pops the id and redisplays the child beneath, or
 * closes the group when only one is left. onActivityResult decodes a picked image with ZXing,
 * gives scan feedback and stores the scan data, or builds MECARD text from a contact, passing each
 * result on through QRCodeStaticData fields.
 */
package com.SYRONIX.qrcode;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.SYRONIX.qrcode.home.Home;
import com.SYRONIX.qrcode.home.decoder.DecodeResult;
import com.SYRONIX.qrcode.home.decoder.NoQRDetected;
import com.SYRONIX.qrcode.home.generator.CreateQRCode;
import com.SYRONIX.qrcode.home.scan.ScanResult;
import com.SYRONIX.qrcode.staticdata.AppSharedPreferences;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TabGroupActivity extends ActivityGroup {

	/**
	 * Stack of the ids of started children, newest last; it decides what Back shows and when the
	 * group finishes.
	 */
	private ArrayList<String> mIdList;

	/**
	 * Request codes matched in onActivityResult: 1 is a gallery image, 2 a scan result and 3 a
	 * picked contact.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_GET_SCAN_DATA = 2;
	static final int PICK_CONTACT = 3;

	Vibrator vibr;
	/**
	 * Player for the last scan sound; it is released before a new one is created, so only one is
	 * held at a time.
	 */
	MediaPlayer mp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mIdList == null)
			mIdList = new ArrayList<String>();

		// Used by the vibration options of the scan feedback.
		vibr = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Called when a child finishes. With three ids, index is 2: child 2 is destroyed and its id
	 * removed, then child 1 is restarted from its last intent and shown. With one id, index is 0
	 * and the whole group finishes.
	 */
	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = mIdList.size() - 1;

		if (index < 1) {
			finish();
		} else {
			manager.destroyActivity(mIdList.get(index), true);
			mIdList.remove(index);
			index--;
			String id = mIdList.get(index);
			// The child beneath is started again with its own last intent so that its window can
			// replace the destroyed one as the content.
			Intent lastIntent = manager.getActivity(id).getIntent();
			Window newWindow = manager.startActivity(id, lastIntent);
			setContentView(newWindow.getDecorView());
		}
	}

	/**
	 * Only a non-null window is pushed and shown; pushing the same Id twice adds a second entry to
	 * the stack.
	 */
	public void startChildActivity(String Id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(Id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			mIdList.add(Id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Back is consumed on key-down, so it is handled only once, on key-up, through onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		} else
			ret = super.onKeyUp(keyCode, event);
		return ret;
	}

	/**
	 * Finishing the top child makes the framework call finishFromChild on this group, which pops
	 * the stack. With a single child nothing happens, so Back never closes the group from here.
	 */
	@Override
	public void onBackPressed() {
		final int length = mIdList.size();
		if (length > 1) {
			Activity current = getLocalActivityManager().getActivity(
					mIdList.get(length - 1));
			current.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i("This method is called", ": True");

		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
				&& null != data) {
			// The content URI of the picked image is resolved to a file path through the media
			// DATA column, read from the cursor's first row.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			Bitmap picked = BitmapFactory.decodeFile(picturePath);
			// A file that is not an image holds no code either.
			if (picked == null) {
				startActivity(new Intent(TabGroupActivity.this,
						NoQRDetected.class));
				return;
			}
			// ZXing reads the bitmap as luminance values, binarizes it with HybridBinarizer and
			// tries each format that MultiFormatReader supports.
			LuminanceSource source = new RGBLuminanceSource(picked);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			Reader reader = new MultiFormatReader();
			try {
				Result result = reader.decode(bitmap);
				final String contents = result.getText();
				final BarcodeFormat format = result.getBarcodeFormat();
				final ResultPoint[] points = result.getResultPoints();
				
				Log.i("Result : " + format, " : " + contents + " : " + points);

				// When decode_backselected is set, the result is only stored and no screen opens.
				// The flag is then cleared, so the next decode navigates to DecodeResult on the
				// decoderParent stack.
				if (QRCodeStaticData.decode_backselected) {
					QRCodeStaticData.format = format.toString();
					QRCodeStaticData.contents = contents.toString();
					// The date is the moment of decoding, formatted for the device's default
					// locale.
					QRCodeStaticData.date = DateFormat.getDateTimeInstance()
							.format(new Date());
					QRCodeStaticData.picturePath = picturePath;

					QRCodeStaticData.decode_backselected = false;
				} else {
					QRCodeStaticData.format = format.toString();
					QRCodeStaticData.contents = contents.toString();
					QRCodeStaticData.date = DateFormat.getDateTimeInstance()
							.format(new Date());
					QRCodeStaticData.picturePath = picturePath;

					Intent decode_intent = new Intent(
							this.getParent(), DecodeResult.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// DecodeResult is pushed onto the group held in Home.decoderParent, not onto
					// this group.
					Home.decoderParent.startChildActivity(
							"DecodeResult", decode_intent);
				}
			} catch (NotFoundException e) {
				// Not-found, checksum and format failures all open the same NoQRDetected screen;
				// the logged number shows which one occurred.
				Log.i("Error", " : 1");
				startActivity(new Intent(TabGroupActivity.this,
						NoQRDetected.class));
			} catch (ChecksumException e) {
				Log.i("Error", " : 2");
				startActivity(new Intent(TabGroupActivity.this,
						NoQRDetected.class));
			} catch (FormatException e) {
				Log.i("Error", " : 3");
				startActivity(new Intent(TabGroupActivity.this,
						NoQRDetected.class));
			}
		} else if (requestCode == RESULT_GET_SCAN_DATA) {
			if (resultCode == RESULT_OK) {
				
			// No sound or vibration plays in silent or vibrate ringer mode, because IsRingerSilent
			// returns true for both.
			if (!IsRingerSilent()) {
						PreferenceManager.getDefaultSharedPreferences(
								QRCodeStaticData.ctx);
								
						int beepto = AppSharedPreferences.getSoundSettingStatus(getApplicationContext(), AppSharedPreferences.SOUND_SETTING_STATUS);
						// The last scan's player is done with.
						if (mp != null)
							mp.release();
						// Setting values: 0 and 1 play the two beeps, 2 and 3 the two camera
						// sounds, 4 vibrates for 150 ms, and 5 vibrates and plays the first beep;
						// any other value gives no feedback.
						if(beepto==0){
						mp = MediaPlayer.create(this, R.raw.beep_1);
						mp.start();	
						}else if(beepto==1){
						mp = MediaPlayer.create(this, R.raw.beep_2);
						mp.start();
						}else if(beepto==2){
						mp = MediaPlayer.create(this, R.raw.camera_1);
						mp.start();
						}else if(beepto==3){
						mp = MediaPlayer.create(this, R.raw.camera_2);
						mp.start();
						}else if(beepto==4){
							vibr.vibrate(150);
						}else if(beepto==5){
							vibr.vibrate(150);
														
							mp = MediaPlayer.create(this, R.raw.beep_1);
							mp.start();
						}
						
					}
				
				Log.i("RESULT", " : OK");

				// The scanner returns the captured image as encoded bytes, which are decoded back
				// into a Bitmap for storage and display.
				byte[] byteArray = data.getByteArrayExtra("BARCODE_IMAGE");
				Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0,
						byteArray.length);

				// For "scan again", only the static fields are updated and the flag is cleared.
				// The other branch also pushes ScanResult onto the scannerParent stack.
				if (QRCodeStaticData.scan_again_selected) {
					QRCodeStaticData.scan_again_selected = false;

					QRCodeStaticData.SCAN_RESULT_FORMAT = data
							.getStringExtra("SCAN_RESULT_FORMAT");
					QRCodeStaticData.SCAN_RESULT = data
							.getStringExtra("SCAN_RESULT");
					System.out.println("Code Type "+data.getStringExtra("QR_TYPE"));
					// Known scanner labels are shortened, so "Found email address" becomes
					// "Email"; any other label is stored unchanged.
					if(data.getStringExtra("QR_TYPE").equals("Contact Info")){
					QRCodeStaticData.QR_TYPE = "Contact";	
					} else if(data.getStringExtra("QR_TYPE").equals("Found email address")){
						QRCodeStaticData.QR_TYPE = "Email";	
					}
					else if(data.getStringExtra("QR_TYPE").equals("Found geographic coordinates")){
						QRCodeStaticData.QR_TYPE = "Geographic Coordinates";
					} else if(data.getStringExtra("QR_TYPE").equals("Found product")){
						QRCodeStaticData.QR_TYPE = "Product";
					} else if(data.getStringExtra("QR_TYPE").equals("Found calendar event")){
						QRCodeStaticData.QR_TYPE = "Event";
					} else {
					QRCodeStaticData.QR_TYPE = data.getStringExtra("QR_TYPE");
					}
					QRCodeStaticData.BitmapImage = bmp;
					QRCodeStaticData.DateTime = DateFormat
							.getDateTimeInstance().format(new Date());
				} else {
					QRCodeStaticData.SCAN_RESULT_FORMAT = data
							.getStringExtra("SCAN_RESULT_FORMAT");
					QRCodeStaticData.SCAN_RESULT = data
							.getStringExtra("SCAN_RESULT");
					if(data.getStringExtra("QR_TYPE").equals("Contact Info")){
						QRCodeStaticData.QR_TYPE = "Contact";	
						} else if(data.getStringExtra("QR_TYPE").equals("Found email address")){
							QRCodeStaticData.QR_TYPE = "Email";	
						}
						else if(data.getStringExtra("QR_TYPE").equals("Found geographic coordinates")){
							QRCodeStaticData.QR_TYPE = "Geographic Coordinates";
						} else if(data.getStringExtra("QR_TYPE").equals("Found product")){
							QRCodeStaticData.QR_TYPE = "Product";
						} else if(data.getStringExtra("QR_TYPE").equals("Found calendar event")){
							QRCodeStaticData.QR_TYPE = "Event";
						} else {
						QRCodeStaticData.QR_TYPE = data.getStringExtra("QR_TYPE");
						}
					QRCodeStaticData.BitmapImage = bmp;
					QRCodeStaticData.DateTime = DateFormat
							.getDateTimeInstance().format(new Date());

					// These extras repeat the scan data for ScanResult; QR_TYPE here is the
					// scanner's original label, not the shortened one stored above.
					Intent scan_result_intent = new Intent(
							this.getParent(), ScanResult.class);
					
					scan_result_intent.putExtra("SCAN_RESULT_FORMAT",
							data.getStringExtra("SCAN_RESULT_FORMAT"));
					scan_result_intent.putExtra("SCAN_RESULT",
							data.getStringExtra("SCAN_RESULT"));
					scan_result_intent.putExtra("QR_TYPE",
							data.getStringExtra("QR_TYPE"));
					scan_result_intent.putExtra("BitmapImage",
							bmp);
					scan_result_intent.putExtra("DateTime",
							DateFormat
									.getDateTimeInstance().format(new Date()));

					
					// ScanResult is pushed onto the group held in Home.scannerParent.
					Home.scannerParent.startChildActivity(
							"ScanResult", scan_result_intent);
				}
			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled scan is only logged, and the static fields keep their earlier
				// values.
				Log.i("RESULT", " : CANCELED");
			}
		} else if (requestCode == PICK_CONTACT) {

			// Every field starts empty, so a missing organisation, phone or email still yields its
			// key with no value, and Address keeps its "ADR: " prefix even when the contact has no
			// address.
			String finalContactValues = "MECARD:";
			String Address = "ADR: ";
			String phone = "";
			String email = "";
			String name = "";
			String poBox = "";
			String street = "";
			String city = "";
			String state = "";
			String postalCode = "";
			String country = "";
			String org_name = "";

			// Set when a phone number equals the display name, as when a contact has no name and
			// its number is shown in its place.
			boolean phoneNamesame = false;

			if (resultCode == Activity.RESULT_OK) {

				ContentResolver cr = QRCodeStaticData.ctx.getContentResolver();

				Cursor cursor = cr.query(data.getData(), null,
						null, null, null);

				// Only the first row of the picked contact is read. An empty result skips building
				// the card, but CreateQRCode still opens below with the earlier static values.
				if (cursor != null && cursor.moveToFirst()) {

					name = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					
					String id = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));

					Log.d("TAG", "Name : " + name);
					
					// The display name becomes the title of the code to be created.
					QRCodeStaticData.qr_title = name;

					      // ORGANISATION DETAILS
					      String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract
				                   .Data.MIMETYPE + " = ?";
					      String[] orgWhereParams = new String[]{ id, 
					    		  ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
					      Cursor orgCur = cr.query(ContactsContract.Data.CONTENT_URI, 
					                 null, 
					                 orgWhere, 
					                 orgWhereParams, 
					                 null);
					      if (orgCur.moveToFirst()) {
					          org_name = orgCur.getString(orgCur.getColumnIndex(ContactsContract
					                   .CommonDataKinds.Organization.DATA));
					          
					          Log.d("TAG", "Organisation : " + org_name);
					      }
					      orgCur.close();
					      
					// ADDRESS
					String addrWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract
			                .Data.MIMETYPE + " = ?";
			        String[] addrWhereParams = new String[]{ id, 
			        		ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
			        Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI, 
			                  null, 
			                  addrWhere, 
			                  addrWhereParams, 
			                  null);
			        // Every postal address is appended to Address, with a newline after each
			        // non-null part. For one address holding only city Oslo and country Norway,
			        // Address becomes "ADR: Oslo\nNorway\n".
			        while(addrCur.moveToNext()) {
			            poBox = addrCur.getString(
			                  addrCur.getColumnIndex(ContactsContract
								  .CommonDataKinds.StructuredPostal.POBOX));
			            street = addrCur.getString(
			                  addrCur.getColumnIndex(ContactsContract
								  .CommonDataKinds.StructuredPostal.STREET));
			            city = addrCur.getString(addrCur.getColumnIndex(ContactsContract
								  .CommonDataKinds.StructuredPostal.CITY));
			            state = addrCur.getString(addrCur.getColumnIndex(ContactsContract
								  .CommonDataKinds.StructuredPostal.REGION));
			            
			            postalCode = addrCur.getString(addrCur.getColumnIndex(ContactsContract
					                  .CommonDataKinds.StructuredPostal.POSTCODE));
			            country = addrCur.getString(addrCur.getColumnIndex(ContactsContract
					                  .CommonDataKinds.StructuredPostal.COUNTRY));
			            addrCur.getString(addrCur.getColumnIndex(ContactsContract
					                  .CommonDataKinds.StructuredPostal.TYPE));		            
			            
			            
			            String[] address = { poBox, street, city, state,
			                                 postalCode, country };
			            
			            for (int i = 0; i < address.length; i++)
						{
							if (address[i] != null)
								Address += address[i] + "\n";
						}
			            
			            Log.d("TAG", "" + Address);
			           
			        }			        
			        addrCur.close();
				
					// HAS_PHONE_NUMBER is read as text and parsed; only a value above zero runs
					// the phone query.
					int hasPhone = Integer
							.parseInt(cursor.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));

					if (hasPhone > 0) {

						// You know it has a number,
						// so query it like this

						Cursor phones = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { id }, null);

						// Each row overwrites phone, so the card carries the last number returned,
						// but every number is still compared with the name.
						while (phones.moveToNext()) {

							phone = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							
							String phoneTypeStr = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
							
							// The type code becomes a localized label; the empty string is the
							// label given for a custom type.
							String testPhone = (String)ContactsContract.CommonDataKinds.Phone.getTypeLabel(
									QRCodeStaticData.ctx.getResources(),
									Integer.parseInt(phoneTypeStr),
									"");

							
							System.out.println("Mobile type "+testPhone);

							Log.d("TAG", testPhone + " phone : " + phone);

							if (name.equalsIgnoreCase(phone)) {
								phoneNamesame = true;								
							}
							
							
						}
						
						phones.close();
						
					}

					Cursor emails = cr.query(
							ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID
									+ " = ?", new String[] { id }, null);

					// As with phones, email ends up holding the last address returned.
					while (emails.moveToNext()) {

						email = emails
								.getString(emails
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

						int emailType = emails
								.getInt(emails
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));

						String emailTypeStr = (String) ContactsContract.CommonDataKinds.Email
								.getTypeLabel(
										QRCodeStaticData.ctx.getResources(),
										emailType, "");

						Log.d("TAG", emailTypeStr + " email : " + email);

					}
					
					emails.close();
					cursor.close();
					
					// With phoneNamesame set, "No Name" replaces a name that was only a number.
					// With name Ann, organisation Acme and the address above, the text becomes
					// "MECARD:N:Ann;ORG:Acme;ADR: Oslo\nNorway\n;TEL:…;EMAIL:…;".
					if(phoneNamesame){
						// The result has the form "MECARD:N:name;ORG:org;ADR:
						// ...;TEL:phone;EMAIL:email;", and fields with no value stay empty.
						finalContactValues += "N:" + "No Name" + ";"
								+ "ORG:" + org_name + ";" + Address + ";"
								+ "TEL:" + phone + ";" + "EMAIL:" + email + ";";	
					} else {
						finalContactValues += "N:" + name + ";"
								+ "ORG:" + org_name + ";" + Address + ";"
								+ "TEL:" + phone + ";" + "EMAIL:" + email + ";";	
					}					
					
					// The card and its category are left in static fields, because the intent
					// started below carries no extras.
					QRCodeStaticData.qr_contents = finalContactValues;
					QRCodeStaticData.qr_category = "Contact Number";
					Log.d("TAG", "Final Output : " + finalContactValues);

				} else if (cursor != null) {
					cursor.close();
				}
				
				Intent intent =new Intent(
						this.getParent(), CreateQRCode.class);
				
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Returns true for both the silent and the vibrate ringer modes, so here "silent" means any
	 * mode in which the ringer does not sound.
	 */
	public boolean IsRingerSilent() {
		 
		AudioManager manager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);		
		
	    return (manager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || manager
	            .getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
	}
}
