/*
 * In onCreate, builds the OAuth service and the API client factory from the Config keys. It then
 * asks for a request token whose callback is the custom scheme plus Generator's callback host, and
 * opens that token's authorization URL in a WebView. The WebViewClient keeps every page inside the
 * WebView until one reaches the callback host. setVerifierListener has to be called before that
 * page arrives, because the verifier is handed to the listener then.
 */
package com.SYRONIX.qrcode.home.generator;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.SYRONIX.qrcode.R;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;

/**
 * LinkedIn sign-in page in a WebView. When the page is sent to the callback host, the
 * oauth_verifier of that URL goes to the OnVerifyListener, and the dialog and the progress dialog
 * close.
 */
public class LinkedinDialog extends Dialog {

	private final ProgressDialog progressDialog;

	/** Static so Generator exchanges the verifier with the same service and request token. */
	public static LinkedInApiClientFactory factory;
	public static LinkedInOAuthService oAuthService;
	public static LinkedInRequestToken liToken;

	private OnVerifyListener listener;

	public LinkedinDialog(Context context, ProgressDialog progressDialog) {
		super(context);
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature is refused.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkdin_dialog);

		oAuthService = LinkedInOAuthServiceFactory.getInstance().createLinkedInOAuthService(
				Config.LINKEDIN_CONSUMER_KEY, Config.LINKEDIN_CONSUMER_SECRET);
		factory = LinkedInApiClientFactory.newInstance(Config.LINKEDIN_CONSUMER_KEY,
				Config.LINKEDIN_CONSUMER_SECRET);
		liToken = oAuthService.getOAuthRequestToken("x-oauthflow-linkedin://"
				+ Generator.OAUTH_CALLBACK_HOST);

		WebView mWebView = (WebView) findViewById(R.id.webkitWebView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new HelloWebViewClient());
		mWebView.loadUrl(liToken.getAuthorizationUrl());
	}

	class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A plain substring test, so any URL that contains the host text counts as the
			// callback.
			if (url.contains(Generator.OAUTH_CALLBACK_HOST)) {
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				listener.onVerify(verifier);
				// Closes this dialog along with the progress dialog the caller passed in.
				cancel();
				progressDialog.dismiss();
			} else {
				view.loadUrl(url);
			}
			// Returning true for every URL keeps all pages inside this WebView rather than in an
			// outside browser.
			return true;
		}
	}

	public interface OnVerifyListener {
		void onVerify(String verifier);
	}

	public void setVerifierListener(OnVerifyListener data) {
		listener = data;
	}
}
