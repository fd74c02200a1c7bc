/*
 * Info screen with a HorizontalPager and a title set in a font loaded from assets; its back button
 * returns through the parent group.
 */
package com.SYRONIX.qrcode.home;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;

public class InfoView extends Activity {

	private HorizontalPager mPager;
	TextView info_title;
	
@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoview);
		mPager = (HorizontalPager) findViewById(R.id.horizontal_pager);

		mPager.setOnScreenSwitchListener(onScreenSwitchListener);
		
		info_title = (TextView) findViewById(R.id.tv_home);
		
		// Read from the asset file on every onCreate, whereas Home gets its font through
		// FontTypeFace.
		Typeface typeface_regular = Typeface.createFromAsset(getAssets(), "AGENCYB_0.TTF");			
		info_title.setTypeface(typeface_regular);
		
	}
	
	/**
	 * On a switch to screen 0, 1 or 2 it passes the same index back to setCurrentScreen with true;
	 * any other index is ignored.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {

		@Override
		public void onScreenSwitched(final int screen) {

			switch (screen) {
			case 0:

				mPager.setCurrentScreen(0, true);
				break;

			case 1:

				mPager.setCurrentScreen(1, true);
				break;

			case 2:

				mPager.setCurrentScreen(2, true);
				break;
			}

		}

	};
	
	/** Back Button event for MethodBack */
	public void MethodBack(View v) {

		// Back goes through the enclosing TabGroupActivity instead of finishing this child
		// directly.
		TabGroupActivity parent = (TabGroupActivity) this.getParent();
		parent.onBackPressed();

	}
}
