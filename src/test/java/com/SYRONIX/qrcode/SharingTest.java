/*
 * Robolectric tests for the sharing and contact actions. They cover the About tab's website, mail,
 * call and share intents, and the transparent app list that either forwards the text to a chosen
 * package or posts on Facebook. They also cover sharing a created code on Twitter and by mail, and
 * the two Facebook screens. Native graphics mode lets the mail test write the code image to a file
 * and decode it again. Posts are checked through log entries under the SocialAuthStandIn and
 * FacebookStandIn tags, and through the app's toasts.
 */
package com.SYRONIX.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.SYRONIX.qrcode.about.About;
import com.SYRONIX.qrcode.home.generator.CreateQRCode;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.SYRONIX.socialshare.ListShare_Transperent;
import com.SYRONIX.socialshare.ShareLinkFacebookActivity;
import com.SYRONIX.socialshare.ShareOnFacebook;

import java.io.File;
import java.util.List;

import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest extends AppHost {

	/**
	 * Returns the newest log message under the tag; it throws if the tag has no entries.
	 */
	private static String posted(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	/**
	 * These toasts use a custom view, so the text is read from its R.id.text view.
	 */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void aboutOpensTheWebsiteMailAndCall() {
		MainTabHost host = start();
		// Tab 3 is About.
		MainTabHost.tabHost.setCurrentTab(3);
		About about = (About) top(host);
		about.Clicked_Website(null);
		assertEquals(Uri.parse("http://www.qrapp.example"), shadowOf(app).getNextStartedActivity().getData());
		// The mail action starts a chooser, and the mail itself travels as its EXTRA_INTENT.
		about.Clicked_Email(null);
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("contact@qrapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		about.Clicked_Phone(null);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:01234567890"), call.getData());
	}

	/**
	 * MethodShare starts a chooser intent, which is fed into a newly built ListShare_Transperent.
	 * Its rows follow the order in which the packages were registered, so row 0 is the first
	 * package and sends it the app link directly.
	 */
	@Test
	public void aboutSharesTheAppToAPickedAppOrFacebook() {
		Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, sender("com.whatsapp", "WhatsApp"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, sender("com.facebook.katana", "Facebook"));
		MainTabHost host = start();
		MainTabHost.tabHost.setCurrentTab(3);
		((About) top(host)).MethodShare(null);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		ListShare_Transperent list = Robolectric.buildActivity(ListShare_Transperent.class, chooser).setup().get();
		ListView apps = (ListView) list.findViewById(R.id.listView1);
		assertEquals("WhatsApp", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.text1)).getText());
		apps.performItemClick(null, 0, 0);
		Intent text = shadowOf(app).getNextStartedActivity();
		assertEquals("com.whatsapp", text.getComponent().getPackageName());
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.SYRONIX.qrcode"));

		// Row 1 is clicked on a fresh list and finishes that list at once. The Facebook post only
		// appears after the host controller is paused and resumed and idle() runs the queued work.
		list = Robolectric.buildActivity(ListShare_Transperent.class, chooser).setup().get();
		((ListView) list.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
		assertTrue(list.isFinishing());
		controller.pause().resume();
		idle();
		assertTrue(posted("SocialAuthStandIn"), posted("SocialAuthStandIn").startsWith("status on facebook: Hello"));
		assertEquals("Data posted\non facebook", toast());
	}

	/**
	 * CreateQRCode takes the code to share from the static qr_ fields, so these are set before the
	 * screen is built. The Twitter post is the fixed lead text followed directly by the contents.
	 */
	@Test
	public void aCreatedCodeIsSharedOnTwitterAndByMail() {
		start();
		QRCodeStaticData.qr_title = "Note";
		QRCodeStaticData.qr_contents = "Name : Note\nMemo : Buy milk";
		QRCodeStaticData.qr_category = "Memo";
		CreateQRCode screen = Robolectric.buildActivity(CreateQRCode.class).setup().get();
		screen.ShareWith(Provider.TWITTER);
		idle();
		assertTrue(posted("SocialAuthStandIn"), posted("SocialAuthStandIn").endsWith(
				"on twitter: Hey! I just created this QR Code using Awesome -Amazing QR- QR & Barcode reader App."
						+ "Name : Note\nMemo : Buy milk"));
		assertEquals("Data posted\non twitter", toast());

		screen.ShareWithMail();
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nName : Note\nMemo : Buy milk"));
		// The attached stream points at an image file that decodes, so the code was written out as
		// a picture.
		Uri png = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(android.graphics.BitmapFactory.decodeFile(png.getPath()));

		// Storage that can't take the image: the mail goes without it.
		new File(png.getPath()).delete();
		// Putting a directory where the image file was means the path can no longer be written as
		// a file.
		new File(png.getPath(), "taken").mkdirs();
		screen.ShareWithMail();
		mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nName : Note\nMemo : Buy milk"));
		assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * A 50 by 50 bitmap is the code to upload, and facebookMessage is its caption. share(null)
	 * saves an access token under facebook-credentials and logs the photos.upload POST at once.
	 * The "Completed" toast only comes after idle().
	 */
	@Test
	public void shareOnFacebookSignsInAndUploadsTheCode() {
		QRCodeStaticData.qr_bmp = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		ShareOnFacebook screen = Robolectric.buildActivity(ShareOnFacebook.class,
				new Intent().putExtra("facebookMessage", "My code")).setup().get();
		screen.share(null);
		assertNotNull(app.getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE).getString("access_token", null));
		assertTrue(posted("FacebookStandIn"), posted("FacebookStandIn").startsWith("POST photos.upload picture of "));
		idle();
		assertEquals("Completed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareLinkFacebookActivityPostsTheAppLink() {
		// Setting up the activity is enough to post the link, set result code 3 and finish.
		ShareLinkFacebookActivity screen = Robolectric.buildActivity(ShareLinkFacebookActivity.class).setup().get();
		assertTrue(posted("FacebookStandIn"), posted("FacebookStandIn").contains("details?id=com.SYRONIX.qrcode"));
		assertEquals(3, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		// A stored token past its expiry signs in again and posts once, not with the stale token too.
		ShadowLog.clear();
		app.getSharedPreferences(ShareLinkFacebookActivity.class.getName(), Context.MODE_PRIVATE).edit()
				.putString("access_token", "stale").putLong("access_expires", 1000).commit();
		Robolectric.buildActivity(ShareLinkFacebookActivity.class).setup();
		long posts = ShadowLog.getLogsForTag("FacebookStandIn").stream().filter(log -> log.msg.startsWith("stream.publish")).count();
		assertEquals(1, posts);
	}
}
