/*
 * Shows the list of QR content types and routes each tap: most open a child screen in the
 * enclosing TabGroupActivity, the first opens the system contact picker, and the LinkedIn entry
 * signs in and builds the content itself. For LinkedIn, GetLinkedinProfile clears the static
 * v_title, v_values and qr_final_content. Then linkedInLogin shows a login dialog whose verifier
 * callback fetches the profile, fills the two vectors in step, joins them into qr_final_content
 * and publishes it through QRCodeStaticData. LinkedinProfilePage later reads the same static
 * vectors, so they must be filled before that page starts.
 */
package com.SYRONIX.qrcode.home.generator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.home.generator.LinkedinDialog.OnVerifyListener;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Education;
import com.google.code.linkedinapi.schema.Language;
import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.Position;
import com.google.code.linkedinapi.schema.Skill;

import java.util.EnumSet;
import java.util.Vector;

public class Generator extends Activity {

	ListView list;
	TextView generator_title;
	/**
	 * Labels for the list rows; their order must match generatorImageId index for index and the
	 * switch in onItemClick, which dispatches by position.
	 */
	String[] generatorList = new String[] { "Contact Number", "Twitter",
			"Linkedin", "Contact Information", "Calender Events",
			"Email Address", "Phone Number", "Address", "Memo", "URL" };

	Integer[] generatorImageId = new Integer[] { R.drawable.contact_icon,
			R.drawable.twitter_icon, R.drawable.linkedin_icon,
			R.drawable.contact_information_icon,
			R.drawable.calender_events_icon, R.drawable.mail_address_icon,
			R.drawable.phone_number_icon, R.drawable.address_icon,
			R.drawable.memo_icon, R.drawable.url_icon, };

	public static final String OAUTH_CALLBACK_HOST = "litestcalback";
	final LinkedInOAuthService oAuthService = LinkedInOAuthServiceFactory
			.getInstance().createLinkedInOAuthService(
					Config.LINKEDIN_CONSUMER_KEY,
					Config.LINKEDIN_CONSUMER_SECRET);
	final LinkedInApiClientFactory factory = LinkedInApiClientFactory
			.newInstance(Config.LINKEDIN_CONSUMER_KEY,
					Config.LINKEDIN_CONSUMER_SECRET);
	LinkedInAccessToken accessToken = null;
	LinkedInApiClient client;
	LinkedInRequestToken liToken;
	/**
	 * Parallel static vectors: entry i of v_title labels entry i of v_values, so every add to one
	 * is paired with an add to the other.
	 */
	public static Vector v_title = new Vector();
	public static Vector v_values = new Vector();

	/**
	 * Newline-joined "title : value" lines built from the vectors; reset before each LinkedIn
	 * fetch.
	 */
	public static String qr_final_content = "";

	Intent intent;
	TabGroupActivity parentActivity;

	static final int PICK_CONTACT = 3;

