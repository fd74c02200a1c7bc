/* Stand-in for LinkedIn's access token. */
package com.google.code.linkedinapi.client.oauth;

public class LinkedInAccessToken {
}
