/*
 * Builds a calendar event from typed text and picked start and end times, then turns it into a QR
 * code and a calendar entry. The two date buttons and two time buttons open dialogs whose shared
 * listeners rewrite the compact stamps startDateTime and endDateTime, each laid out as eight date
 * digits, T, four time digits and 00Z. MethodCreate checks the input, writes a VEVENT text into
 * QRCodeStaticData, draws the QR bitmap from it, opens CreateQRCode and hands a calendar edit
 * intent to the parent activity. Saving to favorites and mail sharing read the bitmap and text
 * that MethodCreate leaves behind, so they depend on it having run first.
 */
package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.ArrayListUpdateService;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;
import com.SYRONIX.socialshare.ResponseListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;

/**
 * Runs as a child of a TabGroupActivity, which MethodCreate reaches through getParent. The date,
 * time and stamp fields below are shared between the listeners built in onCreate and the action
 * methods, so each pick changes what the next step reads.
 */
public class CalendarEvent extends Activity

{
	Button btn_title;
	/**
	 * Static handle set by OpenOrCreateDB and closed again at the end of SaveToFavorites.
	 */
	public static SQLiteDatabase db;
	EditText et_what, et_where, et_description;
	TextView tv_calender_header, tv_calenderevent_header, tv_to, tv_from,
			tv_what, tv_where, tv_description;
	Button btn_date_pick1, btn_time_pick1, btn_date_pick2, btn_time_pick2,
			qr_title;
	/**
	 * The two ids passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	ImageView qr_image;
	Bitmap bitmap;
	ImageButton img_btn_share;
	ViewSwitcher switcher;
	DatePickerDialog.OnDateSetListener pDateSetListener;
	TimePickerDialog.OnTimeSetListener timePickerListener;
	/**
	 * pYear, pMonth (0-based, as Calendar returns it), pDay, hour and minute hold the last picked
	 * values of either side, not one set per side.
	 */
	private int pYear;
	private int pMonth;
	private int pDay, hour, minute;
	/**
	 * Set by each of the four picker handlers just before showDialog; the shared listeners compare
	 * against it to tell the start side from the end side.
	 */
	public static View selectedDateView;
	private Date startDate = new Date();
	private Date endDate = new Date();
	/**
	 * Gives the label shown on the date buttons: weekday, month name, day and year.
	 */
	SimpleDateFormat dfDate = new SimpleDateFormat("EEE, MMM d, yyyy");

