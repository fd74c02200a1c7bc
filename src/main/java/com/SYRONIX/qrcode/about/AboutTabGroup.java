/*
 * Hosts About as the first child of a tab group and stores this group in QRCodeStaticData.ctx, the
 * Context that Favorite's delete dialog is built on. The back key is always consumed here, and it
 * switches the main tab host to tab 0 when the current child is About.
 */
package com.SYRONIX.qrcode.about;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.SYRONIX.qrcode.MainTabHost;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

public class AboutTabGroup extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QRCodeStaticData.ctx=this;
		startChildActivity("About", new Intent(this, About.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// ret stays true for back, so back never reaches the default handling; every other key
		// goes to the superclass.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(getClass().getName(), "back button pressed");
			String name=getCurrentActivity().getLocalClassName().toString();
			Log.i("Activity",": "+name);
			// getLocalClassName drops the application package prefix, so this matches the About
			// class in the about package.
			if(name.equals("about.About"))
				MainTabHost.tabHost.setCurrentTab(0);
		}
		else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
