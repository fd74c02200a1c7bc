/*
 * Collects a name and a postal address and, once both are non-empty after trimming, writes the QR
 * title, the QR text, the category and the raw values into static fields of QRCodeStaticData, then
 * opens CreateQRCode. If a field is empty, a one-button dialog names the first one missing. Back
 * presses are handed to the hosting tab group. On resume, the fields are emptied once whenever the
 * shared clear flag is set, and the flag is then reset.
 */
package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

public class Address extends Activity {
	EditText et_name;
	EditText et_address;
	TextView tv_address_header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_address = (EditText) findViewById(R.id.et_address);
		et_address.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_address_header = (TextView) findViewById(R.id.tv_address);
		tv_address_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
	}

	public static TabHost tabHost;

	/**
	 * Back navigation goes to the parent rather than this activity, so the activity must run as a
	 * child of a TabGroupActivity or the cast fails.
	 */
	public void MethodBack(View v) {
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.onBackPressed();
	}

	public void MethodCreate(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the tapped view's window token to close the soft keyboard before any dialog or new
		// screen appears.
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		String name = et_name.getText().toString().trim();
		String address = et_address.getText().toString().trim();

		// Both trimmed values must be non-empty, so whitespace-only input counts as missing; the
		// name is checked before the address.
		if (name.length() != 0 && address.length() != 0) {
			QRCodeStaticData.qr_title = name;
			// For example, name "Jo" and address "1 Main St" give "Name : Jo\nAddress : 1 Main
			// St".
			QRCodeStaticData.qr_contents = "Name : " + name + "\nAddress : " + address;
			QRCodeStaticData.address_name = name;
			QRCodeStaticData.address_data = address;
			QRCodeStaticData.qr_category = "Address";
			// The parent activity is used as the context for launching CreateQRCode.
			Intent intent = new Intent(getParent(), CreateQRCode.class);
			startActivity(intent);
		} else if (name.length() == 0)
			showAlertMessage("Please Add Name!");
		else
			showAlertMessage("Please Add Address!");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is reset right after clearing, so one request empties the fields on a single
		// resume only.
		if (QRCodeStaticData.clear_edittext) {
			et_name.setText("");
			et_address.setText("");
			QRCodeStaticData.clear_edittext = false;

		}
	}

	/**
	 * Builds a full-width, centred dialog on QRCodeStaticData.ctx from the yes/no layout, hides
	 * the "no" button and relabels "yes" as "Ok", which only dismisses the dialog.
	 */
	public void showAlertMessage(String message) {
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		final Window window = helpBuilder.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		View InternetAlertLayout = getLayoutInflater().inflate(R.layout.show_alert_yes_no_type, null);
		TextView tv_message  = (TextView) InternetAlertLayout.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_message.setText(message);
		Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		ok.setText("Ok");
		no.setVisibility(View.GONE);
		helpBuilder.setContentView(InternetAlertLayout);
		helpBuilder.show();
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helpBuilder.dismiss();
			}
		});

	}

}
