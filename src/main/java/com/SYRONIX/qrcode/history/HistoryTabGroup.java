/*
 * Hosts the History tab's child-activity stack, starting with the History list. It turns a back
 * press on that list into a switch to the first tab.
 */
package com.SYRONIX.qrcode.history;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.SYRONIX.qrcode.MainTabHost;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

@SuppressWarnings("deprecation")
public class HistoryTabGroup extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers itself as the shared context, so child screens such as HistoryDetails build
		// their dialogs on this activity.
		QRCodeStaticData.ctx = HistoryTabGroup.this;
		startChildActivity("History",
				new Intent(this, History.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(getClass().getName(), "back button pressed");
			String Name = this.getCurrentActivity().getLocalClassName()
					.toString();
			Log.i("Activity", ": " + Name);
			// Back on the History list switches to tab 0. On any other child screen the key is
			// only consumed here.
			if (Name.equals("history.History")) {
				MainTabHost.tabHost.setCurrentTab(0);
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

}
