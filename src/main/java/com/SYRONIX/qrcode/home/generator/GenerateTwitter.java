/*
 * Collects a user name, checks that it is not blank and that a network is connected, then hands it
 * on through static fields and opens TwitterPage as a child of the enclosing TabGroupActivity. The
 * trimmed name is kept in twitter_name and copied to QRCodeStaticData.twitter_tweet. When
 * QRCodeStaticData.child_back is set, onResume reads that shared field back into the text box and
 * then clears both. Errors appear in a one-button dialog, and back navigation is handed to the
 * parent tab group.
 */
package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

public class GenerateTwitter extends Activity {

	TextView tv_twitter_head;
	EditText et_twitter_id;
	/**
	 * Static, so the last submitted name outlives this activity instance; it is written only after
	 * both checks pass.
	 */
	public static String twitter_name = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generate_twitter);
		
		et_twitter_id = (EditText) findViewById(R.id.et_twitter_id);
		et_twitter_id.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_twitter_head = (TextView) findViewById(R.id.tv_twitter);
		tv_twitter_head.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
	}

	public void MethodBack(View v) {
		// Assumes this activity is hosted inside a TabGroupActivity; the cast fails otherwise.
		final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.onBackPressed();
	}

	public void MethodeTwitterInfo(View v) {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// v is the clicked view, and its window token identifies the window whose keyboard is
		// hidden.
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // hide
		// keyboard

		if (et_twitter_id.getText().toString().trim().equals("")) {
			// The checks run in order: a blank or all-space entry is rejected before connectivity
			// is tested, so "  " gives this message even when offline.
			showAlertMessage("Enter Username");
		} else if (!isOnline()) {

			showAlertMessage("Please Check Your Internet\nConnection");

		} else {

			twitter_name = et_twitter_id.getText().toString().trim();
			QRCodeStaticData.twitter_tweet = twitter_name;
			// Built against the parent context and started through startChildActivity, so
			// TwitterPage opens inside the tab group rather than as a separate activity.
			Intent intent = new Intent(getParent(), TwitterPage.class);
			((TabGroupActivity) getParent()).startChildActivity(
					"TwitterPage", intent);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restores the name only once per flag, because both the shared text and the flag are
		// cleared right after copying.
		if (QRCodeStaticData.child_back) {
			et_twitter_id.setText(QRCodeStaticData.twitter_tweet);
			QRCodeStaticData.twitter_tweet = "";
			QRCodeStaticData.child_back = false;
		}

	}

	// Alert Dialog
	public void showAlertMessage(String message) {
		// Uses the shared QRCodeStaticData.ctx as the dialog's context; the yes/no layout is
		// reused with its second button hidden, so only Ok shows, and Ok just dismisses.
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder
				.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);

		Window window = helpBuilder.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		View InternetAlertLayout = getLayoutInflater().inflate(
				R.layout.show_alert_yes_no_type, null);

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

	// Check Connection
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, so the null check
		// must come before isConnected.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
