/* Stand-in for the Facebook SDK's request runner: logs the request and completes it. */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public interface RequestListener {

		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/**
	 * Unlike the SDK, which sends the request on a background thread, this stub sends nothing and
	 * calls the listener at once on the caller's thread.
	 */
	public void request(String graphPath, Bundle parameters, String httpMethod,
			RequestListener listener, Object state) {
		if (!facebook.isSessionValid()) {
			listener.onFacebookError(new FacebookError("no session"), state);
			return;
		}
		byte[] picture = parameters.getByteArray("picture");
		Log.i(Facebook.TAG, httpMethod + " " + parameters.getString("method")
				+ (picture == null ? "" : " picture of " + picture.length + " bytes"));
		listener.onComplete("{\"id\":\"" + System.currentTimeMillis() + "\"}", state);
	}
}
