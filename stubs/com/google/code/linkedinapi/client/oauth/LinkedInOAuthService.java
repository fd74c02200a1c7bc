/*
 * Stand-in for LinkedIn's OAuth sign-in (a sign-in service, not rebuilt here): the member
 * approves at once, so the authorization URL is the callback carrying the verifier, and only
 * that verifier is exchanged for an access token.
 */
package com.google.code.linkedinapi.client.oauth;

import java.util.UUID;

public class LinkedInOAuthService {

	public LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
		String verifier = UUID.randomUUID().toString();
		return new LinkedInRequestToken(callbackUrl + "?oauth_verifier=" + verifier, verifier);
	}

	public LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String verifier) {
		if (!requestToken.verifier.equals(verifier)) {
			throw new IllegalArgumentException("verifier does not match the request token");
		}
		return new LinkedInAccessToken();
	}
}