	/**
	 * Static record of the tab group that started the contact pick with request code PICK_CONTACT.
	 */
	public static TabGroupActivity contactPickerParent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generator);


		// StrictMode exists above API level 9; permitAll lifts its thread checks so network calls
		// on this thread are not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		BounceListView mListView = (BounceListView) findViewById(R.id.list);
		mListView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		CustomList adapter = new CustomList(Generator.this, generatorList,
				generatorImageId);
		Typeface typeface_regular = Typeface.createFromAsset(getAssets(),
				"AGENCYR_1.TTF");

		// title
		generator_title = (TextView) findViewById(R.id.tv_generator);
		generator_title.setTypeface(typeface_regular);

		list = (ListView) findViewById(R.id.list);

		list.setAdapter(adapter);

		list.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				switch (position) {
				case 0:
					intent = new Intent(Intent.ACTION_PICK,
							Contacts.CONTENT_URI);
					parentActivity = (TabGroupActivity) getParent();
					// Started on the parent, so the picker result goes to the parent's
					// onActivityResult with request code 3, not to this activity.
					parentActivity.startActivityForResult(intent, PICK_CONTACT);
					contactPickerParent = (TabGroupActivity) getParent();
					break;
				case 1:
					intent = new Intent(getParent(), GenerateTwitter.class);
					parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("GenerateTwitter",
							intent);
					break;
				case 2:
					// LinkedIn needs the network, so the connectivity check gates the login flow
					// here; the other entries open their screens without it.
					if (!isOnline()) {
						showAlertMessage("Please Check Your Internet\nConnection!");
					} else {
						GetLinkedinProfile();
					}
					break;
				case 3:
					intent = new Intent(getParent(), ContactInformation.class);
					parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("ContactInformation",
							intent);
					break;
				case 4:
					intent = new Intent(getParent(), CalendarEvent.class);
					parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("CalendarEvent", intent);
					break;
				case 5:
					intent = new Intent(getParent(), EmailAddress.class);
					parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("EmailAddress", intent);
					break;
				case 6:

					intent = new Intent(getParent(), PhoneNumber.class);
					parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("PhoneNumber", intent);
					break;
				case 7:

					intent = new Intent(getParent(), Address.class);
					parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("Address", intent);
					break;
				case 8:
					intent = new Intent(getParent(), Memo.class);
					parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("Memo", intent);
					break;
				case 9:
					intent = new Intent(getParent(), URL.class);
					parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("URL", intent);
					break;

				default:
					break;
				}
			}
		});
	}

	public void MethodBack(View v) {
		final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.onBackPressed();
	}

	public void GetLinkedinProfile() {
		// The vectors and content are static and only appended to in onVerify, so without this
		// reset a second login would add a second copy of every row.
		v_title.clear();
		v_values.clear();
		qr_final_content = "";
		QRCodeStaticData.qr_contents = "";
		linkedInLogin();
	}

	@SuppressLint("ResourceAsColor")
	private void linkedInLogin() {

		final ProgressDialog progressDialog = new ProgressDialog(
				QRCodeStaticData.ctx);
		// The login dialog and the progress dialog share QRCodeStaticData.ctx, and the progress
		// dialog is handed to the login dialog.
		LinkedinDialog d = new LinkedinDialog(QRCodeStaticData.ctx,
				progressDialog);
		d.show();

		d.setVerifierListener(new OnVerifyListener() {

			// Runs once the login dialog yields a verifier. It exchanges the verifier together
			// with LinkedinDialog's request token for an access token, then makes two profile
			// calls: the first asks only for the id, and the second fetches the listed fields by
			// that id.
			public void onVerify(String verifier) {
				try {
					Log.i("LinkedinProfilePage", "verifier received");
					accessToken = LinkedinDialog.oAuthService
							.getOAuthAccessToken(LinkedinDialog.liToken,
									verifier);
					LinkedinDialog.factory.createLinkedInApiClient(accessToken);
					client = factory.createLinkedInApiClient(accessToken);
					Person currentUser = client
							.getProfileForCurrentUser(EnumSet
									.of(ProfileField.ID));
					Person p = client
							.getProfileById(
									currentUser.getId(),
									EnumSet.of(ProfileField.FIRST_NAME,
											ProfileField.LAST_NAME,
											ProfileField.SKILLS,
											ProfileField.HEADLINE,
											ProfileField.SUMMARY,
											ProfileField.LANGUAGES,
											ProfileField.LANGUAGES_LANGUAGE_NAME,
											ProfileField.LANGUAGES_PROFICIENCY_NAME,
											ProfileField.LANGUAGES_LANGUAGE,
											ProfileField.HONORS,
											ProfileField.INTERESTS,
											ProfileField.POSITIONS,
											ProfileField.EDUCATIONS,
											ProfileField.INDUSTRY,
											ProfileField.API_STANDARD_PROFILE_REQUEST,
											ProfileField.PICTURE_URL,
											ProfileField.PUBLIC_PROFILE_URL,
											ProfileField.ID));

					// A missing name part is left out, e.g. "Ann".
					String profileName = ((p.getFirstName() == null ? "" : p.getFirstName()) + " "
							+ (p.getLastName() == null ? "" : p.getLastName())).trim();
					// Added if either name part is present.
					if (p.getFirstName() != null || p.getLastName() != null) {
						Log.i("FirstName", " : " + p.getFirstName());
						v_title.add("Profile Name");
						v_values.add(profileName);
					}

					if (p.getLastName() != null) {
						Log.i("LastName", " : " + p.getLastName());
					}

					// Each optional field adds one title/value pair only when present, so the
					// vectors follow the order of these checks: name, Experience, Summary,
					// Interest, Language, Education, Skills.
					if (p.getHeadline() != null) {
						v_title.add("Experience");
						v_values.add(p.getHeadline());
					}
					if (p.getSummary() != null) {
						v_title.add("Professional Summary");
						v_values.add(p.getSummary());
					}
					if (p.getInterests() != null) {
						v_title.add("Interest");
						v_values.add(p.getInterests());
					}

					// Positions are only logged and never added to the vectors.
					for (Position position : p.getPositions().getPositionList()) {
						Log.i("position ", " : " + position.getTitle());
						Log.i("comp ", " : "
								+ position.getCompany().getName());
					}

					// Language names are joined with commas and nulls are skipped; for example,
					// English then French gives "English,French".
					String lang = "";
					for (Language language : p.getLanguages()
							.getLanguageList()) {
						if (language.getLanguage().getName() != null) {

							if (lang.equals("")) {
								lang = lang + language.getLanguage().getName();
							} else {
								lang = lang + "," + language.getLanguage().getName();
							}

						}
					}

					if (!lang.trim().equals("")) {
						v_title.add("Language");
						v_values.add(lang);
					}

					String edu = "";

					for (Education education : p.getEducations()
							.getEducationList()) {
						// Entries without a degree are dropped. Each kept entry starts with
						// "Degree : " and adds a "School : " line when the school is known, and
						// later entries are separated by a newline, e.g. "Degree : BSc\nSchool :
						// X\nDegree : MSc".
						if (education.getDegree() != null) {

							if (education.getSchoolName() != null) {

								if (edu.equals("")) {
									edu = edu + "Degree : "
											+ education.getDegree()
											+ "\nSchool : "
											+ education.getSchoolName();

								} else {
									edu = edu + "\nDegree : "
											+ education.getDegree()
											+ "\nSchool : "
											+ education.getSchoolName();
								}
							} else {

								if (edu.equals("")) {
									edu = edu + "Degree : "
											+ education.getDegree();

								} else {
									edu = edu + "\nDegree : "
											+ education.getDegree();
								}
							}
						}
					}

					if (!edu.trim().equals("")) {
						v_title.add("Education");
						v_values.add(edu);
					}

					String ski = "";

					// Skill names are joined one per line, skipping nulls.
					for (Skill skill : p.getSkills().getSkillList()) {
						if (skill.getSkill().getName() != null) {

							if (ski.equals("")) {
								ski = ski + skill.getSkill().getName();
							} else {
								ski = ski + "\n" + skill.getSkill().getName();
							}

						}
					}

					if (!ski.trim().equals("")) {
						v_title.add("Skills & Expertise");
						v_values.add(ski);
					}

					// Builds lines of the form "title : value" joined by newlines, e.g. "Profile
					// Name : Ann\nExperience : Engineer"; the first line has no leading newline.
					for (int i = 0; i < v_title.size(); i++) {

						if (qr_final_content.equals("")) {
							qr_final_content = v_title.elementAt(i) + " : "
									+ v_values.elementAt(i);
						} else {
							qr_final_content = qr_final_content + "\n"
									+ v_title.elementAt(i) + " : "
									+ v_values.elementAt(i);
						}

						Log.e("" + v_title.elementAt(i),
								" : " + v_values.elementAt(i));
					}

					QRCodeStaticData.qr_contents = qr_final_content;

					// The joined name becomes the QR title, which LinkedinProfilePage shows after
					// "Welcome ".
					QRCodeStaticData.qr_title = profileName;
					QRCodeStaticData.qr_category = "Linkedin";

					// Empty content means no field was present, so the user sees a message instead
					// of an empty page.
					if (QRCodeStaticData.qr_contents.equals("")) {
						showAlertMessage("Sorry! No data found");
					} else {

						Intent intent = new Intent(getParent(),
								LinkedinProfilePage.class);
						parentActivity = (TabGroupActivity) getParent();
						parentActivity.startChildActivity("LinkedinProfilePage",
								intent);

					}

				} catch (Exception e) {
					// Any failure in the token exchange or the profile reading lands here and is
					// only logged; no dialog is shown and no page opens.
					Log.i("LinkedinProfilePage", "error to get verifier");
					e.printStackTrace();
				}
			}
		});

		// The progress dialog is shown last, after the listener is set, and is not cancelable, so
		// the user cannot dismiss it by tapping back.
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	// Alert Dialog
	public void showAlertMessage(String message) {
		// The same one-button alert as elsewhere: the yes/no layout with its second button hidden,
		// attached to QRCodeStaticData.ctx, where Ok only dismisses.
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder
				.getWindow()
				.setBackgroundDrawableResource(android.R.color.transparent);

		Window window = helpBuilder.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		View InternetAlertLayout = getLayoutInflater().inflate(
				R.layout.show_alert_yes_no_type, null);

		TextView tv_message = (TextView) InternetAlertLayout
				.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_message.setText(message);

		Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);

		ok.setText("Ok");
		no.setVisibility(View.GONE);

		helpBuilder.setContentView(InternetAlertLayout);
		helpBuilder.show();

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				helpBuilder.dismiss();

			}
		});
	}

	// Check Connection
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline, so it is checked before isConnected.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

}
