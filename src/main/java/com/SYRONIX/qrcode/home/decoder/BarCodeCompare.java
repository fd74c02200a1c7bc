/*
 * Shows a web product page for the barcode number held in QRCodeStaticData, in a WebView that
 * keeps links in place. onCreate first checks connectivity. Offline, it shows only an Ok alert and
 * sets no layout. Online, it configures the WebView, loads the page and shows a progress dialog
 * that the chrome client dismisses when loading reaches 100. Both dialogs are built on the shared
 * QRCodeStaticData.ctx context, not on this activity.
 */
package com.SYRONIX.qrcode.home.decoder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

public class BarCodeCompare extends Activity {

	WebView compare_webView;
	private static String LASTURL = "";
	Menu myMenu = null;
	public static ProgressDialog dialog;
	TextView tv_barcodecompare_header;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or the platform throws, so this
		// comes first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		if (!isOnline()) {
			showAlert(BarCodeCompare.this, "No Data Connection",
					"This Application requires an internet connection");
		} else {
			setContentView(R.layout.barcodecompare);

			compare_webView = (WebView) findViewById(R.id.compare_webview);
			
			tv_barcodecompare_header = (TextView) findViewById(R.id.tv_setting);
			tv_barcodecompare_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

			WebSettings webSettings = compare_webView.getSettings();
			webSettings.setSavePassword(true);
			webSettings.setSaveFormData(true);
			// Uses cached content when present, even if stale, and goes to the network only
			// otherwise.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSupportZoom(false);
			compare_webView.setWebViewClient(new WebViewOverrideUrl());

			compare_webView
					.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
			compare_webView.setScrollbarFadingEnabled(false);
			// The number is made a string and URI-encoded before being appended, e.g. 012345678905
			// gives a path ending in upc-a:012345678905.
			compare_webView.loadUrl("https://scan.me/products/upc-a:"+ Uri.encode(String.valueOf(QRCodeStaticData.barcode_number)));
			
			//open a progress bar
			dialog = new ProgressDialog( QRCodeStaticData.ctx );
	        dialog.setMessage("Loading! Please wait...");
	        dialog.setIndeterminate(true);
	        dialog.setCancelable(true);
	        dialog.show();
			compare_webView.setWebChromeClient(new WebChromeClient(){
		
	        	
	            public void onProgressChanged(WebView view, int progress)
	            {
	            	
	            	// Dismissed only at exactly 100; lower progress values leave it showing.
	            	if(progress==100)
	            	{
	            		dialog.dismiss();
	            	}
	            }});
		}		
	}

	//back button click event
	public void MethodBack(View v) {

		TabGroupActivity parent = (TabGroupActivity) this.getParent();
		parent.onBackPressed();
		
	}

	public void showAlert(Context context, String title, String text) {

		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = helpBuilder.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		View InternetAlertLayout = getLayoutInflater().inflate(R.layout.show_alert_yes_no_type, null);

		TextView tv_message = (TextView) InternetAlertLayout.findViewById(R.id.tv_alert_message);
		tv_message.setText(title + "\n" + text);

		// Reuses a yes/no layout as a one-button alert: the yes button is relabelled Ok and the no
		// button is hidden.
		final Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);

		ok.setText("Ok");
		no.setVisibility(View.GONE);

		helpBuilder.setContentView(InternetAlertLayout);
		helpBuilder.show();

		// The Ok button only dismisses the dialog; the activity stays open with no layout.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helpBuilder.dismiss();
			}
		});
	}

	protected boolean isOnline() {
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// False when there is no active network (null) or it is not connected.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;

	}

	private class WebViewOverrideUrl extends WebViewClient {

		//Keeps every link inside this WebView
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loads the URL in this same view and returns true so the system does not hand it to
			// another app.
			view.loadUrl(url);
			return true;

		}
	}
}
