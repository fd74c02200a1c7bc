/*
 * Displays the noqrdetected layout, and its done handler just finishes the activity.
 */
package com.SYRONIX.qrcode.home.decoder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.SYRONIX.qrcode.R;

public class NoQRDetected extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.noqrdetected);
	}

	/** Back Button event for Done */
	public void MethodeDone(View v) {

		finish();

	}
}