	public String startHour, endHour;
	public String startYear, startMonth, startDay, endYear, endMonth, endDay,
			startDateTime, endDateTime, startMinute, endMinute;
	/**
	 * The T and the Z are quoted literals, so the stamp carries no zone and parsing reads it in
	 * the device's default zone even though it ends in Z.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");

	@Override
	public void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_event);
		et_what = (EditText) findViewById(R.id.et_what);
		et_what.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_where = (EditText) findViewById(R.id.et_where);
		et_where.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		et_description = (EditText) findViewById(R.id.et_description);
		et_description.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

		tv_what = (TextView) findViewById(R.id.tv_what);
		tv_what.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));
		tv_where = (TextView) findViewById(R.id.tv_where);
		tv_where.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));
		tv_to = (TextView) findViewById(R.id.tv_to);
		tv_to.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_from.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));
		tv_description = (TextView) findViewById(R.id.tv_description);
		tv_description.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));

		btn_date_pick1 = (Button) findViewById(R.id.btn_date_pick1);
		btn_time_pick1 = (Button) findViewById(R.id.btn_time_pick1);
		btn_date_pick2 = (Button) findViewById(R.id.btn_date_pick2);
		btn_time_pick2 = (Button) findViewById(R.id.btn_time_pick2);
		img_btn_share=(ImageButton)findViewById(R.id.img_btn_share);
		
		tv_calender_header = (TextView) findViewById(R.id.tv_event_details);
		tv_calender_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
		java.text.DateFormat defaultFormat = DateFormat.getDateTimeInstance();
		String now = defaultFormat.format(new Date());
		// Round-trips the current time through the default date-time text, read back by the same
		// format, to get a millisecond value. df.format accepts that long because format(Object)
		// takes any Number.
		long dt = defaultFormat.parse(now, new java.text.ParsePosition(0)).getTime();

		// Both date buttons start on today's date.
		btn_date_pick1.setText(df.format(dt));
		btn_date_pick1.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		btn_date_pick2.setText(df.format(dt));
		btn_date_pick2.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

		// Both stamps start at the current local minute with seconds fixed at 00.
		final Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);
		String apend_mont, cmpmnt, cmphr, cmpmnth, cmpday;
		
		// Number of digits of each value, used to decide on zero padding
		int monthlength = (int) (Math.log10(pMonth+1) + 1);

		// pDay runs from 1 to 31, so log10 gives a fraction below 1 for days 1 to 9 and between 1
		// and 2 for 10 to 31; the cast then yields 1 or 2, and day 7 is written "07".
		int daylength = (int) (Math.log10(pDay) + 1);

		// Minute 0 or 7 has one digit, so it is written "00" or "07"; minute 45 stays "45".
		int minutelength = String.valueOf(minute).length();

		int hourlength = String.valueOf(hour).length();

		cmpmnt = "" + minute;
		cmphr = "" + hour;
		if (minutelength == 1) {
			cmpmnt = "0" + minute;
		} else {
			cmpmnt = "" + minute;
		}

		if (hourlength == 1) {
			cmphr = "0" + hour;
		} else {
			cmphr = "" + hour;
		}
		// pMonth is 0-based, so the written month is pMonth+1: index 8 gives 9, which has one
		// digit and becomes "09".
		if (monthlength == 1) {
			apend_mont = String.valueOf(pMonth+1);
			cmpmnth = "0" + apend_mont;
		} else {
			apend_mont = String.valueOf(pMonth+1);
			cmpmnth = "" + apend_mont;
		}

		if (daylength == 1) {
			cmpday = "0" + pDay;
		} else {
			cmpday = "" + pDay;
		}

		// With hour 9 and minute 5 the time part is T090500Z after the date digits. Start and end
		// are equal here, so the order check in MethodCreate passes until one side moves earlier.
		startDateTime = "" + pYear + cmpmnth + cmpday + "T" + cmphr + cmpmnt
				+ "00Z";
		endDateTime = "" + pYear + cmpmnth + cmpday + "T" + cmphr + cmpmnt
				+ "00Z";

		System.out.println("start time " + startDateTime);
		// The time buttons show the 12-hour text from updateTime, while the stamps keep 24-hour
		// digits.
		btn_time_pick1.setText(updateTime(hour, minute));
		btn_time_pick1.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		btn_time_pick2.setText(updateTime(hour, minute));
		btn_time_pick2.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

		switcher = (ViewSwitcher) findViewById(R.id.profileSwitcher);

		pDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				pYear = year;
				pMonth = monthOfYear;
				pDay = dayOfMonth;
				// Unpadded M/d/yyyy text with a trailing space, used only to build the button
				// label through Date.parse.
				StringBuilder date = new StringBuilder().append(pMonth + 1)
						.append("/").append(pDay).append("/").append(pYear)
						.append(" ");

				int monthlength = (int) (Math.log10(pMonth + 1) + 1);

				int daylength = (int) (Math.log10(pDay) + 1);

				String Month = String.valueOf(pMonth+1);
				String cmpmonth;
				if (monthlength == 1) {

					cmpmonth = "0" + String.valueOf(pMonth+1);
				} else {
					cmpmonth = String.valueOf(pMonth+1);
				}
				String cmpday;
				if (daylength == 1) {

					cmpday = "0" + String.valueOf(pDay);
				} else {
					cmpday = String.valueOf(pDay);
				}
				String cmpdate = cmpday + "-" + cmpmonth + "-" + pYear;

				System.out.println("selected date is " + cmpdate);
				System.out.println("lengt is " + monthlength);

				// Unpadded M-d-yyyy text; the MM-dd-yyyy parse below still reads one-digit fields
				// because each dash ends the number before it.
				StringBuilder cmp_date = new StringBuilder().append(pMonth + 1)
						.append("-").append(pDay).append("-").append(pYear);
				// Date.parse returns milliseconds as a long, which dfDate.format accepts as a
				// Number.
				String d = dfDate
						.format(Date.parse(date.toString()));
				
				Date pickedDate = null;
				// Parses the date alone, so pickedDate falls at midnight.
				SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
				try {
					pickedDate = formatter.parse(cmp_date.toString());
				} catch (ParseException e) {
					// On a parse error pickedDate stays null and is stored as startDate or endDate
					// as it is.
					e.printStackTrace();
				}
				System.out.println("date is " + pickedDate);
				// The stamp keeps its own side's hour and minute and takes the newly picked day.
				if (selectedDateView == btn_date_pick1) {
					btn_date_pick1.setText(d);
				
					startDate = pickedDate;

					startYear = "" + pYear;
					startMonth = "" + cmpmonth;
					startDay = "" + cmpday;
					// Hour and minute sit at indexes 9-10 and 11-12, after the eight date digits
					// and the T; a stamp whose time part is 0930 gives "09" and "30".
					startHour = startDateTime.substring(9, 11);
					startMinute = startDateTime.substring(11, 13);
					startDateTime = startYear + startMonth + startDay + "T"
							+ startHour + startMinute + "00Z";
					System.out.println("Start date is "
							+ String.valueOf(startDate));
				} else {
					// Any view other than btn_date_pick1 updates the end side.
					btn_date_pick2.setText(d);
					endDate = pickedDate;
					endYear = "" + pYear;
					endMonth = "" + cmpmonth;
					endDay = "" + cmpday;
					// Same slicing as the start side, so the end stamp keeps its own time.
					endHour = endDateTime.substring(9, 11);
					endMinute = endDateTime.substring(11, 13);
					endDateTime = endYear + endMonth + endDay + "T" + endHour
							+ endMinute + "00Z";

					System.out.println("End date is "
							+ String.valueOf(endDate));
				}
			}
		};

		// One listener serves both time buttons. It rebuilds the stamp for the chosen side from
		// the chosen hour and minute plus that side's own date.
		timePickerListener = new TimePickerDialog.OnTimeSetListener() {
	        // Fires after either time dialog closes; selectedDateView decides which side changes.
	        public void onTimeSet(TimePicker view, int selectedHour,
	                int selectedMinute) {
	            hour = selectedHour;
	            minute = selectedMinute;
	            System.out.println("time hour is "+hour+" "+minute);
	            String cmpmnt,cmphr;
				String Month = String.valueOf(pMonth+1);
	            // set current time into textview
				if (selectedDateView == btn_time_pick1) {
					// A start pick also sets the end button's label to the same time, matching the
					// end stamp change below.
					btn_time_pick1.setText(updateTime(hour, minute));
					btn_time_pick2.setText(updateTime(hour, minute));
					int minutelength = String.valueOf(minute).length();

					int hourlength = String.valueOf(hour).length();

					cmpmnt = "" + minute;
					cmphr = "" + hour;
					// Hour 7 and minute 5 become "07" and "05", so the time part always has four
					// digits.
					if (minutelength == 1) {
						cmpmnt = "0" + minute;
					} else {
						cmpmnt = "" + minute;
					}

					if (hourlength == 1) {
						cmphr = "0" + hour;
					} else {
						cmphr = "" + hour;
					}
					
					// The date digits come from the existing stamp, so a time pick never moves the
					// day.
					startYear = startDateTime.substring(0, 4);
					startMonth = startDateTime.substring(4, 6);
					startDay = startDateTime.substring(6, 8);
					startHour = "" + cmphr;
					startMinute = "" + cmpmnt;
					startDateTime = startYear + startMonth + startDay + "T"
							+ startHour + startMinute + "00Z";
					// The end stamp takes the time its button now shows.
					endDateTime = endDateTime.substring(0, 9) + startHour
							+ startMinute + "00Z";

				} else {
					
					// An end pick changes only the end side; the start stamp and button keep their
					// values.
					btn_time_pick2.setText(updateTime(hour, minute));
					int minutelength = String.valueOf(minute).length();

					int hourlength = String.valueOf(hour).length();

					cmpmnt = "" + minute;
					cmphr = "" + hour;
					if (minutelength == 1) {
						cmpmnt = "0" + minute;
					} else {
						cmpmnt = "" + minute;
					}

					if (hourlength == 1) {
						cmphr = "0" + hour;
					} else {
						cmphr = "" + hour;
					}
					// Same slicing as the start branch: only the hour and minute digits are
					// replaced.
					endYear = endDateTime.substring(0, 4);
					endMonth = endDateTime.substring(4, 6);
					endDay = endDateTime.substring(6, 8);
					endHour = "" + cmphr;
					endMinute = "" + cmpmnt;

					endDateTime = endYear + endMonth + endDay + "T" + endHour
							+ endMinute + "00Z";
				}
	          
	        }


			
	    };
		

	}

	public void MethodBack(View v) {
		finish();
	}

	/**
	 * Validation order is: an empty description is rejected first, then an end before the
	 * start. Only after both checks pass is anything written to QRCodeStaticData.
	 */
	public void MethodCreate(View v) {
		// Hide the virtual keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Hides the keyboard using the window token of the tapped view.
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Get the user entered data
		et_what = (EditText) findViewById(R.id.et_what);
		et_where = (EditText) findViewById(R.id.et_where);
		et_description = (EditText) findViewById(R.id.et_description);
		btn_date_pick1 = (Button) findViewById(R.id.btn_date_pick1);
		btn_time_pick1 = (Button) findViewById(R.id.btn_time_pick1);
		btn_date_pick2 = (Button) findViewById(R.id.btn_date_pick2);
		btn_time_pick2 = (Button) findViewById(R.id.btn_time_pick2);

		// Trimmed, so a description made only of spaces counts as empty and is rejected.
		String title = et_what.getText().toString().trim();
		String location = et_where.getText().toString().trim();
		String description = et_description.getText().toString().trim();
		btn_date_pick1.getText().toString().trim();
		btn_date_pick2.getText().toString().trim();
		btn_time_pick1.getText().toString().trim();
		btn_time_pick2.getText().toString().trim();

		if (description.equals("")) {
			showAlertMessage("Please add event details!");
		}
		// The stamps have a fixed width, so their text order is their time order.
		else if (endDateTime.compareTo(startDateTime) < 0) {
			showAlertMessage("The start date must be before end date");
		}

		else {
			// An empty title falls back to "New Event", used in the QR text, the title button and
			// the calendar intent.
			if (title.equals("")) {
				title = "New Event";
			}

			QRCodeStaticData.qr_title = title;

			QRCodeStaticData.qr_contents = "";
			QRCodeStaticData.qr_contents = QRCodeStaticData.qr_contents
					+ "Title : " + title;
			if (location.equals("")) {
			} else {
				QRCodeStaticData.qr_contents = QRCodeStaticData.qr_contents
						+ "\nLocation : " + location;
			}

			// qr_contents ends up as this VEVENT block alone; an empty location still gives a bare
			// LOCATION: line.
			QRCodeStaticData.qr_contents = "BEGIN:VEVENT\nSUMMARY:" + title
					+ "\n" + "LOCATION:" + location + "\n" + "DESCRIPTION:"
					+ description + "\n" + "DTSTART:" + startDateTime + "\n"
					+ "DTEND:" + endDateTime + "\n" + "END:VEVENT";

			// Stored with the entry when SaveToFavorites later inserts it.
			QRCodeStaticData.qr_category = "Calendar Event";

			DateFormat dateFormatFinal = new SimpleDateFormat(
					"MM-dd-yyyy hh:mm a");
			Date stdt = null, endt = null;
			try {
				// Both stamps go back through dateFormat, so they must keep the layout built
				// above. On a parse error nothing opens.
				stdt = dateFormat.parse(startDateTime);
				endt = dateFormat.parse(endDateTime);
			} catch (ParseException e1) {
				e1.printStackTrace();
				showAlertMessage("The event's date could not be read");
				return;
			}

			// The parsed dates supply the millisecond values for the beginTime and endTime extras
			// below.
			Calendar stca = Calendar.getInstance();
			Calendar enca = Calendar.getInstance();
			stca.setTime(stdt);
			enca.setTime(endt);

			System.out.println(startDateTime);
			System.out.println(endDateTime);
			// ACTION_EDIT with the event item type asks a calendar app to open its event editor
			// prefilled with these extras.
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra("title", title);
			intent.putExtra("eventLocation", location);
			intent.putExtra("description", description);

			GregorianCalendar calDate = new GregorianCalendar();
			calDate.setTime(new Date());

			intent.putExtra("beginTime", stca.getTimeInMillis());
			intent.putExtra("endTime", enca.getTimeInMillis());

			// Create QR Code...
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			qr_image = (ImageView) findViewById(R.id.img_qr);
			qr_title = (Button) findViewById(R.id.btn_title);
			tv_calenderevent_header = (TextView) findViewById(R.id.tv_qrcode);
			tv_calenderevent_header.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

			// Set Typeface
			qr_title.setText(QRCodeStaticData.qr_title);
			qr_title.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));

