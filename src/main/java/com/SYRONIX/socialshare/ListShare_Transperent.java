/*
 * Shows a list of the activities that accept a plain-text ACTION_SEND, then sends a fixed
 * app-invitation message to the one the user taps. onCreate queries the PackageManager, wraps the
 * ResolveInfo array in ShareIntentListAdapter and sets the click handler. A tap does one of three
 * things: it flags a Facebook share in QRCodeStaticData, it starts the chosen activity directly
 * with text, or it starts that activity as an email with a subject. Each branch then finishes the
 * activity, which also closes on taps of its outer layouts and whenever it is paused.
 */
package com.SYRONIX.socialshare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import java.util.List;

public class ListShare_Transperent extends Activity {

	ListView listView1;
	Context mContext;

	Intent sendIntent;

	List<ResolveInfo> activities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listshare_transperent);
		mContext = getApplicationContext();

		// The implicit intent serves only as a query template and is never started.
		sendIntent = new Intent(Intent.ACTION_SEND, null);
		sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sendIntent.setType("text/plain");

		PackageManager pm = mContext.getPackageManager();
		// Flags 0 returns every matching activity. List positions map one-to-one onto this list
		// through the adapter.
		activities = pm.queryIntentActivities(sendIntent, 0);

		final ShareIntentListAdapter adapter = new ShareIntentListAdapter(this,
				R.layout.basiclistview, activities.toArray());

		listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The cast holds because the adapter was built from the ResolveInfo list.
				ResolveInfo resolveInfoItem = (ResolveInfo) adapter.getItem(position);

				// Matching is by substring of the package name, so any package containing
				// "facebook" lands here. Facebook is only flagged; nothing is started from this
				// activity.
				if (resolveInfoItem.activityInfo.packageName
						.contains("facebook")) {
					QRCodeStaticData.facebook_share_status = true;

				} else if (resolveInfoItem.activityInfo.packageName
						.contains("twitter")
						|| resolveInfoItem.activityInfo.packageName
								.contains("mms")
						|| resolveInfoItem.activityInfo.packageName
								.contains("com.whatsapp")
						|| resolveInfoItem.activityInfo.packageName
								.contains("com.android.bluetooth")
						|| resolveInfoItem.activityInfo.packageName
								.contains("com.google.android.talk")
						|| resolveInfoItem.activityInfo.packageName
								.contains("wechat")
						|| resolveInfoItem.activityInfo.packageName
								.contains("com.SYRONIX.qrcode")) {

					// The explicit component targets exactly the tapped activity, so no system
					// chooser appears. Packages matching these substrings get the message as plain
					// text with no subject.
					Intent shareIntent = new Intent();
					shareIntent.setComponent(new ComponentName(
							resolveInfoItem.activityInfo.packageName,
							resolveInfoItem.activityInfo.name));

					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");

					String message = "Hello"
							+ "\n"
							+ "     I am using this amazing App to read & create all kind of QR Code & Bar Code."
							+ "\n\n" + "Try this" + "\n"
							+ "Download from here" + "\n"
							+ "https://play.google.com/store/apps/details?id=com.SYRONIX.qrcode";

					shareIntent.putExtra(Intent.EXTRA_TEXT, message);

					startActivity(shareIntent);
				} else {
					// Any package matching none of the listed substrings is treated as a mail
					// client. It gets a subject line and the message/rfc822 type instead of
					// text/plain.
					Intent emailIntent = new Intent();
					emailIntent.setAction(Intent.ACTION_SEND);
					emailIntent.setComponent(new ComponentName(
							resolveInfoItem.activityInfo.packageName,
							resolveInfoItem.activityInfo.name));
					emailIntent.putExtra(
							Intent.EXTRA_TEXT,
							"Hello"
									+ "\n"
									+ "     I am using this amazing App to read & create all kind of QR Code & Bar Code."
									+ "\n\n" + "Try this" + "\n"
									+ "Download from here" + "\n"
									+ "https://play.google.com/store/apps/details?id=com.SYRONIX.qrcode");
					emailIntent
							.putExtra(Intent.EXTRA_SUBJECT,
									"Hey! Check out this awesome App");
					emailIntent.setType("message/rfc822");
					startActivity(emailIntent);
				}
				// Runs after whichever branch was taken, so the picker does not stay open behind
				// the launched app.
				finish();
			}
		});
	}

	/**
	 * Takes a View, the signature used by layout onClick handlers, and simply closes the picker.
	 */
	public void Clicked_relLay_list(View v) {
		finish();
	}

	public void Clicked_linLay_list_main(View v) {
		finish();
	}

	/**
	 * Finishing on pause discards the picker when the user leaves for the share target or any
	 * other app, so returning does not show it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
}
