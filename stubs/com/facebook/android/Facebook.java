/*
 * Stand-in for the Facebook Android SDK (a sign-in service, not rebuilt here). Sign-in succeeds
 * at once with a session of one hour; a dialog is logged under the tag "FacebookStandIn" and
 * completes with a post id.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;
	static final String TAG = "FacebookStandIn";

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		accessToken = appId + "-" + System.currentTimeMillis();
		accessExpires = System.currentTimeMillis() + 3600 * 1000L;
		Log.i(TAG, "signed in");
		listener.onComplete(new Bundle());
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Log.i(TAG, action + ": " + parameters);
		Bundle values = new Bundle();
		values.putString("post_id", Long.toString(System.currentTimeMillis()));
		listener.onComplete(values);
	}
}
