/*
 * Builds the app's regular and bold typefaces from font files in the assets; each call loads a new
 * Typeface instead of reusing an earlier one.
 */
package com.SYRONIX.qrcode.staticdata;

import android.content.Context;
import android.graphics.Typeface;

public class FontTypeFace {
	
	public static Typeface getFontRegular(Context c)
	{
		Typeface typeface_regular=Typeface.createFromAsset(c.getAssets(),"AGENCYR_1.TTF");
		return typeface_regular;
		
	}

public static Typeface getFontBold(Context c)
	{
		Typeface typeface_bold=Typeface.createFromAsset(c.getAssets(),"AGENCYB_0.TTF");
		return typeface_bold;
		
	}
}
