/*
 * Tests the LinkedIn row of the generator. signIn opens row 2, finds the LinkedinDialog among the
 * shown dialogs, checks that the WebView's last page names the callback host, and hands that URL
 * to the WebView's client as though the page had redirected there. That step must close the
 * dialog. The profile then either fills LinkedinProfilePage and qr_contents, or, when the
 * linkedin.profile property names a file holding only an id, ends in a no-data alert over the
 * generator.
 */
package com.SYRONIX.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.SYRONIX.qrcode.home.Home;
import com.SYRONIX.qrcode.home.generator.CreateQRCode;
import com.SYRONIX.qrcode.home.generator.Generator;
import com.SYRONIX.qrcode.home.generator.LinkedinDialog;
import com.SYRONIX.qrcode.home.generator.LinkedinProfilePage;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkedinTest extends AppHost {

	private MainTabHost host;

	/** Opens row 2 and lets the sign-in page send the WebView to its callback. */
	private void signIn() {
		host = start();
		((Home) top(host)).MethodGenerate();
		((ListView) top(host).findViewById(R.id.list)).performItemClick(null, 2, 2);
		Dialog dialog = null;
		// If several LinkedinDialogs were shown, the last one in the list is used.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof LinkedinDialog) {
				dialog = shown;
			}
		}
		WebView web = (WebView) dialog.findViewById(R.id.webkitWebView1);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.contains(Generator.OAUTH_CALLBACK_HOST));
		// Passing the loaded URL back to the client acts as the callback redirect that completes
		// sign-in.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page);
		assertFalse(dialog.isShowing());
	}

	@After
	public void profile() {
		// The property is cleared after every test, so a profile file set by one test cannot
		// affect the next.
		System.clearProperty("linkedin.profile");
	}

	@Test
	public void theSignedInMembersProfileBecomesAQrCode() {
		signIn();
		LinkedinProfilePage page = (LinkedinProfilePage) top(host);
		assertEquals("Welcome Asha Varma", ((TextView) page.findViewById(R.id.name)).getText().toString());
		// The list has seven sections, and the QR text gives each one as a Label : value part,
		// with multi-line values kept on their own lines.
		assertEquals(7, ((ListView) page.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Profile Name : Asha Varma\nExperience : Android developer\n"
				+ "Professional Summary : Builds mobile apps.\nInterest : chess, hiking\n"
				+ "Language : English,Hindi\nEducation : Degree : BSc\nSchool : City College\n"
				+ "Skills & Expertise : Java\nAndroid", QRCodeStaticData.qr_contents);

		page.MethodCreate(null);
		assertEquals(CreateQRCode.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aProfileWithNoSectionsHasNoData() throws Exception {
		File empty = File.createTempFile("profile", ".json");
		Files.write(empty.toPath(), "{\"id\": \"member-2\"}".getBytes());
		System.setProperty("linkedin.profile", empty.getPath());
		signIn();
		// With no sections the profile screen is not opened, and the generator stays on top.
		assertTrue(top(host) instanceof Generator);
		assertEquals("Sorry! No data found", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.tv_alert_message)).getText().toString());
	}
}
