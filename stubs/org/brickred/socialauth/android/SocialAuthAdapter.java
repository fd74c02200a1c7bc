/*
 * Stand-in for SocialAuth's Android adapter (a sign-in service, not rebuilt here). Sign-in
 * succeeds at once for the chosen provider; what the app asks it to post is logged under the tag
 * "SocialAuthStandIn" and answered with HTTP status 200.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.brickred.socialauth.Career;

import java.io.ByteArrayOutputStream;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK, TWITTER;

		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}

	static final String TAG = "SocialAuthStandIn";

	/** The context of the last sign-in. */
	public static Context storeContext;

	private final DialogListener listener;
	private Provider provider;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	public void addProvider(Provider provider, int logo) {
	}

	public void addCallBack(Provider provider, String callBack) {
	}

	public void enableUmeshCustomView(Context context, Provider provider) {
		storeContext = context;
		this.provider = provider;
		Log.i(TAG, "signed in on " + provider);
		Bundle values = new Bundle();
		values.putString("provider", provider.toString());
		listener.onComplete(values);
	}

	public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareAll) {
		Log.i(TAG, "status on " + provider + ": " + message);
		answer(listener, 200);
	}

	public void uploadImageAsync(String message, String fileName, Bitmap bitmap, int quality,
			SocialAuthListener<Integer> listener) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		Log.i(TAG, "image " + fileName + " (" + png.size() + " bytes) on " + provider + ": " + message);
		answer(listener, 200);
	}

	public void getCareerAsync(SocialAuthListener<Career> listener) {
		answer(listener, new Career());
	}

	private <T> void answer(final SocialAuthListener<T> listener, final T result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onExecute(provider.toString(), result);
			}
		});
	}
}
