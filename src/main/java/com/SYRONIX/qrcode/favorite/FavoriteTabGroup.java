/*
 * Hosts the favorites screens as child activities of a tab group: it registers itself as the
 * shared context QRCodeStaticData.ctx and opens the Favorite list first. The back key is always
 * consumed: on the Favorite list it switches the main tab host to tab 0, and elsewhere it does
 * nothing.
 */
package com.SYRONIX.qrcode.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.SYRONIX.qrcode.MainTabHost;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

public class FavoriteTabGroup extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QRCodeStaticData.ctx = this;
		startChildActivity("Favorite",new Intent(this, Favorite.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(this.getClass().getName(), "back button pressed");
			String name = this.getCurrentActivity().getLocalClassName()
					.toString();
			Log.i("Activity", ": " + name);
			// getLocalClassName gives the name relative to the app package, hence
			// "favorite.Favorite".
			if (name.equals("favorite.Favorite")) {
				MainTabHost.tabHost.setCurrentTab(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
