/*
 * Tab group hosting Home: it stores itself as the shared context in QRCodeStaticData and opens
 * Home as its first child. Back-key presses are routed by the current child's class name, relative
 * to the app package. That either closes the group on Home or clears QRCodeStaticData flags for
 * the generator, scan and settings screens.
 */
package com.SYRONIX.qrcode.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

public class HomeTabGroup extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		QRCodeStaticData.ctx = this;

		startChildActivity("Home", new Intent(this, Home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean returnStatus = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			
			String ClassName = getCurrentActivity().getLocalClassName().toString();
		
			Log.i("Activity", ": " + ClassName);
			
			// Every back press returns true whether a name matches or not, so only the Home case
			// closes anything. The others just reset flags, and DecodeResult or unlisted names do
			// nothing.
			if (ClassName.equals("home.Home")) {
				
				finish();

			} else if (ClassName.equals("home.decoder.DecodeResult")) {

			} else if (ClassName.equals("home.generator.CreateQRCode")) {
				QRCodeStaticData.child_back = true;
				QRCodeStaticData.generator_share_status = false;			
			} else if(ClassName.equals("home.generator.TwitterPage")) {
				QRCodeStaticData.child_back = true;
			}
			else if(ClassName.equals("home.scan.ScanResult")){
			
				QRCodeStaticData.scanner_share = false;
			}else if(ClassName.equals("home.setting.Setting")){
				
				QRCodeStaticData.aboutus_setting_share = false;
			}
			
			break;

		default:
			// Keys other than back get the default handling.
			returnStatus = super.onKeyDown(keyCode, event);
			break;
		}
		return returnStatus;
	}
}
