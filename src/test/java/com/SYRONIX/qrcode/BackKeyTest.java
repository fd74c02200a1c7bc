/*
 * Checks where the back key leads inside the tab host. From Home's root screen it finishes the
 * host, from any of tabs 1 to 3 it returns to tab 0, and from a screen pushed over Home it pops
 * back to Home without finishing. Each test starts the host fresh and presses back on the activity
 * the host currently shows.
 */
package com.SYRONIX.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.SYRONIX.qrcode.home.Home;
import com.SYRONIX.qrcode.home.setting.Setting;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest extends AppHost {

	/**
	 * Sends both the down and the up event, since a back press needs the pair, then calls idle so
	 * work posted by the press runs before the test asserts.
	 */
	private static void back(Activity group) {
		group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		group.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void homeClosesTheAppFromItsRoot() {
		MainTabHost host = start();
		back(host.getCurrentActivity());
		assertTrue(host.isFinishing());
	}

	@Test
	public void otherTabsSwitchToHome() {
		MainTabHost host = start();
		for (int tab = 1; tab < 4; tab++) {
			MainTabHost.tabHost.setCurrentTab(tab);
			assertEquals(tab, MainTabHost.tabHost.getCurrentTab());
			back(host.getCurrentActivity());
			assertEquals(0, MainTabHost.tabHost.getCurrentTab());
		}
		assertFalse(host.isFinishing());
	}

	@Test
	public void aChildScreenPopsBackToTheOneBelow() {
		MainTabHost host = start();
		((Home) top(host)).MethodSetting();
		assertTrue(top(host) instanceof Setting);
		// Leaving Settings drops a share request it left behind.
		QRCodeStaticData.aboutus_setting_share = true;
		back(host.getCurrentActivity());
		assertTrue(top(host) instanceof Home);
		assertFalse(QRCodeStaticData.aboutus_setting_share);
		assertFalse(host.isFinishing());
	}
}
