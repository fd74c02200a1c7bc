/* Stand-in for LinkedIn's request token. */
package com.google.code.linkedinapi.client.oauth;

public class LinkedInRequestToken {

	private final String authorizationUrl;
	final String verifier;

	LinkedInRequestToken(String authorizationUrl, String verifier) {
		this.authorizationUrl = authorizationUrl;
		this.verifier = verifier;
	}

	public String getAuthorizationUrl() {
		return authorizationUrl;
	}
}
