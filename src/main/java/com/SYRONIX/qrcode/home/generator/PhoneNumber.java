/*
 * Asks for a name and a phone number, checks both, and passes them to CreateQRCode through
 * QRCodeStaticData: the formatted text goes to qr_contents, and the raw inputs go to phone_name
 * and phone_number. onResume puts those inputs back into the fields only when child_back is set,
 * then clears them, so the restore runs once per return. Alerts are single-button dialogs built on
 * the shared ctx.
 */
package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

public class PhoneNumber extends Activity {
	EditText et_name;
EditText et_phone;
TextView tv_phone_header;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.phone_number);
		
		et_name=(EditText)findViewById(R.id.et_name);
		et_name.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_phone=(EditText)findViewById(R.id.et_phone);
		et_phone.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_phone_header=(TextView)findViewById(R.id.tv_phone);
		tv_phone_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		
	}

	
	public void MethodBack(View v){
		// Back goes through the tab host, which must be a TabGroupActivity for this cast to
		// succeed.
		TabGroupActivity parentActivity = (TabGroupActivity)getParent();
  	  	parentActivity.onBackPressed();
	}
	public void MethodCreate(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 // The keyboard is closed before validation, whatever the result of the check.
		 imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	
		
		String name=et_name.getText().toString().trim();
		String phone=et_phone.getText().toString().trim();
		// The number is only checked for being non-empty after trimming; any text is accepted. If
		// both inputs are blank, the name alert wins.
		if(name.length()==0||phone.length()==0){
			if(name.length()==0)
			showAlertMessage("Please Add Name!");
			else
			showAlertMessage("Please Add Phone!");
		}else{	
			QRCodeStaticData.qr_title=name;
			// For "Ann" and "555 0100", the encoded text is "Name : Ann\nPhone : 555 0100".
			QRCodeStaticData.qr_contents="Name : "+name+"\nPhone : "+phone;
			QRCodeStaticData.phone_name=name;
			QRCodeStaticData.phone_number=phone;
			QRCodeStaticData.qr_category="Phone Number";
			Intent intent=new Intent(getParent(),CreateQRCode.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This is consumed once: the inputs are refilled, then the stored copies and child_back
		// are reset, so a later resume does not overwrite new typing.
		if(QRCodeStaticData.child_back){
			et_name.setText(QRCodeStaticData.phone_name);
			et_phone.setText(QRCodeStaticData.phone_number);
			QRCodeStaticData.phone_name="";
			QRCodeStaticData.phone_number="";
		QRCodeStaticData.child_back=false;	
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
		tv_message.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_message.setText(message);
		Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		ok.setText("Ok");
		// The No button is hidden, so Ok is the only control, and it simply dismisses the dialog.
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
	
}
