/*
 * Collects a name and an email address, checks both, and puts a mailto: text plus title and
 * category into QRCodeStaticData before opening CreateQRCode. The entered values are also kept in
 * static fields. When CreateQRCode's back action raises child_back, onResume refills the fields
 * from them and clears them.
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
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailAddress extends Activity{
	
	EditText et_name,et_email;
	TextView tv_email_header;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.email_address);
			 
		 et_name = (EditText) findViewById(R.id.et_name);
		 et_name.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		 
		 et_email = (EditText) findViewById(R.id.et_email);
		 et_email.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
			 
		 tv_email_header = (TextView) findViewById(R.id.tv_email);
		 tv_email_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
	
	}
	
	public void MethodBack(View v)
	{
		// getParent is cast to TabGroupActivity, so this activity must run hosted inside one.
		TabGroupActivity parentActivity = (TabGroupActivity)getParent();
		parentActivity.onBackPressed();

	}
	
	
	public void MethodCreate(View v)
	{
		
		// The keyboard is hidden before validation so the alert is not covered by it.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	  imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	
			String name = et_name.getText().toString().trim();
			String email = et_email.getText().toString().trim();
			
			
			// Name is checked before email, so when both are empty only the missing name is
			// reported.
			if(name.length() == 0 || email.length() == 0)
	  		{
	  			if(name.length() == 0)
				{
	  				showAlertMessage("Please Add Name!");
				}
	  			else
	  			{
	  				showAlertMessage("Please Add Email!");
	  			}
	  		 }
	  	else
	  	{
	  		if(!emailValidator(email))
	  		{
	  			showAlertMessage("Please Add Valid Email");
	  		}
	  		else
	  		{	  
		  		QRCodeStaticData.qr_title = name;
		  		QRCodeStaticData.qr_contents = "mailto:"+email;
		  		
		  		// Copies kept for onResume to refill the form after a return from CreateQRCode.
		  		QRCodeStaticData.email_name = name;
		  		QRCodeStaticData.email_address = email;
				QRCodeStaticData.qr_category = "Email Address";
				
				// switch to another activity with parent activity class
				Intent intent = new Intent(getParent(), CreateQRCode.class);
				startActivity(intent);
				
	  		}
	  	}
  
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// The copies and the flag are cleared after use, so a later resume without a back press
		// leaves the fields as they are.
		if(QRCodeStaticData.child_back)
		{
			// restore the previously entered text only when coming back
			et_name.setText(QRCodeStaticData.email_name);
			et_email.setText(QRCodeStaticData.email_address);
			QRCodeStaticData.email_name = "";
			QRCodeStaticData.email_address = "";
			QRCodeStaticData.child_back = false;

		}
	}
	
	public void showAlertMessage(String message)
	{
		// Built on QRCodeStaticData.ctx rather than this activity, so ctx must hold a live
		// activity context before any alert shows.
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = helpBuilder.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		
		View InternetAlertLayout = getLayoutInflater().inflate(R.layout.show_alert_yes_no_type, null);
		
		TextView tv_message = (TextView) InternetAlertLayout.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_message.setText(message);
		
		final Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		ok.setText("Ok");
		no.setVisibility(View.GONE);
		helpBuilder.setContentView(InternetAlertLayout);
		
		helpBuilder.show();
		
		ok.setOnClickListener(new View.OnClickListener() {
					
			public void onClick(View v) {
				helpBuilder.dismiss();
				
			}
		});
	
	}
	
	public boolean emailValidator(final String mailAddress){
		 
	    String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
	 
	    // The pattern is compiled anew on each call.
	    Pattern pattern = Pattern.compile(regex);
	    Matcher matcher = pattern.matcher(mailAddress);
	    return matcher.matches();
	}


	
	
}
