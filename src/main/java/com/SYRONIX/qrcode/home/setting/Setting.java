/*
 * Runs the settings screen of a tab-hosted activity. It offers four expandable lists (sound
 * choice, clear favourites, clear history, share app) and dialog-based versions of the first
 * three. The sound choice is stored through AppSharedPreferences as an index into SoundList and
 * previewed with a MediaPlayer or the Vibrator, unless the ringer is silent or on vibrate. A clear
 * request passes a period index 0-3 through a confirmation dialog to ClearFavoriteOperations or
 * ClearHistoryOperations. These delete rows from the local SQLite tables by age, start
 * ArrayListUpdateService and report the count. Each group click collapses the other three lists,
 * so at most one section stays open.
 */
package com.SYRONIX.qrcode.home.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.sharedpreferencedata.QRSharedPreferenceData;
import com.SYRONIX.qrcode.staticdata.AppSharedPreferences;
import com.SYRONIX.qrcode.staticdata.ArrayListUpdateService;
import com.SYRONIX.qrcode.staticdata.FavouriteHistoryArraylist;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.SYRONIX.socialshare.ResponseListener;
import com.SYRONIX.socialshare.ShareIntentListAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.brickred.socialauth.android.SocialAuthAdapter;

/**
 * Runs as a child of a tab group: MethodBack casts getParent() to TabGroupActivity, and sharePopup
 * builds its chooser on getParent(). Most dialogs are created on QRCodeStaticData.ctx rather than
 * on this activity.
 */
public class Setting extends Activity {
	Button btn_sound_setting;
	MediaPlayer mp;
	TextView tv_setting;
	TextView tv_share;

	ImageView shareImage;
	LinearLayout shareLayout;
	ExpandableListView soundExpandableListView;
	ExpandableListView favouriteExpandableListView;
	ExpandableListView historyExpandableListView;
	ExpandableListView shareExpandableListView;

	QRSharedPreferenceData sp;
	Context mContext;
	public static int selected = 2;
	/**
	 * These three ids key the switch in onCreateDialog. FAVORITE_ALERTDIALOG and
	 * HISTORY_ALERTDIALOG are also passed as the option argument of showAlertMessage to choose
	 * which table is cleared.
	 */
	final int FAVORITE_ALERTDIALOG = 0;
	final int HISTORY_ALERTDIALOG = 1;
	final int SOUND_ALERTDIALOG = 2;
	/**
	 * Position matters, because the stored preference is an index into this array. Indexes 0-3
	 * play a sound, 4 only vibrates, 5 plays beep_1 and vibrates, and 6 stores the choice with no
	 * preview. Reordering entries changes the meaning of values already saved.
	 */
	String[] SoundList = { "Beep-1", "Beep-2", "Camera-1", "Camera-2",
			"Vibrate", "Vibrate+Beep", "OFF" };
	/**
	 * Index maps to a day limit in the clear methods: 0 gives 0 days, 1 gives 7, 2 gives 30, and 3
	 * deletes every row.
	 */
	String[] HistoryOptions = { "1 Day", "1 Week", "1 Month", "All" };
	String[] FavoriteOptions = { "1 Day", "1 Week", "1 Month", "All" };
	/**
	 * Child 0 sends a plain-text ACTION_SEND straight away; any other child opens an email
	 * chooser.
	 */
	String[] ShareOptions = { "SMS", "Email" };
	/**
	 * Static, so it survives across activity instances; each prepareSoundListData call appends
	 * seven false values, and nothing in this class removes them.
	 */
	public static ArrayList<Boolean> selectedChecks = new ArrayList<Boolean>();

	List<String> soundlistDataHeader;
	HashMap<String, List<String>> soundlistDataChild;
	ExpandableListSoundAdapter soundlistAdapter;

	List<String> favouritelistDataHeader;
	HashMap<String, List<String>> favouritelistDataChild;
	ExpandableListAdapter favouritelistAdapter;

	List<String> historylistDataHeader;
	HashMap<String, List<String>> historylistDataChild;
	ExpandableListHistoryAdapter historylistAdapter;

	List<String> sharelistDataHeader;
	HashMap<String, List<String>> sharelistDataChild;
	ExpandableListShareAdapter sharelistAdapter;

	/**
	 * Holds the SoundList index currently shown. Child taps and dialog taps update it before, or
	 * without, persisting it, and the sound list's collapse listener reloads it from preferences.
	 */
	public static int selected_sound_id;
	String selectedSound;
	ExpandableListView parentView;
	/**
	 * Set true by the sound group's expand listener and false by its collapse listener. The three
	 * flags below do the same for the favourite, history and share lists.
	 */
	public static boolean childClicked = false;
	public static boolean childClickedFavorite = false;
	public static boolean childClickedHistory = false;
	public static boolean childClickedShare = false;
	View childView;

	/**
	 * Shared handle set by OpenOrCreateDB; each caller closes it when done, and a later call
	 * simply replaces the reference.
	 */
	public static SQLiteDatabase db;

	AlertDialog.Builder builder;
	Vibrator vibr;

