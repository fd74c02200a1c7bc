/*
 * Reacts to the end of a SocialAuth login and starts the post for the provider that was just
 * authenticated. onComplete opens a progress HUD, stores it in the static mDialog, and then does
 * one of three things: fetches LinkedIn career data, posts a fixed invitation status, or uploads
 * the QR bitmap with a read-QR or created-QR message. The listener classes close that HUD when
 * results arrive. Flags in QRCodeStaticData choose which post runs, and onComplete resets two of
 * them after use. A failed login shows a delayed custom toast and closes the HUD.
 */
package com.SYRONIX.socialshare;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.SYRONIX.qrcode.umeshcustomprogress.UmeshCustomProgressHUD;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

public final class ResponseListener implements DialogListener,
		DialogInterface.OnCancelListener {

	/**
	 * CareerListener, ProfileDataListener and MessageListener dismiss this HUD when their results
	 * arrive. It holds only the most recently shown HUD.
	 */
	public static UmeshCustomProgressHUD mDialog;

	public static int i = 1;
	/**
	 * Message prefixes are rebuilt on each onComplete. The Twitter variant leaves out the download
	 * lines and store link.
	 */
	String emailExtra = "";
	String emailExtraTwitter = "";

	@Override
	public void onComplete(Bundle values) {
		Log.d("Share-Menu", "Authentication Successful");

		// Get name of provider after authentication
		final String providerName = values
				.getString("provider");
		final Context context = SocialAuthAdapter.storeContext;
		Log.d("Share-Bar", "Provider Name = " + providerName);
		// A generator share anchors the HUD to the adapter's stored context; every other share
		// uses QRCodeStaticData.ctx. The flag is cleared, so the next share uses ctx unless the
		// flag is set again.
		if (QRCodeStaticData.generator_share_status) {
			mDialog = UmeshCustomProgressHUD.show(context, "Posting Data"
					+ "\n" + "on " + providerName, true, true, this);
			QRCodeStaticData.generator_share_status = false;
		} else {
			mDialog = UmeshCustomProgressHUD.show(QRCodeStaticData.ctx,
					"Posting Data" + "\n" + "on " + providerName, true, true,
					this);
		}

		Log.i("Provider Umesh", " : " + providerName);

		// Exceptions from the adapter calls below are printed and not rethrown.
		try {
			// LinkedIn gets only a career fetch; no message or image is posted to it here.
			if (providerName.equalsIgnoreCase("linkedin")) {

				QRCodeStaticData.adapter.getCareerAsync(new CareerListener());

			} else {
				// The about-us flag is checked before the scanner flag. It is cleared after one
				// use, so later shares upload the QR image instead.
				if (QRCodeStaticData.aboutus_setting_share) {

					QRCodeStaticData.adapter.updateStatus("Hello"
							+ "\n"
							+ "     I am using this amazing App to read & create all kind of QR Code & Bar Code."
							+ "\n\n"
							+ "Try this"
							+ "\n"
							+ "Download from here"
							+ "\n"
							+ "https://play.google.com/store/apps/details?id=com.SYRONIX.qrcode",
							new MessageListener(), false);

					QRCodeStaticData.aboutus_setting_share = false;
				} else {
					// scanner_share picks the "read" or "created" wording. It is not reset here,
					// so it keeps whatever value the caller left.
					if (QRCodeStaticData.scanner_share) {
						emailExtra = "Hey! I just read this QR Code using "
								+ "Awesome -Amazing QR-"
								+ " QR & Barcode reader App." + "\n"
								+ "Try this" + "\n" + "Download from here"
								+ "\n"
								+ "https://play.google.com/store/apps/details?"
								+ "id=com.SYRONIX.qrcode" + "\n\n";
						emailExtraTwitter = "Hey! I just read this QR Code using "
								+ "Awesome -Amazing QR-"
								+ " QR & Barcode reader App.";

					} else {
						emailExtra = "Hey! I just created this QR Code using "
								+ "Awesome -Amazing QR-"
								+ " QR & Barcode reader App." + "\n"
								+ "Try this" + "\n" + "Download from here"
								+ "\n"
								+ "https://play.google.com/store/apps/details?"
								+ "id=com.SYRONIX.qrcode" + "\n\n";
						emailExtraTwitter = "Hey! I just created this QR Code using "
								+ "Awesome -Amazing QR-"
								+ " QR & Barcode reader App.";
					}
					// Twitter gets the short text followed by the QR contents; other providers get
					// the longer text with the store link. Both upload qr_bmp as QRCode.png.
					if (providerName.equalsIgnoreCase("twitter")) {

						QRCodeStaticData.adapter.uploadImageAsync(
								emailExtraTwitter
										+ QRCodeStaticData.qr_email_contents,
								"QRCode.png", QRCodeStaticData.qr_bmp, 0,
								new MessageListener());
					} else {

						QRCodeStaticData.adapter.uploadImageAsync(emailExtra
								+ QRCodeStaticData.qr_email_contents,
								"QRCode.png", QRCodeStaticData.qr_bmp, 0,
								new MessageListener());
					}

				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onError(SocialAuthError error) {
		error.printStackTrace();
		Log.d("Share-Menu", error.getMessage());
		// The toast is posted a second later on the main looper, so onError can run on any thread.
		ShowToast(error.getLocalizedMessage());
		try {

			// mDialog is still null if no onComplete has run yet; the catch absorbs that case.
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
		Log.d("Share-Menu", "Authentication Cancelled");
	}

	@Override
	public void onBack() {
		Log.d("Share-Menu", "Dialog Closed by pressing Back Key");
	}

	/**
	 * Receives cancel events from the HUD, which was given this object in show(), and closes the
	 * shared HUD.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		mDialog.dismiss();
	}

	/**
	 * Not an interface override. It takes a DialogInterface and closes the shared HUD.
	 */
	public void onComplete(DialogInterface dialog) {
		mDialog.dismiss();
	}

	/**
	 * Builds the same centered custom toast as MessageListener, using QRCodeStaticData.ctx, one
	 * second later on the main thread. notify is final so the Runnable can capture it.
	 */
	public void ShowToast(String s) {
		final String notify = s;

		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {

				LayoutInflater inflater = (LayoutInflater) QRCodeStaticData.ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.toast_layout, null);

				ImageView image = (ImageView) layout.findViewById(R.id.image);
				image.setImageResource(R.drawable.checkbox_click);
				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setText(notify);

				Toast toast = new Toast(QRCodeStaticData.ctx);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(layout);
				toast.show();
			}

		}, 1000);

	}

}
