/*
 * Receives a LinkedIn career result from the SocialAuth adapter, closes the shared progress dialog
 * that ResponseListener opened, and logs the data. Errors are only logged.
 */
package com.SYRONIX.socialshare;

import android.util.Log;

import org.brickred.socialauth.Career;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

final class CareerListener implements SocialAuthListener<Career> {
	@Override
	public void onExecute(String provider, Career career) {
		Log.d("CareerListenerI", "Receiving Data");
		// ResponseListener.mDialog must already hold a dialog when this async result arrives.
		ResponseListener.mDialog.dismiss();
		Log.d("Profile", career.toString());
	}

	@Override
	public void onError(SocialAuthError e) {
		Log.d("SocialAuthError_Umesh", e.getMessage());

	}
}
