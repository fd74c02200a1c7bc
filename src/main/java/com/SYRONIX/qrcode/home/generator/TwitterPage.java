/*
 * Shows a Twitter user's latest tweet and counts, fetched from a web service when the screen
 * opens, and can turn them into a QR code. onCreate starts AsyncLoadTweets when a network is up.
 * Its background step runs LoadTwitterFeeds, which calls readTwitterFeed and fills public String
 * fields. onPostExecute then writes those fields to the views and loads the profile image. The
 * noTweetData flag is shared by the HTTP read, the JSON parse and the post step. MethodCreate
 * reuses the loaded fields later, and MethodBack sets child_back so the previous screen restores
 * its inputs.
 */
package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.jsonparser.JSONParser;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.SYRONIX.qrcode.umeshcustomprogress.UmeshCustomProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class TwitterPage extends Activity {
	TextView tv_tweet_counts;
	TextView tv_following_counts;
	TextView tv_follower_counts;
	TextView tv_tweet_message;
	TextView tv_tweet_head;
	public String screen_name;
	public String following_count;
	public String date;
	public String follower_count;
	public String profile_image_url;
	public String profile_baner_image_url;
	public String twitt_message;
	public String tweets_count;
	ImageView img_profile;
	ImageView img_baner;
	ProgressBar pbar;
	/**
	 * Built once, when the instance is created, from GenerateTwitter.twitter_name, so that name
	 * has to be set before this activity is launched. The value is joined into the query as it
	 * stands.
	 */
	public String twitter_url = "http://tweets.example/ws/twitter/get-tweets.php?"
			+ "twitteruser=" + GenerateTwitter.twitter_name + "&" + "notweets=1";
	JSONArray tweetsJsonArray = null;
	/**
	 * Can be set by readTwitterFeed, by LoadTwitterFeeds or by its catch, and is cleared only in
	 * onPostExecute after the alert.
	 */
	public boolean noTweetData = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.twitterpage);
		tv_tweet_counts = (TextView) findViewById(R.id.tv_tweet_counts);
		tv_following_counts = (TextView) findViewById(R.id.tv_following_counts);
		tv_follower_counts = (TextView) findViewById(R.id.tv_follower_counts);
		tv_tweet_message = (TextView) findViewById(R.id.tv_tweet_message);
		tv_tweet_head = (TextView) findViewById(R.id.tv_twitter);
		tv_tweet_head.setTypeface(FontTypeFace
				.getFontRegular(getApplicationContext()));
		img_profile = (ImageView) findViewById(R.id.img_profile);
		img_baner = (ImageView) findViewById(R.id.img_banner);
		pbar = (ProgressBar) findViewById(R.id.pbardesc);
		// With no active connection, nothing is loaded and the views stay empty.
		if (isOnline()) {
			new AsyncLoadTweets().execute();
		} else {
			showAlertMessage("Please Check Your Internet\nConnection");
		}
	}

	public void showAlertMessage(String message) {
		// Custom Dialog
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = helpBuilder.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		// Get the layout inflater
		View InternetAlertLayout = getLayoutInflater().inflate(R.layout.show_alert_yes_no_type,
				null);
		TextView tv_message = (TextView) InternetAlertLayout
				.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_message.setText(message);
		Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		ok.setText("Ok");
		no.setVisibility(View.GONE);
		helpBuilder.setContentView(InternetAlertLayout);
		helpBuilder.show();
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				helpBuilder.dismiss();
			}
		});
	}

	public void MethodBack(View v) {
		// Any screen whose onResume checks child_back will refill its inputs from its saved static
		// values and then clear the flag.
		QRCodeStaticData.child_back = true;
		finish();
	}

	public void MethodCreate(View v) {
		// Connectivity is checked again here, but the QR text comes from the fields of the last
		// load, not from a new request.
		if (isOnline()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// For the user "abc" with 10 tweets, 5 following and 7 followers, the text is "User
			// Name : abc\nTweets : 10\nFollowing : 5\nFollowers : 7", and the title is "@abc".
			QRCodeStaticData.qr_contents = "User Name : " + screen_name
					+ "\nTweets : " + tweets_count + "\nFollowing : "
					+ following_count + "\nFollowers : " + follower_count;
			QRCodeStaticData.qr_title = "@" + screen_name;
			QRCodeStaticData.qr_category = "Twitter";
			Intent intent = new Intent(getParent(), CreateQRCode.class);
			startActivity(intent);
		} else {
			showAlertMessage("Please Check Your Internet\nConnection");
		}
	}

	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Returns true only when an active network exists and reports that it is connected. Having
		// no active network gives null, which counts as offline.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Runs the load off the UI thread and shows a progress HUD while it runs. The task is its own
	 * cancel listener, so a cancelled HUD is dismissed. No result value is passed; data flows back
	 * through the activity fields.
	 */
	class AsyncLoadTweets extends AsyncTask<String, String, String> implements
			DialogInterface.OnCancelListener {
		UmeshCustomProgressHUD uDialog;
		DialogInterface.OnCancelListener cancelListener;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The HUD is shown on the shared ctx. Arguments are the message, then two flags, then
			// this task as the cancel listener.
			uDialog = UmeshCustomProgressHUD.show(QRCodeStaticData.ctx,
					"Loading\nPlease wait!", true, false, this);
		}

		@Override
		protected String doInBackground(String... args) {
			LoadTwitterFeeds();
			return null;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling only dismisses the HUD; the background load keeps running and
			// onPostExecute still fires.
			uDialog.dismiss();
		}

		@Override
		protected void onPostExecute(String file_url) {
			uDialog.dismiss();
			// noTweetData comes from an "errors" body, an empty array or a failed load. It is reset after the
			// alert so a later load starts clear. The fields below are still written and may be
			// null.
			if(noTweetData){
				showAlertMessage("No User Found");
				noTweetData=false;
			}
			// The views are updated even after a failed load, so they show the values of an
			// earlier load or null.
			tv_tweet_counts.setText(tweets_count);
			tv_following_counts.setText(following_count);
			tv_follower_counts.setText(follower_count);
			tv_tweet_message.setText(twitt_message);
			loadImageFromURL(profile_image_url, img_profile);
		}
	}

	public void LoadTwitterFeeds() {
		String jsonTweetSearch = "";

		JSONParser twitSearch = new JSONParser();

		try {

			jsonTweetSearch = readTwitterFeed();

			tweetsJsonArray = new JSONArray(jsonTweetSearch);
			if(tweetsJsonArray.length()==0)
				noTweetData=true;
			// Each array element overwrites the same fields, so the last tweet wins. The request
			// asks for one tweet (notweets=1).
			for (int i = 0; i < tweetsJsonArray.length(); i++) {

				JSONObject c = tweetsJsonArray.getJSONObject(i);

				twitt_message = c.getString("text");
				// Keeps the first 19 characters of created_at. A shorter value throws, which the
				// catch turns into noTweetData.
				date = c.getString("created_at").subSequence(0, 19).toString();
				JSONObject user = c.getJSONObject("user");
				screen_name = user.getString("screen_name");
				tweets_count = user.getString("statuses_count");
				following_count = user.getString("friends_count");
				follower_count = user.getString("followers_count");
				profile_image_url = user.getString("profile_image_url");
				profile_baner_image_url = user
						.getString("profile_banner_url");
				Log.i("screen_name " , " : " + screen_name);
				Log.i("profile_image_url " , " : " + profile_image_url);
				Log.i("profile_baner_image_url " , " : " + profile_baner_image_url);
				Log.i("twitt_message ", " : " +twitt_message);
				Log.i("tweets_count " , " : " + tweets_count);
				Log.i("following_count " , " : " + following_count);
				Log.i("follower_count " , " : " + follower_count);
				
			}

		} catch (Exception e) {
			// Any network, JSON or missing-key failure ends in the "No User Found" alert. Fields
			// set before the failure keep their new values, and the rest stay null.
			e.printStackTrace();
			noTweetData = true;
		}

	}

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private void loadImageFromURL(String url, ImageView img) {
		// The shared loader is fetched and initialised with the default configuration on every
		// call.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// options is passed as the display settings. The listener shows pbar while the image loads
		// and hides it again on success or failure.
		imageLoader.displayImage(url, img, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted() {
						pbar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed() {
						pbar.setVisibility(View.INVISIBLE);

					}

					@Override
					public void onLoadingComplete() {
						pbar.setVisibility(View.INVISIBLE);
					}
				});
	}

	public String readTwitterFeed() {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(twitter_url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Only a 200 response is read. Any other status logs the code and leaves the builder
			// empty. The empty string then makes new JSONArray throw in LoadTwitterFeeds, which
			// sets noTweetData.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				// readLine drops line breaks, so the body comes back as a single line. For JSON
				// this does not change the parsed result.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
			} else {
				Log.e("Failed to download file", String.valueOf(statusCode));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The connection manager is shut down after the read, after an error status and after a
		// caught exception alike.
		client.getConnectionManager().shutdown();
		System.out.println("Builder string "+builder.toString());
		// Tweets come as an array, so only a body that is no array is read for "errors".
		if(!builder.toString().startsWith("[") && builder.toString().contains("errors")){
			System.out.println("Error");
			noTweetData=true;
		}
		return builder.toString();
	}
}
