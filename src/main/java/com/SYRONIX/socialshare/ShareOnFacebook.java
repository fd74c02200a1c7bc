/*
 * Uploads the current QR bitmap to Facebook as a photo after the user confirms on a dialog-styled
 * screen. onCreate builds the client and restores credentials from the facebook-credentials
 * preferences. share posts at once if the session is valid; otherwise it logs in first through
 * LoginDialogListener, which saves the credentials and then posts. postToWall compresses
 * QRCodeStaticData.qr_bmp to JPEG, sends it with AsyncFacebookRunner, and reports each outcome as
 * a toast on the UI thread.
 */
package com.SYRONIX.socialshare;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthError;

public class ShareOnFacebook extends Activity {

	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String TOKEN = "access_token";
	/**
	 * Key under which the value from getAccessExpires is stored.
	 */
	private static final String EXPIRES = "expires_in";
	/**
	 * Name of the private preferences file that saveCredentials and restoreCredentials both use.
	 */
	private static final String KEY = "facebook-credentials";
	private static final String[] PERMISSIONS = new String[] { "offline_access",
			"publish_stream", "user_photos", "publish_checkins", "photo_upload" };

	private Facebook facebook;

	private String messageToPost;

	/**
	 * Writes the client's current token and expiry and returns whether the commit succeeded. It
	 * runs after each successful login.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY,
				Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	/**
	 * Loads the saved pair into the client, which is a null token and 0 expiry when nothing was
	 * saved, and returns whether that session is valid. onCreate ignores the result because share
	 * checks validity again.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		facebook = new Facebook(APP_ID);
		restoreCredentials(facebook);

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebook_dialog);
		final String facebookMessage = getIntent().getStringExtra(
				"facebookMessage");
		// Uses fixed text when the launching intent has no facebookMessage extra.
		messageToPost = facebookMessage == null ? "Test wall post"
				: facebookMessage;
	}

	/**
	 * Takes a View, the signature used by layout onClick handlers, and closes the screen without
	 * sharing.
	 */
	public void doNotShare(final View button) {
		finish();
	}

	/**
	 * Validity is checked at tap time, so an expired restored token leads to login first.
	 */
	public void share(final View button) {
		if (!facebook.isSessionValid()) {
			loginAndPostToWall();
		} else {
			postToWall(messageToPost);
		}
	}

	public void loginAndPostToWall() {
		// The login result goes to LoginDialogListener, which posts only after saving the
		// credentials.
		facebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH,
				new LoginDialogListener());
	}

	public void postToWall(final String msg) {
		// code to post image

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG quality. qr_bmp must be set, or this throws before any
		// request is made.
		QRCodeStaticData.qr_bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();

		Bundle params = new Bundle();
		params.putString("method", "photos.upload");
		params.putByteArray("picture", data);

		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		// With a null graph path the call is selected by the "method" parameter, here
		// photos.upload. Each toast is shown on the UI thread.
		mAsyncRunner.request(null, params, "POST",
				new AsyncFacebookRunner.RequestListener() {
					public void onMalformedURLException(
							MalformedURLException e, Object state) {
						showToast("onMalformedURLException");
					}

					public void onIOException(IOException e, Object state) {
						showToast("onIOException");
					}

					public void onFileNotFoundException(
							FileNotFoundException e, Object state) {
						showToast("onFileNotFoundException");
					}

					public void onFacebookError(FacebookError e, Object state) {
						showToast("onFacebookError");
					}

					// Success gets its own toast with the activity as context. Each failure goes
					// through showToast, with the callback's name as the text.
					public void onComplete(String response, Object state) {
						runOnUiThread(new Runnable() {

							public void run() {
								Toast.makeText(ShareOnFacebook.this,
										"Completed", Toast.LENGTH_SHORT)
										.show();

							}
						});

					}
				}, null);

	}

	/**
	 * Needed because the runner's callbacks arrive on its worker thread, not the main thread.
	 */
	private void showToast(final String message) {
		runOnUiThread(new Runnable() {

			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Implements both the Facebook and the SocialAuth dialog interfaces. Only the Facebook
	 * callbacks act; onBack and the SocialAuth onError have empty bodies.
	 */
	class LoginDialogListener implements Facebook.DialogListener,
			DialogListener {
		@Override
		public void onComplete(final Bundle values) {
			saveCredentials(facebook);
			// onCreate always sets messageToPost to a non-null value, so this check passes after a
			// normal launch.
			if (messageToPost != null) {
				postToWall(messageToPost);
			}
		}

		@Override
		public void onFacebookError(final FacebookError error) {
			// Failure and cancel each show a toast and close the screen without posting.
			showToast("Authentication with Facebook failed!");
			finish();
		}

		@Override
		public void onError(final DialogError error) {
			showToast("Authentication with Facebook failed!");
			finish();
		}

		@Override
		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
			finish();
		}

		@Override
		public void onBack() {

		}

		@Override
		public void onError(SocialAuthError e) {

		}
	}
}
