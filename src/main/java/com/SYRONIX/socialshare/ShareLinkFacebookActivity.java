/*
 * Posts the app's store link to Facebook through the legacy Facebook SDK's feed dialog. onCreate
 * sets the link and calls facebookLogin, which loads a token and expiry saved in this activity's
 * private preferences. With a valid session it goes straight to postLinkOnFacebook; otherwise
 * authorize runs and, on success, saves the new credentials and then posts. The feed dialog
 * reports to this activity's own DialogListener methods, which finish the activity on completion
 * or cancel and return result code 3 only when a post id comes back.
 */
package com.SYRONIX.socialshare;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class ShareLinkFacebookActivity extends Activity implements
		Facebook.DialogListener {
	String link_description, link;
	Facebook facebook;
	AsyncFacebookRunner facebookRunner;
	/**
	 * Read once by the constructor to build the Facebook client before onCreate runs.
	 */
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID"; // Replace your App ID
														// here

	String accessToken = null;

	SharedPreferences mPrefs;

	/**
	 * Creating the client here means it exists before facebookLogin reads or writes its session.
	 */
	public ShareLinkFacebookActivity() {
		facebook = new Facebook(APP_ID);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		link = "https://play.google.com/store/apps/details?id=com.SYRONIX.qrcode";
		link_description = "link_description";
		facebookLogin();
	}

	// Facebook Login
	public void facebookLogin() {
		// getPreferences is scoped to this activity, so only credentials saved by this activity
		// are found.
		mPrefs = getPreferences(MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		System.out.println("Prefernce value present "
				+ (access_token != null));
		// 0 is the default when no expiry was saved, and in that case the expiry is not applied.
		long expires = mPrefs.getLong("access_expires", 0);
		// A stored token is used only when its stored expiry, applied below, leaves it valid.
		if (access_token != null) {
			facebook.setAccessToken(access_token);
			System.out.println("inside access token not null");
		}
		if (expires != 0) {
			facebook.setAccessExpires(expires);
			System.out.println("inside expires null");
		}

		/*
		 * Only call authorize if the access_token has expired.
		 */
		if (facebook.isSessionValid()) {
			postLinkOnFacebook();
		} else {
			System.out.println("Inside Session Not Valid");
			// Logs only whether a token exists, never its value.
			String access = facebook.getAccessToken();
			System.out.println("Access Token present " + (access != null));
			// The nested listener, not this activity, receives the login result. Login failure or
			// cancel finishes the activity without posting. The permissions are passed as a single
			// comma-joined string in a one-element array.
			facebook.authorize(this,
					new String[] { "email,user_birthday,user_about_me" }, -1,
					new Facebook.DialogListener() {
						public void onCancel() {
							finish();
						}

						public void onComplete(Bundle values) {
							// Storing creditation in preferences
							System.out.println("Inside On Complete");
							// Token and expiry are saved before posting so a later launch can skip
							// login while the session stays valid.
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("access_token", facebook
									.getAccessToken());
							editor.putLong("access_expires", facebook
									.getAccessExpires());
							editor.commit();
							System.out.println("Facebook Login Success");
							postLinkOnFacebook();
						}

						public void onFacebookError(FacebookError e) {
							System.out.println("Inside On onFacebookError");
							finish();
						}

						public void onError(DialogError e) {
							System.out.println("Inside On onError");
							finish();
						}

					});
		}
	}

	/*
	 * Opens the feed dialog to share the app link
	 */
	public void postLinkOnFacebook() {
		// Builds the stream.publish dialog with a name, the link and a fixed picture URL. The
		// result goes to this activity's onComplete.
		Bundle params = new Bundle();
		params.putString("name", link_description); // Share link name
		params.putString("link", link); // Share link from Internet
		params
				.putString("picture",
						"https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");
		facebook.dialog(this, "stream.publish", params, this);
	}

	public void onComplete(Bundle values) {
		// Handle the result of the feed dialog
		System.out.println("On complete");
		System.out.println("Bundle values" + values.toString());

		// A missing post_id means the dialog closed without posting. Example: when post_id is
		// present, the activity sets result code 3 with an empty Intent and then finishes.
		String post_id = values.getString("post_id");
		System.out.println("Post id value " + post_id);
		if (post_id == null) {
			System.out.println("Dialog cancelled");
			finish();
		} else {
			System.out.println("Link Posted");
			Intent i = new Intent();
			setResult(3, i);
			finish();
		}
	}

	/**
	 * Feed-dialog errors are only printed, and the activity stays open.
	 */
	public void onFacebookError(FacebookError e) {
		System.out.println("onFacebookError");
	}

	public void onError(DialogError e) {
		System.out.println("onError");

	}

	public void onCancel() {
		// Function to handle cancel event
		System.out.println("On Cancel");
		finish();

	}

}
