/*
 * Receives a SocialAuth profile result, closes the shared progress dialog opened by
 * ResponseListener, and logs the profile. Errors are only logged.
 */
package com.SYRONIX.socialshare;

import android.util.Log;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

final class ProfileDataListener implements SocialAuthListener<Profile> {

	@Override
	public void onExecute(String provider, Profile profile) {
		Log.d("ProfileDataListener", "Receiving Data");
		// ResponseListener.mDialog must be non-null when this result arrives.
		ResponseListener.mDialog.dismiss();
		Log.d("Profile", profile.toString());

	}

	@Override
	public void onError(SocialAuthError e) {
		Log.d("SocialAuthError_Umesh", e.getMessage());
	}

}