	final Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The stored sound index is read before the list data and adapters are built, because both
		// the button label and the sound adapter need it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		mContext = this.getApplicationContext();
		btn_sound_setting = (Button) findViewById(R.id.btn_sound_setting);
		tv_setting = (TextView) findViewById(R.id.tv_setting);
		tv_setting.setTypeface(FontTypeFace
				.getFontRegular(getApplicationContext()));
		tv_share = (TextView) findViewById(R.id.lblListHeader);
		tv_share.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));
		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		shareImage = (ImageView) findViewById(R.id.imageView1);
		soundExpandableListView = (ExpandableListView) findViewById(R.id.soundExpandableList);
		favouriteExpandableListView = (ExpandableListView) findViewById(R.id.favouriteExpandableList);
		historyExpandableListView = (ExpandableListView) findViewById(R.id.historyExpandableList);
		shareExpandableListView = (ExpandableListView) findViewById(R.id.shareExpandableList);
		sp = new QRSharedPreferenceData();
		// Used directly as an array index, so the stored value must lie within 0-6, which are the
		// only values any path here saves.
		selected_sound_id = AppSharedPreferences.getSoundSettingStatus(
				getApplicationContext(),
				AppSharedPreferences.SOUND_SETTING_STATUS);
		selectedSound = SoundList[selected_sound_id];

		// Shows the label in black with the current choice name in parentheses; the OK handler of
		// the sound dialog rewrites it in the same format.
		btn_sound_setting.setText(Html
				.fromHtml("<font color='black'>Sound Setting</font>"
						+ "<font color='#A9D0F5'> (" + SoundList[selected_sound_id]
						+ ")</font>"));

		vibr = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		// These four calls fill the header and child collections, and they must run before the
		// adapters are built below, since each adapter takes those collections.
		prepareSoundListData();
		prepareFavouriteListData();
		prepareHistoryListData();
		prepareShareListData();

		// Width in raw pixels, used to place the group indicators near the right edge.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int width = metrics.widthPixels;
		// Debug print of two indicator offsets. For example, width 720 at density 2 prints "620
		// 700", since 50 dp is 100 px and 10 dp is 20 px.
		System.out.println("left right "
				+ (width - GetDipsFromPixel(50)) + " "
				+ (width - GetDipsFromPixel(10)));

		// The share image shows as selected only while the finger is down: any other action,
		// including ACTION_UP, clears it. Lifting the finger opens sharePopup. Returning true
		// consumes every event, so the layout's own click handling never runs.
		shareLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				shareImage.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					sharePopup();
					break;
				}
				return true;
			}
		});

		// setIndicatorBoundsRelative exists only from API 18, so older devices use the absolute
		// variant. Both place the indicator between 50 dp and 20 dp from the right edge; for
		// example, width 1080 at density 3 gives 930 to 1020.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			soundExpandableListView.setIndicatorBounds(
					(width - GetDipsFromPixel(50)), (width - GetDipsFromPixel(20)));
			favouriteExpandableListView.setIndicatorBounds(
					(width - GetDipsFromPixel(50)), (width - GetDipsFromPixel(20)));
			historyExpandableListView.setIndicatorBounds(
					(width - GetDipsFromPixel(50)), (width - GetDipsFromPixel(20)));
			shareExpandableListView.setIndicatorBounds(
					(width - GetDipsFromPixel(50)), (width - GetDipsFromPixel(20)));
		} else {
			soundExpandableListView.setIndicatorBoundsRelative(
					(width - GetDipsFromPixel(50)), (width - GetDipsFromPixel(20)));
			favouriteExpandableListView.setIndicatorBoundsRelative(
					(width - GetDipsFromPixel(50)), (width - GetDipsFromPixel(20)));
			historyExpandableListView.setIndicatorBoundsRelative(
					(width - GetDipsFromPixel(50)), (width - GetDipsFromPixel(20)));
			shareExpandableListView.setIndicatorBoundsRelative(
					(width - GetDipsFromPixel(50)), (width - GetDipsFromPixel(20)));
		}
		// The sound adapter receives the current name and index so it can mark the chosen row; the
		// other three adapters get only their data.
		soundlistAdapter = new ExpandableListSoundAdapter(this,
				soundlistDataHeader, soundlistDataChild, selectedSound,
				selected_sound_id);
		favouritelistAdapter = new ExpandableListAdapter(this,
				favouritelistDataHeader, favouritelistDataChild);
		historylistAdapter = new ExpandableListHistoryAdapter(this,
				historylistDataHeader, historylistDataChild);
		sharelistAdapter = new ExpandableListShareAdapter(this,
				sharelistDataHeader, sharelistDataChild);
		soundExpandableListView.setAdapter(soundlistAdapter);
		favouriteExpandableListView.setAdapter(favouritelistAdapter);
		historyExpandableListView.setAdapter(historylistAdapter);
		shareExpandableListView.setAdapter(sharelistAdapter);

		// Avoids the scrolling problem of a list inside a scrolling parent
		soundExpandableListView.setOnTouchListener(new View.OnTouchListener() {
			// Setting on Touch Listener
			public boolean onTouch(View v, MotionEvent event) {

				// The same pattern repeats in the favourite and history listeners below, while the
				// share list gets no such listener.
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Disallow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:
					// Allow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

				// Handle ListView touch events.
				v.onTouchEvent(event);
				// The listener forwards the event to the list itself and then returns true. The
				// list still handles taps and scrolls, and no other touch handler sees the event.
				return true;
			}
		});

		// Favorite expandable list touch
		favouriteExpandableListView
				.setOnTouchListener(new View.OnTouchListener() {
					// Setting on Touch Listener
					public boolean onTouch(View v, MotionEvent event) {

						int action = event.getAction();
						switch (action) {
						case MotionEvent.ACTION_DOWN:
							// Disallow ScrollView to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(
									true);
							break;

						case MotionEvent.ACTION_UP:
							// Allow ScrollView to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
						}

						// Handle ListView touch events.
						v.onTouchEvent(event);
						return true;
					}
				});

		// History expandable list touch
		historyExpandableListView
				.setOnTouchListener(new View.OnTouchListener() {
					// Setting on Touch Listener
					public boolean onTouch(View v, MotionEvent event) {

						int action = event.getAction();
						switch (action) {
						case MotionEvent.ACTION_DOWN:
							// Disallow ScrollView to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(
									true);
							break;

						case MotionEvent.ACTION_UP:
							// Allow ScrollView to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
							break;
						}

						// Handle ListView touch events.
						v.onTouchEvent(event);
						return true;
					}
				});

		// Collapsing discards any highlight that was not saved by rebuilding the adapter from the
		// stored index. For example, with the ringer silent, tapping Beep-1 sets selected_sound_id
		// to 0 without saving it, and collapsing restores the stored value.
		soundExpandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					public void onGroupCollapse(int groupPosition) {
						// reset the updated data
						selected_sound_id = AppSharedPreferences
								.getSoundSettingStatus(
										getApplicationContext(),
										AppSharedPreferences.SOUND_SETTING_STATUS);
						selectedSound = SoundList[selected_sound_id];
						soundlistAdapter = new ExpandableListSoundAdapter(
								Setting.this, soundlistDataHeader,
								soundlistDataChild, selectedSound,
								selected_sound_id);
						soundExpandableListView.setAdapter(soundlistAdapter);
						childClicked = false;
					}
				});

		soundExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					public void onGroupExpand(int groupPosition) {
						childClicked = true;
					}
				});

		// The favourite, history and share lists only toggle their flag on expand or collapse and
		// notify their adapter so it redraws.
		favouriteExpandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					public void onGroupCollapse(int groupPosition) {
						childClickedFavorite = false;
						favouritelistAdapter.notifyDataSetChanged();
					}
				});

		favouriteExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					public void onGroupExpand(int groupPosition) {
						childClickedFavorite = true;
						favouritelistAdapter.notifyDataSetChanged();
					}
				});

		historyExpandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					public void onGroupCollapse(int groupPosition) {
						childClickedHistory = false;
						historylistAdapter.notifyDataSetChanged();
					}
				});

		historyExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					public void onGroupExpand(int groupPosition) {
						childClickedHistory = true;
						historylistAdapter.notifyDataSetChanged();
					}
				});

		shareExpandableListView
		.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			public void onGroupCollapse(int groupPosition) {
				childClickedShare = false;
				sharelistAdapter.notifyDataSetChanged();
			}
		});

		shareExpandableListView
        .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                public void onGroupExpand(int groupPosition) {
                	childClickedShare = true;
                	sharelistAdapter.notifyDataSetChanged();
                }
        });
		
		// Each group click collapses group 0 of the other three lists. Returning false lets
		// ExpandableListView toggle the clicked group as usual, so opening one section closes the
		// others.
		soundExpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						favouriteExpandableListView.collapseGroup(0);
						historyExpandableListView.collapseGroup(0);
						shareExpandableListView.collapseGroup(0);

						return false;
					}
				});

		favouriteExpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						historyExpandableListView.collapseGroup(0);
						soundExpandableListView.collapseGroup(0);
						shareExpandableListView.collapseGroup(0);

						return false;
					}
				});

		historyExpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						favouriteExpandableListView.collapseGroup(0);
						soundExpandableListView.collapseGroup(0);
						shareExpandableListView.collapseGroup(0);

						return false;
					}
				});
		
		shareExpandableListView
		.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent,
					View v, int groupPosition, long id) {

				soundExpandableListView.collapseGroup(0);
				favouriteExpandableListView.collapseGroup(0);
				historyExpandableListView.collapseGroup(0);

				return false;
			}
		});

		soundExpandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					ImageView lastImageChecked = null;

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// The selection and redraw happen first; whether the choice is also
						// persisted depends on the ringer check below.
						selected_sound_id = childPosition;
						soundlistAdapter.notifyDataSetChanged();

						// With the ringer silent or on vibrate, only the two vibrate choices (4
						// and 5) are previewed by vibrating and saved. Any other tap moves the
						// highlight only until the group collapses.
						if (IsRingerSilent()) {
							if (childPosition == 4 || childPosition == 5) {
								vibr.vibrate(150);
								AppSharedPreferences
										.setSoundSettingStatus(
												getApplicationContext(),
												AppSharedPreferences.SOUND_SETTING_STATUS,
												childPosition);
							}

						} else {
							// The last preview's player is done with.
							if (mp != null)
								mp.release();
							// Each sound choice creates a fresh player on QRCodeStaticData.ctx,
							// starts it and then saves the index.
							if (childPosition == 0) {
								mp = MediaPlayer.create(QRCodeStaticData.ctx,
										R.raw.beep_1); // you have to put
														// application
														// context or; activity
														// name
								mp.start();
								AppSharedPreferences
										.setSoundSettingStatus(
												getApplicationContext(),
												AppSharedPreferences.SOUND_SETTING_STATUS,
												childPosition);

							} else if (childPosition == 1) {
								mp = MediaPlayer.create(QRCodeStaticData.ctx,
										R.raw.beep_2); // you have to put
														// application
														// context or; activity
														// name
								mp.start();
								AppSharedPreferences
										.setSoundSettingStatus(
												getApplicationContext(),
												AppSharedPreferences.SOUND_SETTING_STATUS,
												childPosition);
							} else if (childPosition == 2) {
								mp = MediaPlayer.create(QRCodeStaticData.ctx,
										R.raw.camera_1); // you have to put
															// application
															// context or;
															// activity name
								mp.start();
								AppSharedPreferences
										.setSoundSettingStatus(
												getApplicationContext(),
												AppSharedPreferences.SOUND_SETTING_STATUS,
												childPosition);
							} else if (childPosition == 3) {
								mp = MediaPlayer.create(QRCodeStaticData.ctx,
										R.raw.camera_2); // you have to put
															// application
															// context or;
															// activity name
								mp.start();
								AppSharedPreferences
										.setSoundSettingStatus(
												getApplicationContext(),
												AppSharedPreferences.SOUND_SETTING_STATUS,
												childPosition);
							} else if (childPosition == 4) {
								// Choice 4 gives a 150 ms vibration with no sound.
								vibr.vibrate(150);
								AppSharedPreferences
										.setSoundSettingStatus(
												getApplicationContext(),
												AppSharedPreferences.SOUND_SETTING_STATUS,
												childPosition);
							} else if (childPosition == 5) {
								// Choice 5 combines the beep_1 preview with a 150 ms vibration.
								mp = MediaPlayer.create(QRCodeStaticData.ctx,
										R.raw.beep_1); // you have to put
														// application
														// context or; activity
														// name
								mp.start();
								vibr.vibrate(150);
								AppSharedPreferences
										.setSoundSettingStatus(
												getApplicationContext(),
												AppSharedPreferences.SOUND_SETTING_STATUS,
												childPosition);
							} else if (childPosition == 6) {
								// Choice 6 is saved with no preview, and the player was already
								// released above.
								AppSharedPreferences
										.setSoundSettingStatus(
												getApplicationContext(),
												AppSharedPreferences.SOUND_SETTING_STATUS,
												childPosition);
							}
						}
						// Returning false leaves the list's default child-click handling in place.
						return false;

					}
				});

		favouriteExpandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						System.out.println("Child Count is "
								+ parent.getChildCount());
						// The empty check uses the in-memory FavouriteHistoryArraylist list,
						// whereas the dialog path in onCreateDialog counts rows in the database.
						// childPosition (0-3) becomes the period index for the clear.
						if (FavouriteHistoryArraylist.ArrayList_favorite_items
								.size() == 0) {
							showAlertMessage("No records found! ");
						} else {

							showAlertMessage(FAVORITE_ALERTDIALOG,
									childPosition, "Are you sure to delete Favorites!");
						}

						return false;

					}
				});

		historyExpandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						System.out.println("Child Count is "
								+ parent.getChildCount());
						// Same flow as favourites, using the in-memory history list and
						// HISTORY_ALERTDIALOG.
						if (FavouriteHistoryArraylist.ArrayList_history_items
								.size() == 0) {
							showAlertMessage("No records found! ");
						} else {

							showAlertMessage(HISTORY_ALERTDIALOG,
									childPosition, "Are you sure to delete History!");
						}

						return false;

					}
				});
		shareExpandableListView
		.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent,
					View v, int groupPosition, int childPosition,
					long id) {
				
				// Child 0 starts a plain-text ACTION_SEND directly with no chooser, so the system
				// picks the handler or shows its own resolver.
				if(childPosition==0)
				{
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									"Hello\nI am using this amazing App to read & create all kind of QR Code & Bar Code."
											+ "\nTry this\nDownload from here\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode");
					startActivity(sendIntent);
				}
				else
				{
					// The email path passes an empty recipient array and a subject, and wraps the
					// intent in a chooser titled for email clients.
					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
					// Constants used as parameters to Intent.putExtra().
					email.putExtra(Intent.EXTRA_SUBJECT,
							"Hey! Check out this awesome App");
					email.putExtra(
							Intent.EXTRA_TEXT,
							"Hello\n     I am using this amazing App to read & create all kind of QR Code & Bar Code."
									+ "\n\nTry this\nDownload from here\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode");
					email.setType("text/plain");
					startActivity(Intent.createChooser(email,
							"Choose an Email client :"));
				}

				return false;

			}
		});

	}

	/**
	 * Lists every activity that accepts a plain-text ACTION_SEND and shows them in a dialog. The
	 * chosen entry is then handled by one of three paths depending on its package name. The
	 * parent's PackageManager and context are used because this activity runs inside a tab group.
	 */
	public void sharePopup() {
		Intent tmpIntent = new Intent(Intent.ACTION_SEND, null);
		tmpIntent.addCategory(Intent.CATEGORY_DEFAULT);
		tmpIntent.setType("text/plain");
		
		// the parent activity's context is used for the package query and the dialog
		List<ResolveInfo> tmpListActivities = this.getParent().getPackageManager().queryIntentActivities(tmpIntent, 0);
		builder = new AlertDialog.Builder(this.getParent());
		// The adapter holds the ResolveInfo objects, and the click handler reads them back by
		// position.
		final ShareIntentListAdapter adapter = new ShareIntentListAdapter(this,R.layout.basiclistview,
				tmpListActivities.toArray());
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ResolveInfo info = (ResolveInfo) adapter.getItem(which);
				String pname = info.activityInfo.packageName;

				System.out.println("package name " + pname);

				// This path does not launch the chosen app. It builds a new SocialAuthAdapter in
				// the static QRCodeStaticData.adapter with two providers and a callback for the
				// second one. It then sets the aboutus_setting_share flag and calls
				// enableUmeshCustomView on the parent activity.
				if (pname.contains("facebook")) {

					QRCodeStaticData.adapter = new SocialAuthAdapter(new ResponseListener());
					QRCodeStaticData.adapter.addProvider(SocialAuthAdapter.Provider.FACEBOOK, R.drawable.facebook);
					QRCodeStaticData.adapter.addProvider(SocialAuthAdapter.Provider.TWITTER, R.drawable.twitter);
					QRCodeStaticData.adapter.addCallBack(SocialAuthAdapter.Provider.TWITTER, "http://callback.example");
					QRCodeStaticData.aboutus_setting_share=true;
					QRCodeStaticData.adapter.enableUmeshCustomView(Setting.this.getParent(), SocialAuthAdapter.Provider.FACEBOOK);
				} else if (!pname.contains("android.gm")
						&& !pname.contains("com.SYRONIX.qrcode")
						&& !pname.contains("com.android.email")) {
					// Reached only for packages outside the email branch: every listed app gets the
					// text.
					Intent intent = new Intent();
					// Naming the exact component opens the picked app directly, with no second
					// chooser.
					intent.setComponent(new ComponentName(
							info.activityInfo.packageName,
							info.activityInfo.name));
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT,
							"Hello\n     I am using this amazing App to read & create all kind of QR Code & Bar Code."
									+ "\n\nTry this\nDownload from here\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode");
					startActivity(intent);
				}
				// EMAIL SENDING
				else
				{
					
					// Mail clients land here, and so does any package whose name contains
					// com.SYRONIX.qrcode. They get the message/rfc822 type plus a subject.
					Intent emailIntent = new Intent();
					emailIntent.setAction(Intent.ACTION_SEND);
					emailIntent.setComponent(new ComponentName(info.activityInfo.packageName,info.activityInfo.name));
					emailIntent.putExtra(Intent.EXTRA_TEXT,
							"Hello\n     I am using this amazing App to read & create all kind of QR Code & Bar Code."
									+ "\n\nTry this\nDownload from here\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode");
					emailIntent.putExtra(Intent.EXTRA_SUBJECT,
							"Hey! Check out this awesome App");
					// The message/rfc822 type is set last, and this intent carries a subject that
					// the plain-text path above does not.
					emailIntent.setType("message/rfc822");

					startActivity(emailIntent);
					
				}

			}
		});

		// requestWindowFeature must run before the dialog is shown, so the dialog is created,
		// stripped of its title and centred before show().
		Dialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.show();
	}	
	
	/**
	 * Multiplies by screen density and rounds half up, so the argument is treated as dp and the
	 * result is in pixels. For example, 50 at density 1.5 gives 75.5, which truncates to 75.
	 */
	public int GetDipsFromPixel(float pixels) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}

	public void MethodBack(View v) {
		// The cast throws ClassCastException if the parent is not a TabGroupActivity, and the
		// parent's back handling decides what closes.
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.onBackPressed();
	}

	public void MethodSoundSetting(View v) {

		// showDialog builds the dialog in onCreateDialog the first time an id is used, then reuses
		// it, calling onPrepareDialog on every show.
		showDialog(SOUND_ALERTDIALOG);

	}

	public void MethodClearHistory(View v) {
		showDialog(HISTORY_ALERTDIALOG);
	}

	public void MethodClearFavorite(View v) {
		showDialog(FAVORITE_ALERTDIALOG);
	}

	/**
	 * Runs for all three managed dialogs, not only the sound one. Each time any of them is shown,
	 * it ticks the list row whose position equals the stored sound index.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		AlertDialog prepare_sound_dialog = (AlertDialog) dialog;
		ListView list_radio = prepare_sound_dialog.getListView();
		list_radio.setItemChecked(AppSharedPreferences.getSoundSettingStatus(
				getApplicationContext(),
				AppSharedPreferences.SOUND_SETTING_STATUS), true);
	}

	/**
	 * Builds one header, "Sound", whose children are the seven SoundList names in order, so child
	 * positions equal stored sound indexes.
	 */
	private void prepareSoundListData() {
		soundlistDataHeader = new ArrayList<String>();
		soundlistDataChild = new HashMap<String, List<String>>();
		soundlistDataHeader.add("Sound");

		List<String> soundList = new ArrayList<String>();
			for (int i = 0; i < SoundList.length; i++) {
				soundList.add(SoundList[i]);
				selectedChecks.add(false);
			}
		soundlistDataChild.put(soundlistDataHeader.get(0), soundList);
	}

	/**
	 * One header mapped to the four period labels; the child position is later passed as the clear
	 * period index.
	 */
	private void prepareFavouriteListData() {
		favouritelistDataHeader = new ArrayList<String>();
		favouritelistDataChild = new HashMap<String, List<String>>();
		favouritelistDataHeader.add("Clear Favourites");

		List<String> favouriteList = new ArrayList<String>();
			for (int i = 0; i < FavoriteOptions.length; i++) {
				favouriteList.add(FavoriteOptions[i]);
			}
		favouritelistDataChild.put(favouritelistDataHeader.get(0), favouriteList);
	}

	/**
	 * Same shape as the favourite data, using HistoryOptions.
	 */
	private void prepareHistoryListData() {
		historylistDataHeader = new ArrayList<String>();
		historylistDataChild = new HashMap<String, List<String>>();
		historylistDataHeader.add("Clear History");

		List<String> historyList = new ArrayList<String>();
			for (int i = 0; i < HistoryOptions.length; i++) {
				historyList.add(HistoryOptions[i]);
			}
		historylistDataChild.put(historylistDataHeader.get(0), historyList);
	}
	
	/**
	 * One header with two children, where position 0 is SMS and 1 is Email, matching the share
	 * child-click branches.
	 */
	private void prepareShareListData()
	{
		sharelistDataHeader = new ArrayList<String>();
		sharelistDataChild = new HashMap<String, List<String>>();
		sharelistDataHeader.add("Share App With Friends");

		List<String> shareList = new ArrayList<String>();
			for (int i = 0; i < ShareOptions.length; i++) {
				shareList.add(ShareOptions[i]);
			}
		sharelistDataChild.put(sharelistDataHeader.get(0), shareList);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Returns null for an unknown id. Every builder uses QRCodeStaticData.ctx as its context.
		Dialog dialog = null;
		switch (id) {
		case FAVORITE_ALERTDIALOG:
			AlertDialog.Builder favoriteBuilder = new AlertDialog.Builder(
					QRCodeStaticData.ctx)
					.setTitle("Clear Favorite")
					.setItems(FavoriteOptions,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The 'which' argument contains the index
									// position of the selected item
									
									OpenOrCreateDB();
									// Checks the actual FavoriteTable row count, not the in-memory
									// list. Zero rows shows the info message; otherwise the picked
									// period index goes to the confirmation dialog.
									Cursor cursor = db.rawQuery(
											"select resultformat from FavoriteTable",
											null);
									if (cursor.getCount() == 0) {
										showAlertMessage("No records found! ");
									} else {

										showAlertMessage(FAVORITE_ALERTDIALOG,
												which, "Are you sure delete Favorites!");
									}
									// The cursor and database are closed here;
									// ClearFavoriteOperations reopens the database itself if the
									// user confirms.
									cursor.close();
	                                db.close();
									 
									
								}
							});

			dialog = favoriteBuilder.create();
			break;
		case HISTORY_ALERTDIALOG:
			AlertDialog.Builder historyBuilder = new AlertDialog.Builder(
					QRCodeStaticData.ctx)
					.setTitle("Clear History")
					.setItems(HistoryOptions,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The 'which' argument contains the index
									// position of the selected item

									OpenOrCreateDB();
									// Same check against HistoryTable before confirming a history
									// clear.
									Cursor cursor = db.rawQuery(
											"select resultformat from HistoryTable",
											null);
									if (cursor.getCount() == 0) {
										showAlertMessage("No records found! ");
									} else {

										showAlertMessage(HISTORY_ALERTDIALOG,
												which, "Are you sure delete History!");
									}
									cursor.close();
	                                db.close();
								
								}
							});
			dialog = historyBuilder.create();
			break;
			
			case SOUND_ALERTDIALOG:
				// The initial checked index of -1 means nothing is ticked at build time;
				// onPrepareDialog ticks the stored choice before each show.
				AlertDialog.Builder soundBuilder = new AlertDialog.Builder(
				QRCodeStaticData.ctx)
				.setTitle("Sound Setting")
				.setSingleChoiceItems(SoundList, -1,new DialogInterface.OnClickListener() 
				{
				@Override
				public void onClick(DialogInterface dialog, int which) {
				// A tap only previews and updates the field; saving is left to OK.
				selected_sound_id = which;
				// The ringer check gives the same preview rules as the sound list: sounds play
				// only when the ringer is normal, while choices 4 and 5 always vibrate.
				if (!IsRingerSilent()) {
				// The last preview's player is done with.
				if (mp != null)
					mp.release();
				if (which == 0) {
				mp = MediaPlayer.create(QRCodeStaticData.ctx,
				R.raw.beep_1); // you have to put application
				// context or; activity name
				mp.start();
				} else if (which == 1) {
				mp = MediaPlayer.create(QRCodeStaticData.ctx,
				R.raw.beep_2); // you have to put application
				// context or; activity name
				mp.start();
				} else if (which == 2) {
				mp = MediaPlayer.create(QRCodeStaticData.ctx,
				R.raw.camera_1); // you have to put application
				// context or; activity name
				mp.start();
				} else if (which == 3) {
				mp = MediaPlayer.create(QRCodeStaticData.ctx,
				R.raw.camera_2); // you have to put application
				// context or; activity name
				mp.start();
				} else if (which == 4) {
				vibr.vibrate(150);
				} else if (which == 5) {
				mp = MediaPlayer.create(QRCodeStaticData.ctx,
				R.raw.beep_1); // you have to put application
				// context or; activity name
				mp.start();
				vibr.vibrate(150);
				}
				} else {
				if (which == 4 || which == 5) {
					vibr.vibrate(150);
				}
				}
				}
				})

				.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				{
				public void onClick(DialogInterface dialog, int which) {
				// Only OK saves, and it saves the row that is ticked. Dismissing the dialog any
				// other way leaves the stored value unchanged.
				selected_sound_id = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
				AppSharedPreferences.setSoundSettingStatus(

				getApplicationContext(), AppSharedPreferences.SOUND_SETTING_STATUS, selected_sound_id);

				// The button label is refreshed to the new choice in the same format that onCreate
				// uses.
				btn_sound_setting
				.setText(Html
				.fromHtml("<font color='black'>Sound Setting</font>"
						+ "<font color='#A9D0F5'> ("
						+ SoundList[selected_sound_id]
								+ ")</font>"));
								dialog.dismiss();
								}
								});
							dialog = soundBuilder.create();
							break;
		}
		return dialog;

	}

	/**
	 * Treats both silent and vibrate ringer modes as silent, which is what suppresses sound
	 * previews above.
	 */
	public boolean IsRingerSilent() {
		AudioManager am = (AudioManager) this.getBaseContext()
				.getSystemService(Context.AUDIO_SERVICE);

		if ((am.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
				|| (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE))
			return true;
		else
			return false;
	}
	
	/**
	 * FAVORITE_ALERTDIALOG clears favourites; any other value clears history. choice is the
	 * period index 0-3, passed through to the clear method.
	 */
	public void showAlertMessage(final int option, final int choice,
			String message) {
		// Full-width, content-height, centred dialog with a transparent window background, so only
		// the inflated layout's own drawing shows.
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		Window window = helpBuilder.getWindow();
		window.setLayout(
				android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		LayoutInflater inflater = getLayoutInflater();
		View InternetAlertLayout = inflater.inflate(R.layout.alert_yes_no_setting, null);

		TextView tv_message = (TextView) InternetAlertLayout.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		
		TextView tv_head = (TextView) InternetAlertLayout.findViewById(R.id.textView1);
		tv_head.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));
		tv_message.setText(message);
		Button yes = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		yes.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		no.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

		helpBuilder.setContentView(InternetAlertLayout);
		helpBuilder.show();

		// Yes runs the clear, which shows its own result dialog, and then dismisses this one; the
		// listeners are attached after show() but before any tap can arrive.
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (option == FAVORITE_ALERTDIALOG) {
					ClearFavoriteOperations(choice);
				} else {
					ClearHistoryOperations(choice);
				}

				helpBuilder.dismiss();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				helpBuilder.dismiss();
			}
		});
	}
	/**
	 * One-button information dialog: the no button is hidden and the yes button is relabelled Ok,
	 * so the only action is to dismiss.
	 */
	public void showAlertMessage(String message) {

		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		Window window = helpBuilder.getWindow();
		window.setLayout(
				android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		LayoutInflater inflater = getLayoutInflater();
		View InternetAlertLayout = inflater.inflate(R.layout.show_alert_yes_no_type, null);

		TextView tv_message = (TextView) InternetAlertLayout.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_message.setText(message);
		Button ok = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		ok.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		ok.setText("Ok");
		no.setVisibility(View.GONE);

		helpBuilder.setContentView(InternetAlertLayout);
		helpBuilder.show();

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				helpBuilder.dismiss();
			}
		});

	}

	/**
	 * Opens or creates QRCode.sqlite and makes sure both tables exist with the same columns. The
	 * clear methods rely on the datetime column holding text that DateDifference can parse. The
	 * caller owns closing the static db afterwards.
	 */
	public void OpenOrCreateDB() {
		db = this.openOrCreateDatabase("QRCode.sqlite",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		db.setVersion(1);

		String historySql = "create table if not exists HistoryTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB)";
		db.execSQL(historySql);

		String favoriteSql = "create table if not exists FavoriteTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB)";
		db.execSQL(favoriteSql);
	}

	/**
	 * Accumulates deletions within one clear call; every reporting branch resets it to 0, so the
	 * next call starts from zero.
	 */
	int deleteCount = 0;
	boolean soundChecked = false;

	/**
	 * Maps the period index to a day limit (0, 7, 30) or, for 3, deletes every row. For example,
	 * with index 1 a row 3 days old gives 3 <= 7 and is deleted. With index 0, a row 20 hours old
	 * gives 0 and is deleted, while a row 30 hours old gives 1 and is kept.
	 */
	public void ClearHistoryOperations(int id) {

		int value = 0;
		if (id == 0) {
			value = 0;
		} else if (id == 1) {
			value = 7;
		} else if (id == 2) {
			value = 30;
		}
		
		 OpenOrCreateDB();
       if (id == 3) {
             // A where clause of "1" matches every row and makes delete return the number removed.
             deleteCount = db.delete("HistoryTable", "1", null);
       } else {
             // Reads every row's id and timestamp, then deletes matching rows one by one while the
             // cursor is still open.
             Cursor cursor = db.query("HistoryTable", new String[] { "rowid",
                          "datetime" }, null, null, null, null, null);
             if (cursor.moveToFirst()) {
                  do {
                        String rowid = cursor.getString(0).toString().trim();
                        String datetime = cursor.getString(1).toString().trim();
                        // A row whose datetime cannot be parsed is logged and skipped, so it is
                        // never deleted by a period-based clear.
                        try {
                              Log.i("Date :" + datetime, "Difference : "
                                          + DateDifference(datetime) + " value :" + value
                                          + " rowid : " + rowid);
                              if (DateDifference(datetime) <= value) {
                                    db.delete("HistoryTable", "rowid=?",
                                                new String[] { rowid });
                                    deleteCount++;
                              }
                        } catch (ParseException e) {
                              e.printStackTrace();
                        }

                  } while (cursor.moveToNext());
             }
             if (cursor != null && !cursor.isClosed()) {
                  cursor.close();
             }
       }

       // The database is closed before the service starts, and the service is started even when
       // nothing was deleted.
       db.close();
       Intent service = new Intent(this, ArrayListUpdateService.class);
       startService(service);
       // The wording picks singular for exactly one deleted row and plural for two or more.
       if (deleteCount == 0) {
             showAlertMessage("No Record Found");
             deleteCount = 0;
       } else if (deleteCount == 1) {
             showAlertMessage(deleteCount + " Record Deleted");
             deleteCount = 0;
       } else {
             showAlertMessage(deleteCount + " Records Deleted");
             deleteCount = 0;
       }
	}

	/**
	 * Same period-to-days rule and deletion loop as ClearHistoryOperations, applied to
	 * FavoriteTable.
	 */
	public void ClearFavoriteOperations(int id) {
		
		int value = 0;
		if (id == 0) {
			value = 0;
		} else if (id == 1) {
			value = 7;
		} else if (id == 2) {
			value = 30;
		}
		
		 OpenOrCreateDB();
	       if (id == 3) {
	             // Deletes all favourites and returns the number of rows removed.
	             deleteCount = db.delete("FavoriteTable", "1", null);
	       } else {

	             Cursor cursor = db.query("FavoriteTable", new String[] { "rowid",
	                          "datetime" }, null, null, null, null, null);
	             if (cursor.moveToFirst()) {
	                  do {
	                        String rowid = cursor.getString(0).toString().trim();
	                        String datetime = cursor.getString(1).toString().trim();
	                        try {
	                              Log.i("Date :" + datetime, "Difference : "
	                                          + DateDifference(datetime) + " value :" + value
	                                          + " rowid : " + rowid);
	                              // Rows whose whole-day age is at most the limit are removed; for
	                              // example, with a limit of 30, a 29-day-old favourite goes and a
	                              // 31-day-old one stays.
	                              if (DateDifference(datetime) <= value) {
	                                    db.delete("FavoriteTable", "rowid=?",
	                                                new String[] { rowid });
	                                    deleteCount++;
	                              }
	                        } catch (ParseException e) {
	                              e.printStackTrace();
	                        }

	                  } while (cursor.moveToNext());
	             }
	             if (cursor != null && !cursor.isClosed()) {
	                  cursor.close();
	             }
	       }

	       db.close();
	       Intent service = new Intent(this, ArrayListUpdateService.class);
	       // Started after every favourite clear, matching the history path.
	       startService(service);
	       if (deleteCount == 0) {
	             showAlertMessage("No Record Found");
	             deleteCount = 0;
	       } else if (deleteCount == 1) {
	             showAlertMessage(deleteCount + " Record Deleted");
	             deleteCount = 0;
	       } else {
	             showAlertMessage(deleteCount + " Records Deleted");
	             deleteCount = 0;
	       }
		
	}

	/**
	 * Returns the whole days from oldDate to now, truncated toward zero; oldDate must be in the
	 * default date-time format that the rows are stored in, else ParseException is thrown. Both
	 * times are rendered through the "MMM dd,yyyy  hh:mm:ss a" pattern and parsed back, which
	 * drops milliseconds.
	 */
	public int DateDifference(String oldDate) throws ParseException {

		SimpleDateFormat dfDate = new SimpleDateFormat(
				"MMM dd,yyyy  hh:mm:ss a");

		// The current time takes the same format-and-parse round trip as the stored value, so both
		// end up in the same pattern with seconds precision before being compared.
		String nowFormatted = dfDate.format(DateFormat.getDateTimeInstance().parse(DateFormat
				.getDateTimeInstance().format(new Date())));
		// Parsed with the default-locale date-time format, so a stored string must match the
		// device's current default format or ParseException is thrown.
		String oldFormatted = dfDate.format(DateFormat.getDateTimeInstance().parse(oldDate));
		java.util.Date oldParsed = null;
		java.util.Date nowParsed = null;

		try {
			// Re-parsing both strings with the single pattern gives two Date values whose
			// difference covers whole seconds only.
			oldParsed = dfDate.parse(oldFormatted);
			nowParsed = dfDate.parse(nowFormatted);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The int cast truncates. For example, two times 36 hours apart give 1.
		int diffInDays = (int) ((nowParsed.getTime() - oldParsed.getTime()) / DateUtils.DAY_IN_MILLIS);
		return diffInDays;

	}

}