			// CreateQR reads the qr_contents set above, so it must run after it; when encoding
			// fails it returns null, leaving both the image and qr_bmp empty.
			Bitmap bmp = CreateQR();
			// Draw the Bitmap on the template...
			qr_image.setImageBitmap(bmp);
			QRCodeStaticData.qr_bmp = bmp;

			// Redirect to create QR Code...
			Intent createintent = new Intent(getParent(), CreateQRCode.class);
			// The QR screen starts from this activity first, then the calendar editor starts
			// through the parent activity.
			startActivity(createintent);
			parentActivity.startActivity(intent);

		}

	}

	/**
	 * Each of these four handlers records its button in selectedDateView before opening the
	 * dialog; without that the listeners would update the wrong side.
	 */
	public void MethodStartDate(View v) {
		selectedDateView = btn_date_pick1;
		showDialog(DATE_DIALOG_ID);

	}

	public void MethodStartTime(View v) {
		selectedDateView = btn_time_pick1;
		showDialog(TIME_DIALOG_ID);

	}

	public void MethodeEndDate(View v) {
		selectedDateView = btn_date_pick2;
		showDialog(DATE_DIALOG_ID);

	}

	public void MethodeEndTime(View v) {
		selectedDateView = btn_time_pick2;
		showDialog(TIME_DIALOG_ID);

	}

	/**
	 * Activity-managed dialogs are built here once per id and reused by later showDialog calls, so
	 * the seed values below apply when each dialog is first created.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:

			// Built on QRCodeStaticData.ctx, not on this activity.
			dialog = new DatePickerDialog(QRCodeStaticData.ctx,
					pDateSetListener, pYear, pMonth, pDay);
			break;
		case TIME_DIALOG_ID:
			// false asks for a 12-hour picker, matching the labels from updateTime.
			dialog = new TimePickerDialog(QRCodeStaticData.ctx, timePickerListener, hour, minute, false);
			break;
		
		}
		return dialog;
	}

	/**
	 * Values 0 to 9 get a leading zero; 10 and above are returned as they are.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	// Used to convert 24hr format to 12hr format with AM/PM values
	public String updateTime(int hours, int mins) {

		String timeSet = "";
		// Hour 13 gives 1 PM, 0 gives 12 AM, 12 gives 12 PM; minutes are padded but hours are not,
		// so 9 and 5 give "9:05 AM".
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12)
			timeSet = "PM";
		else
			timeSet = "AM";

		String minutes = "";
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		// Append in a StringBuilder
		String aTime = new StringBuilder().append(hours).append(':')
				.append(minutes).append(" ").append(timeSet).toString();

		return aTime;
	}

	/**
	 * Shows a one-button message dialog: the shared yes/no layout has its no button hidden and its
	 * yes button relabeled Ok, which only dismisses.
	 */
	public void showAlertMessage(final String message) {
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = helpBuilder.getWindow();
		// Full width and centered; the transparent window background lets the layout's own
		// background show.
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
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
		ok.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {
				helpBuilder.dismiss();
			}

		});

	}

	/**
	 * Encodes qr_contents into a square QR bitmap with a requested side of display width minus 60
	 * pixels, so a 720-pixel-wide display asks for 660.
	 */
	public Bitmap CreateQR() {
		MultiFormatWriter writer = new MultiFormatWriter();
		// The QR holds the event text as it is, so scanners read it as a calendar event.
		String finaldata = QRCodeStaticData.qr_contents;
		BitMatrix bm = null;

		try {
			bm = writer.encode(finaldata, BarcodeFormat.QR_CODE,
					getWindowManager().getDefaultDisplay().getWidth() - 60,
					getWindowManager().getDefaultDisplay().getWidth() - 60);
		} catch (WriterException e) {
			// Too much text for a QR code: no bitmap.
			e.printStackTrace();
			return null;
		}

		// The bitmap takes the matrix's own size rather than the requested one.
		int width = bm.getWidth();
		int height = bm.getHeight();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			// Row-major layout: the pixel at (x, y) sits at y*width+x, matching the stride of
			// width given to setPixels.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = bm.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE;
			}
		}

		// Kept in the bitmap field, which SaveToFavorites compresses.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

	public void MethodSave(View v) {
		SaveToFavorites();
	
	
	}
	
	public void MethodeShare(View v) {
		// Sharing needs an active, connected network; otherwise only an alert is shown.
		if (isOnline()) {
			popup();
		}

		else {
			showAlertMessage("Please Check Your Internet\nConnection");
		}
	}
	
	
	/**
	 * Shows a full-screen share panel over this activity; each choice or any tap on the layout
	 * closes it.
	 */
	public void popup() {
		// Inflate the popup_layout.xml
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.share_popup,
				null);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// Initialization of all controls of the layout
		Button btnDismiss = (Button) popupView
				.findViewById(R.id.buttonCancel);
		btnDismiss.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		RelativeLayout mainLayout = (RelativeLayout) popupView
				.findViewById(R.id.mainPopupLayout);
		final ImageView facebook = (ImageView) popupView
				.findViewById(R.id.imageViewFacebook);
		final ImageView twitter = (ImageView) popupView
				.findViewById(R.id.imageViewTwitter);
		final ImageView mail = (ImageView) popupView
				.findViewById(R.id.imageViewMail);

		// Set Animation for the background layout
		popupView.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animator));

		// A background drawable is set so touches outside the window can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// Set touch listener for the cancel button and the whole layout of the
		// popup
		btnDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// A tap anywhere on the panel's main layout closes it, like the cancel button.
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Set touch listener for all the sharing buttons.
		// The events call the sharing functions.
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareWith(Provider.FACEBOOK);
				popupWindow.dismiss();
			}
		});
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareWith(Provider.TWITTER);
				popupWindow.dismiss();
			}
		});
		mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareWithMail();
				popupWindow.dismiss();
			}
		});

		// Display the PopupWindow
		popupWindow.showAtLocation(img_btn_share, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * getActiveNetworkInfo gives null when no network is active, which counts as offline.
	 */
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0, 1 and 2 are the values matched in onOptionsItemSelected.
		menu.add(0, 0, 0, "Facebook").setIcon(R.drawable.facebook_logo);

		menu.add(0, 1, 1, "Twitter").setIcon(R.drawable.twitter_logo);

		menu.add(0, 2, 2, "Gmail").setIcon(R.drawable.email_logo);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Ids 0 and 1 share and return true; any other id, including 2, sends mail and returns the
		// result of the superclass.
		switch (item.getItemId()) {
		case 0:
			ShareWith(Provider.FACEBOOK);

			break;

		case 1:
			ShareWith(Provider.TWITTER);
			break;

		default:
			ShareWithMail();
			return super.onOptionsItemSelected(item);

		}


		return true;
	}
	
	/**
	 * Mails the QR bitmap as an attached PNG file, with qr_contents appended to the message text.
	 */
	public void ShareWithMail() {
		// Save the bitmap and send mail
		File mFile = savebitmap(QRCodeStaticData.qr_bmp);
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("application/image");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Somebody Shared an important information using Amazing QR app");
		emailIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Hey! I just created this QR Code using Awesome -Amazing QR- QR & Barcode reader App."
								+ "\nTry this"
								+ "\nDownload from here"
								+ "\nhttps://play.google.com/store/apps/details?id=com.SYRONIX.qrcode\n\n"
								+ QRCodeStaticData.qr_contents);

		// The mail goes without the image when it could not be written.
		if (mFile != null)
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
	
	/**
	 * Writes the bitmap as qrcode.png at the external storage root, so each call replaces the file
	 * from the one before. Any failure, including a null bitmap, makes it return null.
	 */
	private File savebitmap(Bitmap bmp) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		OutputStream outStream = null;
		File file = new File(extStorageDirectory, "qrcode" + ".png");
		// An existing file is deleted before the new one is opened.
		if (file.exists()) {
			file.delete();
			file = new File(extStorageDirectory, "qrcode" + ".png");
		}

		try {
			outStream = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}
	
	/**
	 * Builds a new adapter on each call and stores it in QRCodeStaticData. Both providers are
	 * registered whatever name is passed; the chosen one goes to enableUmeshCustomView along with
	 * this activity.
	 */
	public void ShareWith(Provider name) {
		/**
		 * Update the SocialAuthAdapter and call the respective network
		 */
		
		QRCodeStaticData.adapter = new SocialAuthAdapter(new ResponseListener());
		QRCodeStaticData.adapter.addProvider(Provider.FACEBOOK,
				R.drawable.facebook);
		QRCodeStaticData.adapter.addProvider(Provider.TWITTER,
				R.drawable.twitter);
		QRCodeStaticData.adapter.addCallBack(Provider.TWITTER,
				"http://www.callback.example");
		QRCodeStaticData.adapter.enableUmeshCustomView(this, name);
	}
	
	/**
	 * Reads the bitmap field, which only CreateQR sets, so a QR code must have been created on
	 * this screen first.
	 */
	public void SaveToFavorites() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect; compression runs before the
		// duplicate check, even when nothing is inserted.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] img_byteArray = stream.toByteArray();

		OpenOrCreateDB();
		// A duplicate is a row with the same format label, title and content; image and category
		// are not compared.
		Cursor cursor = db.query("FavoriteTable", new String[] {
				"resultformat", "title", "content" },
				"resultformat=? AND title=? AND content=?", new String[] {
						"QRCode Information", QRCodeStaticData.qr_title,
						QRCodeStaticData.qr_contents }, null, null, null, null);
		// Inserts only when no matching row exists, so saving the same event twice reports it as
		// already present.
		if (cursor.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("resultformat", "QRCode Information");
			values.put("datetime", DateFormat.getDateTimeInstance().format(
					new Date()));
			values.put("title", QRCodeStaticData.qr_title);
			values.put("content", QRCodeStaticData.qr_contents);
			values.put("image", img_byteArray);
			values.put("qr_category", QRCodeStaticData.qr_category);
			db.insert("FavoriteTable", null, values);
			Log.e("Saved in Favorite...", "content :"
					+ QRCodeStaticData.qr_contents);

			Intent intent = new Intent(CalendarEvent.this,
					ArrayListUpdateService.class);
			// Starts ArrayListUpdateService after each insert.
			startService(intent);

			showAlertMessage("Succesfully saved data in favorites!");
		} else {
			showAlertMessage("Aleary exist!");
		}
		// The cursor and database are closed on both branches; the next save reopens them through
		// OpenOrCreateDB.
		cursor.close();
		db.close();

	}
	
	/**
	 * Opens the app database, creating it if needed. The table is created only when it does not
	 * exist, so an existing table keeps its columns; a new one has the qr_category column that
	 * SaveToFavorites fills.
	 */
	public void OpenOrCreateDB() {
		db = openOrCreateDatabase("QRCode.sqlite",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		// The version is set to 1 on every open.
		db.setVersion(1);

		String sql = "create table if not exists FavoriteTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,resultformat VARCHAR,datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB,qr_category VARCHAR)";

		db.execSQL(sql);

	}


}
