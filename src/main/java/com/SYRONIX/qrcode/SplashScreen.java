/*
 * Shows the splash layout for about one second, then opens the tab host and closes itself. Before
 * that, it reads the vibrate and beep settings through AppSharedPreferences, writes them into the
 * default shared preferences and commits them. The preferences and their editor are exposed
 * through static fields.
 */
package com.SYRONIX.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;

import com.SYRONIX.qrcode.sharedpreferencedata.QRSharedPreferenceData;
import com.SYRONIX.qrcode.staticdata.AppSharedPreferences;

public class SplashScreen extends Activity {

	public static SharedPreferences mySharedPreferences;
	public static Editor myEditor;
	
	QRSharedPreferenceData sp;
	CountDownTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash_screen);

		sp = new QRSharedPreferenceData();

		// //////////////////// SHARED PREFERENCE ////////////////////////////
		mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		myEditor = mySharedPreferences.edit();

		// Each value is written back under the same key it was read with, so after the commit the
		// default preferences hold an explicit entry for that key.
		myEditor.putBoolean(AppSharedPreferences.PREFERENCES_VIBRATE,
				AppSharedPreferences.getVibrateStatus(getApplicationContext(),
						AppSharedPreferences.PREFERENCES_VIBRATE));

		myEditor
				.putBoolean(
						AppSharedPreferences.PREFERENCES_PLAY_BEEP,
						AppSharedPreferences.getBeepStatus(
								getApplicationContext(),
								AppSharedPreferences.PREFERENCES_PLAY_BEEP));

		myEditor.commit();

		
		// Runs for 1000 ms in total. onFinish fires once when it ends, unless the screen is
		// destroyed first.
		timer = new CountDownTimer(1000, 3000) {

		     @Override
		     public void onTick(long millisUntilFinished) {
		    	
		     }

		     @Override
		     public void onFinish() {
		    	 Intent tabhost_intent = new Intent(SplashScreen.this, MainTabHost.class);
					startActivity(tabhost_intent);

					// Finishing here takes the splash off the back stack, so Back from the tabs
					// does not return to it.
					SplashScreen.this.finish();
		     }
		  }.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onFinish from starting the tab host after this screen is gone.
		timer.cancel();
		super.onDestroy();
	}

}
