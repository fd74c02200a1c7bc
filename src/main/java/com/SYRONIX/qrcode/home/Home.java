/*
 * Home screen of a tab group. On creation it logs signing-certificate hashes, shows a help popup
 * the first time, wires four image buttons and starts ArrayListUpdateService. Each button acts on
 * finger lift and opens its screen through the parent TabGroupActivity. Generator, settings and
 * info open as child activities. Scan and decode launch external pickers with
 * startActivityForResult on the parent, so the results arrive there under request codes 2 and 1.
 * Before launching, scan and decode save the parent in static fields and reset flags in
 * QRCodeStaticData, and onResume clears the scanner share flag.
 */
package com.SYRONIX.qrcode.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.home.generator.Generator;
import com.SYRONIX.qrcode.home.setting.Setting;
import com.SYRONIX.qrcode.staticdata.AppSharedPreferences;
import com.SYRONIX.qrcode.staticdata.ArrayListUpdateService;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Home extends Activity {

	ImageView scanner, generator, decoder, setting;
	TextView tv_home_head;
	/**
	 * Static references to the enclosing group, filled by MethodDecode and MethodScan just before
	 * they launch their pickers; they stay null until one of them has run.
	 */
	public static TabGroupActivity decoderParent, scannerParent;
	/**
	 * Request codes passed with startActivityForResult; since the parent launches the picker, the
	 * parent, not this activity, receives the matching onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1, RESULT_GET_SCAN_DATA = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
        try {
    		// Logs a Base64 SHA-1 hash of each signing certificate for this package. Base64.DEFAULT
    		// ends each logged string with a newline.
    		PackageInfo info = this.getPackageManager().getPackageInfo("com.SYRONIX.qrcode", PackageManager.GET_SIGNATURES);
    		for (Signature signature : info.signatures) {
    			MessageDigest md = MessageDigest.getInstance("SHA");
    			md.update(signature.toByteArray());
    			String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
    			Log.e("hash key", keyHash);
    		}
        }
        catch (NameNotFoundException e) {
        	Log.e("name not found", e.toString());
        } 
        catch (NoSuchAlgorithmException e) {
        	Log.e("no such an algorithm", e.toString());
		} 
        catch (Exception e) {
        	Log.e("exception", e.toString());
		}
        
        // Same hash logging for a second package name. Lookup or algorithm failures here are
        // swallowed without logging, and any other exception is not caught by this block.
        try {
	        Signature[] sigs = getPackageManager().getPackageInfo("com.SYRONIX.qrcode.home.generator", PackageManager.GET_SIGNATURES).signatures;
	        for (Signature sig : sigs) {
	        	MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(sig.toByteArray());
	            Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
        } 
        catch (NameNotFoundException e){} 
        catch (NoSuchAlgorithmException e){}

		System.out.println("home help "+ AppSharedPreferences.getHomePopupStatus( getApplicationContext(), AppSharedPreferences.HOME_HELP_POPUP));

		// First-run check: the popup is shown only while the stored flag is false, and the flag is
		// then saved as true, so later launches skip it.
		if( false == AppSharedPreferences.getHomePopupStatus( getApplicationContext(), AppSharedPreferences.HOME_HELP_POPUP)) {

			help_popup();
			AppSharedPreferences.setHomePopupStatus(getApplicationContext(), AppSharedPreferences.HOME_HELP_POPUP, true);
		}

		scanner = (ImageView) findViewById(R.id.img_btn_scan);
		generator = (ImageView) findViewById(R.id.img_btn_generate);
		decoder = (ImageView) findViewById(R.id.img_btn_decode);
		setting = (ImageView) findViewById(R.id.img_btn_setting);
		
		tv_home_head = (TextView) findViewById(R.id.tv_home);
		tv_home_head.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		
		// All four buttons use this same touch pattern, each calling its own Method* handler.
		scanner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Selected only while the event is ACTION_DOWN; any later event, such as a move or
				// the lift, clears the pressed look. Returning true consumes the gesture so the
				// ACTION_UP still reaches this listener.
				scanner.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					MethodScan();
					break;
					default:
						break;
				}
				return true;
			}
		});
		
		generator.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				generator.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					MethodGenerate();
					break;
					default:
						break;
				}
				return true;
			}
		});
		
		decoder.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				decoder.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					MethodDecode();
					break;
					default:
						break;
				}
				return true;
			}
		});
		
		setting.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setting.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					MethodSetting();
					break;
					default:
						break;
				}
				return true;
			}
		});

		// Started on every onCreate; if the service is already running, startService delivers
		// another start request to it instead of creating a second instance.
		Intent i = new Intent( getApplicationContext(), ArrayListUpdateService.class);
		startService(i);
	}
	
	/** Opens the info screen */
	public void MethodInfo(View v) {

		// Built with the parent as context and handed to the group's startChildActivity under the
		// key InfoView, so the screen opens inside the tab group.
		Intent info_view = new Intent(getParent(), InfoView.class);
		((TabGroupActivity) getParent()).startChildActivity("InfoView", info_view);

	}

	/** Starts the barcode scanner */
	public void MethodScan() {

		scannerParent = (TabGroupActivity) this.getParent();
		QRCodeStaticData.scan_again_selected = false;
		try {

			TabGroupActivity parent = (TabGroupActivity) this.getParent();
			// Implicit action for an external scanner app, with the scan mode extra listing the
			// formats to accept. If no app handles it, startActivityForResult throws and the catch
			// shows the exception text in a toast.
			Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
 			intentScan.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE,DATA_MATRIX_MODE,ONE_D_MODE");
 			parent.startActivityForResult(intentScan, RESULT_GET_SCAN_DATA);

 		} catch (Exception e) {
 			e.printStackTrace();

 			Toast.makeText(getApplicationContext(),"ERROR:" + e,Toast.LENGTH_LONG).show();
 		}
    }
     
     /** Opens the QR code generator */
	public void MethodGenerate() {
		Intent qr_generate_intent = new Intent(getParent(), Generator.class);
		((TabGroupActivity) getParent()).startChildActivity("Generator", qr_generate_intent);
	}
    
    /** Picks an image from the gallery to decode */
	public void MethodDecode() {

		decoderParent = (TabGroupActivity) this.getParent();
		QRCodeStaticData.decode_backselected = false;
		// Gallery pick over external images; the chosen image comes back to the parent under
		// RESULT_LOAD_IMAGE.
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		// Start the Intent
		TabGroupActivity parent = (TabGroupActivity) this.getParent();
 		parent.startActivityForResult( intent, RESULT_LOAD_IMAGE);
	}
    
	/** Opens the settings screen */
	public void MethodSetting() {
		Intent setting_intent = new Intent(getParent(), Setting.class);
		((TabGroupActivity) getParent()).startChildActivity("Setting", setting_intent);
	}

	/* 
	 * HELP PAGE
	 */
	public void help_popup() {

		// Inflated with no parent, so its size comes from the full-screen PopupWindow below.
		final View layout = getLayoutInflater().inflate(R.layout.help_layout_home, null);
		RelativeLayout mainLayout = (RelativeLayout) layout .findViewById(R.id.mainLayout);

		TextView helpText = (TextView) layout.findViewById(R.id.textView1);
		helpText.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

		final PopupWindow windows = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// With a background set and focus enabled, the popup takes the back key and outside
		// touches to dismiss. Since it fills the screen, the tap on mainLayout below is the usual
		// way out.
		windows.setBackgroundDrawable(new BitmapDrawable());
		windows.setOutsideTouchable(true);
		windows.setFocusable(true);

		mainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				windows.dismiss();
			}
		});

		// Showing is deferred to a later message-loop pass instead of being done directly during
		// onCreate. It is posted on and anchored to this screen's window, which gets attached:
		// the inflated layout never is, so a runnable posted on it would never run.
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				windows.showAtLocation( getWindow().getDecorView(),
						Gravity.CENTER, 0, 0);
			}
		});
	}

	public void onBackPressed() {
		
		// Finishes this activity before handing the press to the default handling.
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		System.out.println("Inside home resume");
		// Cleared each time Home comes back to the foreground.
		QRCodeStaticData.scanner_share = false;
		
	}
}
