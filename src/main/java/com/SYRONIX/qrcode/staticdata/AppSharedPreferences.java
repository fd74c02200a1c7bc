/*
 * Static helpers that keep sound, vibrate, beep and help-popup values in the private "myPref"
 * preferences file. The getters reopen the file on every call and use whatever key the caller
 * passes. The sound setter writes its int under the caller's key but writes the two flags under
 * the fixed keys declared below, so readers of vibrate or beep should pass PREFERENCES_VIBRATE and
 * PREFERENCES_PLAY_BEEP.
 */
package com.SYRONIX.qrcode.staticdata;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreferences {
	
	/**
	 * Overwritten by every setter; the getters use their own local instances instead.
	 */
	static SharedPreferences myPrefs;
	static SharedPreferences.Editor prefsEditor;
	
		
	public static int getSoundSettingStatus(Context c,String key) {
		final SharedPreferences myPrefs = c.getSharedPreferences(
				"myPref", Context.MODE_PRIVATE);
		
		
		// Returns 0 when the key was never written.
		int status = myPrefs.getInt(key, 0);
		return status;
		
	}

	public static boolean getVibrateStatus(Context c,String key) {
		final SharedPreferences myPrefs = c.getSharedPreferences(
				"myPref", Context.MODE_PRIVATE);
		
		
		boolean status = myPrefs.getBoolean(key, false);
		return status;
	}

	public static boolean getBeepStatus(Context c,String key) {
		SharedPreferences myPrefs = c.getSharedPreferences(
				"myPref", Context.MODE_PRIVATE);
		
		
		boolean status = myPrefs.getBoolean(key, false);
		return status;
	}

	/**
	 * Uses the same mapping as QRSharedPreferenceData: 6 clears both flags, 5 sets both, 4 sets
	 * vibrate only, and anything else, 0 included, sets beep only. The int and both flags go out
	 * in one commit.
	 */
	public static void setSoundSettingStatus(Context c, String key,int value) {
		myPrefs = c.getSharedPreferences("myPref",
				Context.MODE_PRIVATE);
		
		prefsEditor = myPrefs.edit();
		prefsEditor.putInt(key, value);
		if (value == 6) {
			prefsEditor.putBoolean(PREFERENCES_VIBRATE, false);// For Vibrate

			prefsEditor.putBoolean(PREFERENCES_PLAY_BEEP, false);// For Beep
			
		} else if (value == 5) {
			prefsEditor.putBoolean(PREFERENCES_VIBRATE, true);// For Vibrate

			prefsEditor.putBoolean(PREFERENCES_PLAY_BEEP, true);// For Beep
			
		} else if (value == 4) {
			prefsEditor.putBoolean(PREFERENCES_VIBRATE, true);// For Vibrate

			prefsEditor.putBoolean(PREFERENCES_PLAY_BEEP, false);// For Beep
		} else {
			prefsEditor.putBoolean(PREFERENCES_VIBRATE, false);// For Vibrate

			prefsEditor.putBoolean(PREFERENCES_PLAY_BEEP, true);// For Beep
		}
		

		prefsEditor.commit();
		
	}
	/**
	 * These are the fixed keys. Inside this class only the two flag keys are used; the status key
	 * is for callers to pass in.
	 */
	public static String SOUND_SETTING_STATUS = "SP_SOUND_SETTING_STATUS";
	public static String PREFERENCES_VIBRATE = "SP_PREFERENCES_VIBRATE";
	public static String PREFERENCES_PLAY_BEEP = "SP_PREFERECES_PLATY_BEEP";
	
	
	
	public static void setHomePopupStatus(Context c, String key,boolean value) {
		myPrefs = c.getSharedPreferences("myPref",
				Context.MODE_PRIVATE);
		
		prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
		
	}
	
	public static String HOME_HELP_POPUP = "SP_HOME_HELP_POPUP";
	/**
	 * A key that was never written reads as false, so the status stays false until a setter stores
	 * true.
	 */
	public static boolean getHomePopupStatus(Context c,String key) {
		SharedPreferences myPrefs = c.getSharedPreferences(
				"myPref", Context.MODE_PRIVATE);
		
		
		boolean status = myPrefs.getBoolean(key, false);
		return status;
	}
	
	public static void setHistoryPopupStatus(Context c, String key,boolean value) {
		myPrefs = c.getSharedPreferences("myPref",
				Context.MODE_PRIVATE);
		
		prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
		
	}
	
	public static String HISTORY_HELP_POPUP = "SP_HISTORY_HELP_POPUP"; 
	public static boolean getHistoryPopupStatus(Context c,String key) {
		SharedPreferences myPrefs = c.getSharedPreferences(
				"myPref", Context.MODE_PRIVATE);
		
		
		boolean status = myPrefs.getBoolean(key, false);
		return status;
	}
}
