package com.SYRONIX.qrcode.home.generator;

/**
 * LinkedIn application keys. Placeholders: put the keys of a registered LinkedIn application here.
 */
public class Config {

	public static final String LINKEDIN_CONSUMER_KEY = "YOUR_LINKEDIN_CONSUMER_KEY";
	public static final String LINKEDIN_CONSUMER_SECRET = "YOUR_LINKEDIN_CONSUMER_SECRET";
}
