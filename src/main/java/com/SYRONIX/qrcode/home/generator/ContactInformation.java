package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactInformation extends Activity {
	EditText et_name;
	EditText et_company;
	EditText et_phone;
	EditText et_email;
	EditText et_address;
	EditText et_url;
	EditText et_description;
	TextView tv_contactinfo_header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generate_contact_information);

		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_company = (EditText) findViewById(R.id.et_company);
		et_company.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_email = (EditText) findViewById(R.id.et_email);
		et_email.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_address = (EditText) findViewById(R.id.et_address);
		et_address.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_url = (EditText) findViewById(R.id.et_url);
		et_url.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_description = (EditText) findViewById(R.id.et_description);
		et_description.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_contactinfo_header = (TextView) findViewById(R.id.tv_contact);
		tv_contactinfo_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
	}

	public void MethodBack(View v) {
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The static values are copied back only when the flag is set, and are then blanked
		// together with the flag, so the restore happens once.
		if (QRCodeStaticData.child_back) {
			et_name.setText(QRCodeStaticData.contact_name);
			et_company.setText(QRCodeStaticData.contact_company);
			et_phone.setText(QRCodeStaticData.contact_phone);
			et_email.setText(QRCodeStaticData.contact_email);
			et_address.setText(QRCodeStaticData.contact_address);
			et_url.setText(QRCodeStaticData.contact_url);
			et_description.setText(QRCodeStaticData.contact_desc);

			QRCodeStaticData.contact_name = "";
			QRCodeStaticData.contact_company = "";
			QRCodeStaticData.contact_phone = "";
			QRCodeStaticData.contact_email = "";
			QRCodeStaticData.contact_address = "";
			QRCodeStaticData.contact_url = "";
			QRCodeStaticData.contact_desc = "";

			QRCodeStaticData.child_back = false;

		}

	}

	public void MethodCreate(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		String name = et_name.getText().toString().trim();
		// Each trimmed value is saved to the shared fields before any validation, so they hold the
		// latest input even when creation is rejected.
		QRCodeStaticData.contact_name = name;
		String company = et_company.getText().toString().trim();
		QRCodeStaticData.contact_company = company;
		String phone = et_phone.getText().toString().trim();
		QRCodeStaticData.contact_phone = phone;
		String email = et_email.getText().toString().trim();
		QRCodeStaticData.contact_email = email;
		String address = et_address.getText().toString().trim();
		QRCodeStaticData.contact_address = address;
		String url = et_url.getText().toString().trim();
		QRCodeStaticData.contact_url = url;
		String description = et_description.getText().toString().trim();
		QRCodeStaticData.contact_desc = description;

		// Missing fields are reported one at a time in the order name, phone, email. Email format
		// is checked only after all three are present.
		if (name.length() == 0 || phone.length() == 0 || email.length() == 0) {
			if (name.length() == 0)
				showAlertMessage("Please Add Name!");
			else if (phone.length() == 0)
				showAlertMessage("Please Add Phone!");
			else
				showAlertMessage("Please Add Email!");
		} else {
			if (emailValidator(email)) {
				QRCodeStaticData.qr_title = name;
				QRCodeStaticData.qr_contents = "Name : " + name;
				if (company.length() != 0)
					QRCodeStaticData.qr_contents = QRCodeStaticData.qr_contents + "\nCompany : " + company;
				QRCodeStaticData.qr_contents = QRCodeStaticData.qr_contents + "\nPhone : " + phone + "\nEmail : " + email;
				if (address.length() != 0)
					QRCodeStaticData.qr_contents = QRCodeStaticData.qr_contents + "\nAddress : " + address;
				if (url.length() != 0) {
					if (isValidUrl(url)) {
						if (url.startsWith("http://") || url.startsWith("https://"))
							QRCodeStaticData.qr_contents = QRCodeStaticData.qr_contents + "\nURL : " + url;
						else
							QRCodeStaticData.qr_contents = QRCodeStaticData.qr_contents + "\nURL : " + "http://" + url;
					} else {
						showAlertMessage("Please Add Valid Url");
						// The return skips the category and the launch, but qr_title and
						// qr_contents already hold the text built so far.
						return;
					}
				}
				if (description.length() != 0)
					QRCodeStaticData.qr_contents = QRCodeStaticData.qr_contents + "\nDescription : " + description;

				QRCodeStaticData.qr_category = "Contact Information";
				Intent intent = new Intent(getParent(), CreateQRCode.class);
				startActivity(intent);

			} else {
				showAlertMessage("Please Add Valid Email");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("Result code is " + resultCode);
		System.out.println("Request code is " + requestCode);

		if (resultCode == RESULT_OK) {
			et_name.setText("");
			et_company.setText("");
			et_phone.setText("");
			et_email.setText("");
			et_address.setText("");
			et_url.setText("");
			et_description.setText("");
			System.out.println("Inside ok");
		} else if (resultCode == RESULT_CANCELED) {
			System.out.println("Inside cancel");
		}
	}

	public boolean emailValidator(String email) {
		Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	// Requires the host to begin with "www." (after an optional "http://") before the general URL check
	public boolean isValidUrl(String txtWebsite) {
		// A secure address gets the same checks as a plain one.
		if (txtWebsite.startsWith("https://"))
			txtWebsite = "http://" + txtWebsite.substring(8);
		if (txtWebsite.length() > 3) {
			if (txtWebsite.startsWith("http://")) {
				if (txtWebsite.length() < 12 || txtWebsite.charAt(10) != '.') {
					System.out.println("dot not present");
					return false;
				} else {
					if (!txtWebsite.substring(7, 10).equalsIgnoreCase("www")) {
						System.out.println("www not present"+txtWebsite.substring(0, 3));
						return false;
					} else {
						if ((txtWebsite.charAt(11) == '.') || (txtWebsite.charAt(11) == ':') || (txtWebsite.charAt(11) == '/'))
							return false;

					}
				}
			} else {
				if (txtWebsite.charAt(3) != '.') {
					System.out.println("dot not present");
					return false;
				} else {
					if (!txtWebsite.substring(0, 3).equalsIgnoreCase("www")) {
						System.out.println("www not present"+txtWebsite.substring(0, 3));
						return false;
					} else {
						if (txtWebsite.length() < 5 || (txtWebsite.charAt(4) == '.') || (txtWebsite.charAt(4) == ':') || (txtWebsite.charAt(4) == '/'))
							return false;
					}
				}
			}
		}
		Pattern regex = Patterns.WEB_URL;
		Matcher matcher = regex.matcher(txtWebsite);
		if (matcher.matches())
			return true;
		else
			return false;
	}

	/**
	 * Works like the alert in Address, except both buttons get the regular font before "no" is
	 * hidden.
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
		no.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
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
