/*
 * Shows the LinkedIn profile gathered by Generator: a welcome line built from
 * QRCodeStaticData.qr_title and a list adapted from the static Generator.v_title and v_values, so
 * Generator must fill those before this page starts. Back goes to the enclosing TabGroupActivity.
 * The create button opens CreateQRCode with a plain startActivity rather than as a tab child.
 */
package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

public class LinkedinProfilePage extends Activity{
	
	ListView list;
	TextView name, tv_likedin_header;
	BounceListView mBounceLv;
	
	
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkedin_profile_page);
		
		
		
		
		name = (TextView) findViewById(R.id.name);
		tv_likedin_header = (TextView) findViewById(R.id.tv_linkedin);
		tv_likedin_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		mBounceLv = (BounceListView) findViewById(R.id.list);
		// qr_title is the trimmed first and last name, so a profile with neither shows just
		// "Welcome ".
		name.setText("Welcome " + QRCodeStaticData.qr_title);
		name.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		//Adding custom font to name


		LinkedinCustomList adapter = new LinkedinCustomList(LinkedinProfilePage.this, Generator.v_title, Generator.v_values);
		list = (ListView) findViewById(R.id.list);
		
		list.setAdapter(adapter);
		
		
	}

	public void MethodBack(View v) {
		final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.onBackPressed();
	}
	
	public void MethodCreate(View v){
		Intent intent = new Intent(getParent(), CreateQRCode.class);
		startActivity(intent);
		}
}
