/*
 * Reads and writes the combined sound mode in SplashScreen.mySharedPreferences, which must be set
 * before any call. Each write keeps the vibrate and beep flags in step with that mode.
 */
package com.SYRONIX.qrcode.sharedpreferencedata;

import android.content.SharedPreferences;

import com.SYRONIX.qrcode.SplashScreen;

public class QRSharedPreferenceData {
	public int getSoundSettingStatus()
	{
		int status=SplashScreen.mySharedPreferences.getInt("SoundSettingStatus", 6);
		return status;
	}
	public boolean getVibrateStatus()
	{
		boolean status=SplashScreen.mySharedPreferences.getBoolean("preferences_vibrate", false);
		return status;
		
	}
	public boolean getBeepStatus()
	{
		boolean status=SplashScreen.mySharedPreferences.getBoolean("preferences_play_beep", false);
		return status;
	}
	
	/**
	 * Maps the mode to two flags in one commit: 6 turns both off, 5 turns both on, 4 sets vibrate
	 * only, and any other value, such as 3, sets beep only. An unset mode reads back as 6.
	 */
	public void setSoundSettingStatus(int value)
	{
		SharedPreferences.Editor myEditor = SplashScreen.mySharedPreferences.edit();
		myEditor.putInt("SoundSettingStatus", value);
		
		if(value==6){
			myEditor.putBoolean("preferences_vibrate", false);
			myEditor.putBoolean("preferences_play_beep", false);
			
		}else if(value==5){
			myEditor.putBoolean("preferences_vibrate", true);
			myEditor.putBoolean("preferences_play_beep", true);
			
			
		}else if (value == 4) {
			myEditor.putBoolean("preferences_vibrate", true);
			myEditor.putBoolean("preferences_play_beep", false);
			
			
		} else {
			myEditor.putBoolean("preferences_vibrate", false);
			myEditor.putBoolean("preferences_play_beep", true);
		}
		
	myEditor.commit();	
		
	}
}
