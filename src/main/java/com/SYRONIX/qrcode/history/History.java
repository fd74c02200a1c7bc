/*
 * Shows the saved scan history as a table of rows built from the shared static list in
 * FavouriteHistoryArraylist, which GetHistoryFromDB fills from the SQLite HistoryTable, newest
 * entry first. Each rebuild clears the table, resets count to 0 and calls ShowHistory, which
 * appends one row per list entry starting at count. The edit button toggles a static flag that
 * shows or hides each row's delete icon. Tapping a row stores its list index in the static id and
 * opens HistoryDetails through the parent TabGroupActivity. Deleting asks for confirmation, fades
 * the row, then removes the database row, reloads the list and rebuilds the table.
 */
package com.SYRONIX.qrcode.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.TabGroupActivity;
import com.SYRONIX.qrcode.staticdata.FavouriteHistoryArraylist;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;
import com.SYRONIX.qrcode.staticdata.QRCodeStaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class History extends Activity {

	/**
	 * Created at the end of onCreate; the delete path posts through it so the database work runs
	 * after the fade animation has had time to play.
	 */
	private Handler mHandler;

	public static ArrayList<Map<String, String>> ArrayList_history_items = new ArrayList<Map<String, String>>();

	ImageButton btn_edit;
	/**
	 * Index of the next list entry ShowHistory will render, also used as that row's view id, so it
	 * must be reset to 0 before every full rebuild or the loop renders nothing or only the tail of
	 * the list.
	 */
	int count = 0;
	TableLayout tl;
	/**
	 * List position of the last tapped row, copied from the row's view id, which equals its index
	 * in the shared history list.
	 */
	public static int id;
	TextView history_header, no_records_text;
	/**
	 * Shared handle, reassigned by every OpenOrCreateDB call and closed by the caller when its
	 * query or delete finishes.
	 */
	public static SQLiteDatabase db;
	/**
	 * Decides whether rows show their delete icon; static, so onCreate forces it back to false for
	 * each new instance.
	 */
	public static boolean edit_status = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.history);

		Typeface typeface_regular = Typeface.createFromAsset(getAssets(),
				"AGENCYR_1.TTF");

		btn_edit = (ImageButton) findViewById(R.id.btn_edit);

		history_header = (TextView) findViewById(R.id.tv_history);

		no_records_text = (TextView) findViewById(R.id.noRecordsText);
		no_records_text.setTypeface(typeface_regular);

		history_header.setTypeface(typeface_regular);

		tl = (TableLayout) findViewById(R.id.table_history_items);
		tl.setPadding(0, 8, 0, 20);
		// Start outside edit mode with delete icons hidden, then render whatever the shared list
		// currently holds.
		edit_status = false;
		ArrayList_history_items.clear();
		ShowHistory();

		mHandler = new Handler();
	}

	/**
	 * Both branches rebuild the table identically and differ only in the new flag value and button
	 * image; the rebuild is needed because delete-icon visibility is fixed when each row is
	 * inflated.
	 */
	public void MethodEdit(View v) {
		if (edit_status) {
			edit_status = false;
			btn_edit.setImageResource(R.drawable.edit_button);
			tl.removeAllViewsInLayout();
			tl = (TableLayout) findViewById(R.id.table_history_items);
			tl.setPadding(0, 8, 0, 20);
			count = 0;
			ShowHistory();

		} else {
			edit_status = true;
			btn_edit.setImageResource(R.drawable.done_button);
			tl.removeAllViewsInLayout();
			tl = (TableLayout) findViewById(R.id.table_history_items);
			tl.setPadding(0, 8, 0, 20);
			count = 0;
			ShowHistory();
		}
	}

	/**
	 * Appends to the shared list without clearing it, so callers clear it first or entries repeat;
	 * rowid DESC puts the newest scan at index 0, and an empty table leaves the list unchanged.
	 */
	public void GetHistoryFromDB() {

		OpenOrCreateDB();

		Cursor cursor = db.query("HistoryTable", new String[] { "rowid", // Rowid
				"resultformat", // Result Format
				"datetime", // Date and Time
				"title", // Title
				"content" // Content
		}, null, null, null, null, "rowid DESC");

		if (cursor.moveToFirst()) {
			do {
				// Get the results and store them in a array
				String rowid = cursor.getString(0).toString().trim();
				String resultformat = cursor.getString(1).toString().trim();
				String datetime = cursor.getString(2).toString().trim();
				String title = cursor.getString(3).toString().trim();
				String content = cursor.getString(4).toString().trim();

				FavouriteHistoryArraylist.ArrayList_history_items
						.add(put_history_data(rowid, resultformat, datetime,
								title, content));

			} while (cursor.moveToNext());

		}
		// The cursor is closed before the database because it reads through that connection.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		db.close();

	}

	/**
	 * Keys match the column names, and ShowHistory and the delete handler read entries back by
	 * these same keys.
	 */
	private HashMap<String, String> put_history_data(String rowid,
			String resultformat, String datetime, String title, String content) {
		HashMap<String, String> history_map = new HashMap<String, String>();
		history_map.put("rowid", rowid);
		history_map.put("resultformat", resultformat);
		history_map.put("datetime", datetime);
		history_map.put("title", title);
		history_map.put("content", content);
		return history_map;
	}

	/**
	 * Each call opens the file, creating it if absent, and creates HistoryTable only when missing,
	 * so it can run before every access.
	 */
	public void OpenOrCreateDB() {
		db = openOrCreateDatabase("QRCode.sqlite",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		db.setVersion(1);
		String sql = "create table if not exists HistoryTable("
				+ "rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "resultformat VARCHAR," + "datetime VARCHAR, "
				+ "title VARCHAR," + "content VARCHAR," + "image BLOB)";
		db.execSQL(sql);

	}

	public void ShowHistory() {

		// An empty list shows the placeholder text and the loop below adds no rows.
		if (FavouriteHistoryArraylist.ArrayList_history_items.size() > 0)
			no_records_text.setVisibility(View.GONE);
		else
			no_records_text.setVisibility(View.VISIBLE);
		// Renders entries from count to the end; after a reset to 0 that is the whole list in
		// stored order, newest first.
		while (count < FavouriteHistoryArraylist.ArrayList_history_items.size()) {
			final TableRow tr_history = new TableRow(this); // create a new
															// table row for
															// each history
															// item
			tr_history.removeAllViews();
			// The row id is the entry's list index, which both click handlers read back to find
			// the entry and the table child.
			tr_history.setId(count);
			tr_history.setGravity(Gravity.CENTER_HORIZONTAL);
			tr_history.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			// SetElementsToLayout For Objects Here...
			Typeface typeface_bold = Typeface.createFromAsset(getAssets(),
					"AGENCYB_0.TTF");
			Typeface typeface_regular = Typeface.createFromAsset(getAssets(),
					"AGENCYR_1.TTF");

			View HistoryItem = getLayoutInflater().inflate(
					R.layout.history_list_items, null); // create a view from
														// the list items ll
			HistoryItem.refreshDrawableState();

			TextView title = (TextView) HistoryItem.findViewById(R.id.tv_title); // Get
			// the Title
			title.setTypeface(typeface_bold);
			TextView content = (TextView) HistoryItem
					.findViewById(R.id.tv_contents); // Get the Contents
			content.setTypeface(typeface_bold);
			TextView date = (TextView) HistoryItem.findViewById(R.id.tv_date); // Get
																				// The
																				// DateTime
			date.setTypeface(typeface_regular);

			ImageView img_delete = (ImageView) HistoryItem
					.findViewById(R.id.img_delete); // Get the delete imageview
			// Outside edit mode the icon is gone, so it takes no space and cannot be tapped.
			if (edit_status == false) {
				img_delete.setVisibility(View.GONE);
			}

			// Sizes follow the display width, for example on a 480-pixel-wide display the item is
			// at least 460 wide and each text line at most 390.
			HistoryItem.setMinimumWidth(getWindowManager().getDefaultDisplay()
					.getWidth() - 20);
			title.setMaxWidth(getWindowManager().getDefaultDisplay().getWidth() - 90);
			content.setMaxWidth(getWindowManager().getDefaultDisplay()
					.getWidth() - 90);
			date.setMaxWidth(getWindowManager().getDefaultDisplay().getWidth() - 90);

			if (FavouriteHistoryArraylist.ArrayList_history_items.get(count)
					.get("title").equals("Product")) {
				// Product code results are shown as a product URL instead of
				// the raw code

				title.setText("URL - Product (Barcode)");
				content.setText("http://scan.me/products/upc-a:"
						+ FavouriteHistoryArraylist.ArrayList_history_items.get(
								count).get("content"));
			} else {
				title.setText(FavouriteHistoryArraylist.ArrayList_history_items
						.get(count).get("title"));
				content.setText(FavouriteHistoryArraylist.ArrayList_history_items
						.get(count).get("content"));
			}

			date.setText(FavouriteHistoryArraylist.ArrayList_history_items.get(
					count).get("datetime")); // set the date and time to the date
												// text

			tr_history.addView(HistoryItem); // add the list items to the table
												// row
			tl.addView(tr_history, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); // add
																			// the
																			// table
																			// row
																			// to
																			// the
																			// layout
			count++;

			// The parent must be a TabGroupActivity, since the cast is unconditional; the details
			// screen runs as a child inside that tab.
			tr_history.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					id = tr_history.getId();
					Intent history_details = new Intent(getParent(),
							HistoryDetails.class);
					((TabGroupActivity) getParent()).startChildActivity(
							"HistoryDetails", history_details);

				}
			});

			// Passes the row's list index, which is also its child position in the table.
			img_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					id = tr_history.getId();
					ConfirmDelete("Alert\nAre you sure?", id);
				}
			});
		}
	}

	/**
	 * index must be both the table child position and the list position; this holds because rows
	 * are added in list order from 0 after each rebuild.
	 */
	public void ConfirmDelete(String message, final int index) {

		// Creating the delete confirmation PopUp Window
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = helpBuilder.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		// Creating view object for custom dialog
		View InternetAlertLayout = getLayoutInflater().inflate(
				R.layout.alert_yes_no_setting, null);

		// Setting Header
		TextView tv_head = (TextView) InternetAlertLayout
				.findViewById(R.id.textView1);
		tv_head.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));

		// Setting Alert Message
		TextView tv_message = (TextView) InternetAlertLayout
				.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace
				.getFontRegular(getApplicationContext()));
		tv_message.setText(message);

		// Button and its properties
		Button yes = (Button) InternetAlertLayout.findViewById(R.id.btn_yes);
		yes.setTypeface(FontTypeFace.getFontRegular(getApplicationContext())); // to
																				// set
																				// custom
																				// typeface
		Button no = (Button) InternetAlertLayout.findViewById(R.id.btn_no);
		no.setTypeface(FontTypeFace.getFontRegular(getApplicationContext())); // to
																				// set
																				// custom
																				// typeface

		helpBuilder.setContentView(InternetAlertLayout);

		helpBuilder.show();

		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				helpBuilder.dismiss();
				// Only the fade starts here; removal waits 550 ms so the animation is visible.
				tl.getChildAt(index).startAnimation(
						AnimationUtils.loadAnimation(getApplicationContext(),
								R.anim.sunset));
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.i("Index", " : " + index);
						// The view goes first, but the list is still unchanged, so the same index
						// still finds the matching rowid below.
						tl.removeViewAt(index);

						String rowid = FavouriteHistoryArraylist.ArrayList_history_items
								.get(index).get("rowid");

						OpenOrCreateDB();
						db.delete("HistoryTable", "rowid=?",
								new String[] { rowid });
						db.close();
						Log.e("item deleted  from History", "Rowid : " + rowid);
						
						// After the delete, the list is reloaded from the database and the table
						// rebuilt from 0, so row ids match the new positions.
						FavouriteHistoryArraylist.ArrayList_history_items
								.clear();
						GetHistoryFromDB();
						tl.removeAllViewsInLayout();
						tl = (TableLayout) findViewById(R.id.table_history_items);
						tl.setPadding(0, 8, 0, 20);
						count = 0;
						ShowHistory();
					}

				}, 550);

				
			}
		});

		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog; the row, list and database stay as they were.
				helpBuilder.dismiss();
			}
		});
	}
}
