/*
 * Handles the outcome of the SocialAuth status and image posts started in ResponseListener. It
 * closes the shared progress dialog and shows a centered custom toast saying whether the post
 * succeeded. HTTP 200, 201 and 204 count as success; any other status counts as failure. onError
 * has an empty body.
 */
package com.SYRONIX.socialshare;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import org.apache.http.HttpStatus;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

final class MessageListener implements SocialAuthListener<Integer> {

	@Override
	public void onExecute(String provider, Integer status) {
		ResponseListener.mDialog.dismiss();

		// Example: a 201 from an upload to "twitter" shows "Data posted" and "on twitter" on two
		// lines; a 403 shows the not-posted text.
		if (status.intValue() == HttpStatus.SC_OK || status.intValue() == HttpStatus.SC_CREATED
				|| status.intValue() == HttpStatus.SC_NO_CONTENT) {

			ShowToast("Data posted\non " + provider);
		} else {
			ShowToast("Data not\nposted on " + provider);
		}
	}

	@Override
	public void onError(SocialAuthError e) {

	}

	/**
	 * Builds the toast from toast_layout using the app-wide context in QRCodeStaticData.ctx, so
	 * that context must be set before any post finishes. The same check-box image appears for
	 * success and failure messages.
	 */
	public void ShowToast(String s) {
		LayoutInflater inflater = (LayoutInflater) QRCodeStaticData.ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_layout, null);

		ImageView image = (ImageView) layout.findViewById(R.id.image);
		image.setImageResource(R.drawable.checkbox_click);
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(s);

		Toast toast = new Toast(QRCodeStaticData.ctx);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(layout);
		toast.show();
	}

}
