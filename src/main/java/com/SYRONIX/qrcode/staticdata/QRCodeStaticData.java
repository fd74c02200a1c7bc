/*
 * Process-wide scratch state that screens share through public static, non-final fields. It holds
 * the current scan result and its format, the generated code content and bitmap, per-type form
 * inputs, and flags for navigation and sharing. Any class can read or overwrite a field at any
 * time, and nothing synchronises access. Values last only as long as the app process.
 */
package com.SYRONIX.qrcode.staticdata;

import android.content.Context;
import android.graphics.Bitmap;

import org.brickred.socialauth.android.SocialAuthAdapter;

public class QRCodeStaticData {

	/**
	 * Starts null, as do adapter and both bitmaps, so readers must check for null before use.
	 */
	public static Context ctx;
	/**
	 * Unlike the other strings, this field, qr_contents and current_activity start non-empty.
	 */
	public static String barcode_number="123456";
	public static String qr_contents="Amazing QRcode";
	public static String qr_email_contents="";
	public static String current_activity="ActivityName";
	public static Bitmap qr_bmp=null;
	/**
	 * Every boolean in the class starts false.
	 */
	public static boolean scan_again_selected=false;
	public static String SCAN_RESULT_FORMAT="";
	public static String SCAN_RESULT="";
	public static String QR_TYPE="";
	public static Bitmap BitmapImage=null;
	public static String DateTime="";
	public static String format="";
	public static String contents="";
	public static String date="";
	public static String picturePath="";
	public static boolean decode_backselected=false;
	public static String qr_category="";
	public static String qr_title="";
	public static boolean db_updated=false;
	public static boolean db_updated_favourites=false;
	public static boolean clear_edittext=false;
	public static boolean child_back=false;
	public static SocialAuthAdapter adapter;

	public static String memo_name="";
	public static String memo_data="";
	public static String twitter_tweet="";
	
	public static String contact_name="";
	public static String contact_company="";
	public static String contact_phone="";
	public static String contact_email="";
	public static String contact_address="";
	public static String contact_url="";
	public static String contact_desc="";
	
	public static String calendar_what="";
	public static String calendar_from="";
	public static String calendar_to="";
	public static String calendar_where="";
	public static String calendar_desc="";
	
	public static String email_name="";
	public static String email_address="";
	
	public static String phone_name="";
	public static String phone_number="";
	
	public static String address_name="";
	public static String address_data="";
	
	public static String url_name="";
	public static String url_data="";
	
	public static boolean scanner_share=false;
	public static boolean aboutus_setting_share=false;
	public static boolean facebook_share_status=false;
	
	
	public static boolean generator_share_status=false;

}
