/*
 * Collects a title and a memo, checks that both are filled in, and hands them to the QR code
 * creation screen through static fields of QRCodeStaticData. MethodCreate writes the combined text
 * to qr_contents and keeps the raw inputs in memo_name and memo_data. When this screen resumes
 * with child_back set, onResume copies those inputs back into the fields. Back navigation is
 * handed to the enclosing TabGroupActivity.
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

public class Memo extends Activity {

	EditText et_memo;
	EditText et_name;
	TextView tv_memo_header;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.memo);
		et_name=(EditText)findViewById(R.id.et_name);
		et_name.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_memo=(EditText)findViewById(R.id.et_memo);
		et_memo.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_memo_header=(TextView)findViewById(R.id.tv_memo);
		tv_memo_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
	}
	public void MethodBack(View v){
		// The parent must be a TabGroupActivity, or this cast throws ClassCastException.
		TabGroupActivity parentActivity = (TabGroupActivity)getParent();
  	  	parentActivity.onBackPressed();
	}
	public void MethodCreate(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	
		
		String name=et_name.getText().toString().trim();
		String memo=et_memo.getText().toString().trim();
		// Both inputs are trimmed, so input made only of spaces counts as empty; when both are
		// empty, the title alert is the one shown.
		if(name.length()==0||memo.length()==0){
			if(name.length()==0)
			showAlertMessage("Please Add Title!");
			else
			showAlertMessage("Please Add Memo!");
		}else{	
			QRCodeStaticData.qr_title=name;	
			// For the name "Notes" and the memo "Buy milk", the encoded text is "Name :
			// Notes\nMemo : Buy milk".
			QRCodeStaticData.qr_contents="Name : "+name+"\nMemo : "+memo;
			QRCodeStaticData.qr_category="Memo";
			QRCodeStaticData.memo_name=name;
			QRCodeStaticData.memo_data=memo;
			// getParent() only supplies the package for this explicit intent; the activity is
			// started from this screen.
			Intent intent=new Intent(getParent(),CreateQRCode.class);
			startActivity(intent);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Child back "+QRCodeStaticData.child_back);
		// The restore runs once per child_back flag. The saved values and the flag are cleared, so
		// a later resume keeps whatever the user typed since.
		if(QRCodeStaticData.child_back){
		et_name.setText(QRCodeStaticData.memo_name);
		et_memo.setText(QRCodeStaticData.memo_data);
		QRCodeStaticData.memo_name="";
		QRCodeStaticData.memo_data="";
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
		// Only the Ok button of the yes/no layout stays visible, and all it does is close the
		// dialog.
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
