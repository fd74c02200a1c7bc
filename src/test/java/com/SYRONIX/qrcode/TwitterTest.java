/*
 * Robolectric tests of the Twitter generator. form() goes from Home through the generator list to
 * GenerateTwitter, then enters a name and submits it. TwitterPage fills its views from the tweets
 * service in the background, so the tests await results with waitFor(). A found user is turned
 * into a QR code through the static fields of QRCodeStaticData.
 */
package com.SYRONIX.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SYRONIX.qrcode.home.Home;
import com.SYRONIX.qrcode.home.generator.CreateQRCode;
import com.SYRONIX.qrcode.home.generator.GenerateTwitter;
import com.SYRONIX.qrcode.home.generator.TwitterPage;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Needs the tweets service of stubs/tweets running (.ci/run starts it). */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest extends AppHost {

	/**
	 * Tab host of the current test, kept so that the tests can read the front screen after form()
	 * returns.
	 */
	private MainTabHost host;

	/**
	 * List row 1 opens the Twitter generator; the decor view is passed in as the clicked view.
	 */
	private GenerateTwitter form(String name) {
		host = start();
		((Home) top(host)).MethodGenerate();
		((ListView) top(host).findViewById(R.id.list)).performItemClick(null, 1, 1);
		GenerateTwitter form = (GenerateTwitter) top(host);
		((EditText) form.findViewById(R.id.et_twitter_id)).setText(name);
		form.MethodeTwitterInfo(form.getWindow().getDecorView());
		return form;
	}

	/**
	 * Polls up to 200 times with 50 ms sleeps, about ten seconds, and runs main-looper work
	 * between checks so that results posted back from the background reach the views. The final
	 * assert fails if the condition never held.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static String text(TwitterPage page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void aUserIsShownFromTheServiceAndBecomesAQrCode() throws Exception {
		form("asha_v");
		TwitterPage page = (TwitterPage) top(host);
		waitFor(() -> text(page, R.id.tv_tweet_counts).length() > 0);
		assertEquals("3", text(page, R.id.tv_tweet_counts));
		assertEquals("180", text(page, R.id.tv_following_counts));
		assertEquals("2450", text(page, R.id.tv_follower_counts));
		assertEquals("Our fair opens on Saturday!", text(page, R.id.tv_tweet_message));
		waitFor(() -> ((ImageView) page.findViewById(R.id.img_profile)).getDrawable() != null);

		// MethodCreate starts CreateQRCode, leaves the user name and counts in qr_contents and
		// puts "@" plus the name in qr_title.
		page.MethodCreate(page.getWindow().getDecorView());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(CreateQRCode.class.getName(), next.getComponent().getClassName());
		assertEquals("User Name : asha_v\nTweets : 3\nFollowing : 180\nFollowers : 2450",
				QRCodeStaticData.qr_contents);
		assertEquals("@asha_v", QRCodeStaticData.qr_title);
	}

	/**
	 * Returns an empty string while there is no dialog or no message view, so waitFor can poll
	 * before the alert appears.
	 */
	private static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_alert_message);
		return message == null ? "" : message.getText().toString();
	}

	@Test
	public void anUnknownUserIsNotFound() throws Exception {
		form("no_such_user");
		waitFor(() -> alert().equals("No User Found"));
		// So is a name that makes no request at all.
		ShadowDialog.reset();
		form("asha v");
		waitFor(() -> alert().equals("No User Found"));
	}

	@Test
	public void anEmptyNameIsRefused() {
		form(" ");
		assertEquals("Enter Username", alert());
		assertTrue(top(host) instanceof GenerateTwitter);
	}
}
