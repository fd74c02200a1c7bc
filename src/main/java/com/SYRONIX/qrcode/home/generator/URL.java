package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URL extends Activity {
	EditText et_title;
	EditText et_url;
	TextView tv_url_header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.url);
		// Keeps the keyboard closed whenever this window gains focus, until the user taps a field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		et_title = (EditText) findViewById(R.id.et_title);
		et_title.setTypeface(FontTypeFace
				.getFontRegular(getApplicationContext()));
		et_url = (EditText) findViewById(R.id.et_url);
		et_url.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_url_header = (TextView) findViewById(R.id.tv_url);
		tv_url_header.setTypeface(FontTypeFace
				.getFontRegular(getApplicationContext()));
	}

	public void MethodBack(View v) {
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.onBackPressed();
	}

	public void MethodCreate(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		String title = et_title.getText().toString().trim();
		String url = et_url.getText().toString().trim();
		// An empty address gets the same message as an invalid one. If both inputs are empty, only
		// the title alert appears.
		if (title.length() == 0 || url.length() == 0) {
			if (title.length() == 0)
				showAlertMessage("Please Add Title!");
			else
				showAlertMessage("Please Add Valid URL!");
		} else {
			if ((!isValidUrl(url))) {
				showAlertMessage("Please Add Valid URL!");
			} else {
				QRCodeStaticData.qr_title = title;
				QRCodeStaticData.url_name = title;
				QRCodeStaticData.url_data = url;
				if (url.startsWith("http://") || url.startsWith("https://")) {
					QRCodeStaticData.qr_contents = url;
				} else {
					QRCodeStaticData.qr_contents = "http://" + url;
				}

				QRCodeStaticData.qr_category = "URL";
				Intent intent = new Intent(getParent(), CreateQRCode.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The saved inputs are restored once, and then they and the flag are reset so later
		// resumes leave the fields alone.
		if (QRCodeStaticData.child_back) {
			et_title.setText(QRCodeStaticData.url_name);
			et_url.setText(QRCodeStaticData.url_data);
			QRCodeStaticData.url_name = "";
			QRCodeStaticData.url_data = "";
			QRCodeStaticData.child_back = false;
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
		View InternetAlertLayout = getLayoutInflater().inflate(
				R.layout.show_alert_yes_no_type, null);
		TextView tv_message = (TextView) InternetAlertLayout
				.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace
				.getFontRegular(getApplicationContext()));
		tv_message.setText(message);
		Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		// The No button is styled, but then hidden on the next lines, so only Ok shows.
		no.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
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

	// Longer inputs must begin with "www." (optionally after "http://") before the pattern check
	public boolean isValidUrl(String txtWebsite) {
		// Stays false unless every prefix check passes and the pattern match succeeds.
		boolean result = false;
		// A secure address gets the same checks as a plain one.
		if (txtWebsite.startsWith("https://"))
			txtWebsite = "http://" + txtWebsite.substring(8);
		// Inputs of three characters or fewer skip the prefix checks and go straight to the
		// pattern.
		if (txtWebsite.length() > 3) {

			if (txtWebsite.startsWith("http://")) {
				if (txtWebsite.length() < 12 || txtWebsite.charAt(10) != '.') {
					System.out.println("dot not present");
					return result;
				}
				if (!txtWebsite.substring(7, 10).equalsIgnoreCase("www")) {
					System.out.println("www not present" + txtWebsite.substring(0, 3));
					return result;
				}
				if (txtWebsite.charAt(11) == '.' || txtWebsite.charAt(11) == ':'||txtWebsite.charAt(11) == '/') {
					return result;
				}
			} else {
				if (txtWebsite.length() < 5 || txtWebsite.charAt(3) != '.') {
					System.out.println("dot not present");
					return result;
				}
				if (!txtWebsite.substring(0, 3).equalsIgnoreCase("www")) {
					System.out.println("www not present" + txtWebsite.substring(0, 3));
					return result;
				}
				if (txtWebsite.charAt(4) == '.' || txtWebsite.charAt(4) == ':'||txtWebsite.charAt(4) == '/') {
					return result;
				}
			}
		}

		Pattern regex = Patterns.WEB_URL;
		Matcher matcher = regex.matcher(txtWebsite);
		if (matcher.matches()) {
			result = true;
		}
		return result;
	}

}
