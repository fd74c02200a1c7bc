/*
 * Shows the about screen with a custom asset font on its four labels, and handles taps that open
 * the website, compose an email, place a phone call or open the share list. onResume checks a
 * shared flag in QRCodeStaticData. When the flag is set, it clears it, builds a SocialAuthAdapter
 * with Facebook and Twitter providers and stores it in the shared static field. It then marks the
 * share as begun from this screen and attaches the adapter's custom view to the parent activity.
 */
package com.SYRONIX.qrcode.about;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.SYRONIX.socialshare.ListShare_Transperent;
import com.SYRONIX.socialshare.ResponseListener;

import org.brickred.socialauth.android.SocialAuthAdapter;

public class About extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		
		TextView tv_about_title=(TextView)findViewById(R.id.textView1);
		TextView main_matter_text=(TextView)findViewById(R.id.textViewMainMatter);
		TextView copyright_text=(TextView)findViewById(R.id.textViewCopyRightMatter);
		TextView powerby_text=(TextView)findViewById(R.id.textPoweredBy);
		// The font is read from the app's assets each time the screen is created, and
		// createFromAsset throws if the asset file is absent.
		Typeface typeface_regular = Typeface.createFromAsset(getAssets(), "AGENCYR_1.TTF");
		
		tv_about_title.setTypeface(typeface_regular);
		main_matter_text.setTypeface(typeface_regular);
		copyright_text.setTypeface(typeface_regular);
		powerby_text.setTypeface(typeface_regular);
	}
	
	//website clicked event
	public void Clicked_Website(View v)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("http://www.qrapp.example"));
		startActivity(i);
	}
		
	//e-mail clicked event
	public void Clicked_Email(View v)
	{
		// With a text/plain ACTION_SEND, the EXTRA_EMAIL array prefills the recipient and the
		// subject is left empty; the chooser string becomes the heading of the app picker.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@qrapp.example"});
		startActivity( Intent.createChooser(emailIntent, "Sent from my android"));
		
	}
	
	//calling event for contact number
	public void Clicked_Phone(View v)
	{
		// ACTION_CALL dials straight away without the dialer's confirmation step; the catch covers
		// only the case where no activity can handle the call, which is logged while the screen
		// stays as it is.
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:01234567890"));
			startActivity(callIntent);
		} catch (ActivityNotFoundException activityException) {
			Log.e("login contact us dialing ", "Call failed", activityException);
		}
		
	}
	
	// social sharing 
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the setup runs, so the adapter is rebuilt once each time the
		// flag is set rather than on every resume.
		if(QRCodeStaticData.facebook_share_status)
		{
			QRCodeStaticData.facebook_share_status=false;
			
			// Social sharing to facebook and twitter
			QRCodeStaticData.adapter = new SocialAuthAdapter(new ResponseListener());
			QRCodeStaticData.adapter.addProvider(SocialAuthAdapter.Provider.FACEBOOK, R.drawable.facebook);
			QRCodeStaticData.adapter.addProvider(SocialAuthAdapter.Provider.TWITTER, R.drawable.twitter);
			QRCodeStaticData.adapter.addCallBack(SocialAuthAdapter.Provider.TWITTER, "http://www.qrapp.example");
			// getParent is the activity group hosting this screen, and the custom view is attached
			// to it instead of to this child; it is null when the screen is not run inside a
			// group.
			Context context=getParent();
			// Records in the shared static data that this share was started from the about screen.
			QRCodeStaticData.aboutus_setting_share=true;
			QRCodeStaticData.adapter.enableUmeshCustomView(context,SocialAuthAdapter.Provider.FACEBOOK);
		}
	}
	
	public void MethodShare(View view)
	{
		// Opens the share list as a separate activity, started with the application context.
		Intent i = new Intent(getApplicationContext(),ListShare_Transperent.class);
		startActivity(i);
	}
	
}
