/*
 * Lists saved favourites from a local SQLite table as rows in a TableLayout, with an edit mode
 * that reveals a delete icon on each row. GetFavoriteFromDB reads FavoriteTable newest first into
 * the shared list FavouriteHistoryArraylist.ArrayList_favorite_items, and ShowFavorite builds one
 * row per entry, starting at count. onCreate does not query the database, so the screen first
 * shows whatever the shared list already holds. A row's view id is its position in that list.
 * Tapping a row opens FavoriteDetails through the parent tab group. A confirmed delete animates
 * the row, removes the record by rowid, reloads the list and redraws the table.
 */
package com.SYRONIX.qrcode.favorite;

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
import android.view.ViewGroup;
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

public class Favorite extends Activity{

	/**
	 * Shared handle that OpenOrCreateDB assigns and each caller closes after its query or delete,
	 * so every database use reopens the file.
	 */
	public static SQLiteDatabase db;
	TableLayout tl;
	TextView favourite_header;
	TextView no_records_text;
	/**
	 * Static, and read only while rows are built, so changing it has no effect until the table is
	 * redrawn.
	 */
	public static boolean edit_status=false;
	/**
	 * Index of the next list entry ShowFavorite will draw; it must be reset to 0 before a redraw,
	 * or the loop skips entries that are already counted.
	 */
	int count=0;
	/**
	 * Position of the last tapped or deleted row, taken from the row's view id.
	 */
	public static int id;
	private Handler mHandler;
	
	/**
	 * Cleared in onCreate, but the rows are drawn from the list in FavouriteHistoryArraylist, not
	 * from this one.
	 */
	public static ArrayList<Map<String,String>> ArrayList_favorite_items=new ArrayList<Map<String,String>>();
	ImageButton btn_edit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		
		btn_edit=(ImageButton)findViewById(R.id.btn_edit);
		Typeface typeface_regular = Typeface.createFromAsset(getAssets(), "AGENCYR_1.TTF");
		
		favourite_header=(TextView)findViewById(R.id.tv_fovorite);
		no_records_text=(TextView)findViewById(R.id.noRecordsText);
		no_records_text.setTypeface(typeface_regular);
		favourite_header.setTypeface(typeface_regular);
		tl=(TableLayout)findViewById(R.id.table_favorite_items);
		tl.setPadding(0, 8, 0, 20);
		
		edit_status=false;
		ArrayList_favorite_items.clear();
		ShowFavorite();
		
		// Created after ShowFavorite, but it is used only from delete clicks, which can happen
		// only after onCreate returns.
		mHandler = new Handler();
		
	}
	
	
	// edit button will be clicked
	public void MethodEdit(View v)
	{
		// Both branches flip the mode, swap the button image and redraw from index 0, because a
		// delete icon's visibility is decided only when its row is built.
		if(edit_status)
		{
			edit_status=false;
			btn_edit.setImageResource(R.drawable.edit_button);
			tl.removeAllViewsInLayout();
			tl=(TableLayout)findViewById(R.id.table_favorite_items);
			tl.setPadding(0, 8, 0, 20);
			count=0;
			ShowFavorite();
		}
		else
		{
			edit_status=true;
			btn_edit.setImageResource(R.drawable.done_button);
			tl.removeAllViewsInLayout();
			tl=(TableLayout)findViewById(R.id.table_favorite_items);
			tl.setPadding(0, 8, 0, 20);
			count=0;
			ShowFavorite();
		}
	}
	
	public void GetFavoriteFromDB()
	{
		OpenOrCreateDB();
		// Ordering by rowid DESC puts the newest record first, and row ids follow this order;
		// results are appended to the shared list without clearing it, so callers clear it
		// beforehand.
		Cursor cursor = db.query("FavoriteTable", new String[] {"rowid","resultformat","datetime","title","content","qr_category"}, null, null, null, null, "rowid DESC");
		if (cursor.moveToFirst()) {
            do {
            	String str_rowid      = cursor.getString(0).toString().trim();
                String str_resultformat  = cursor.getString(1).toString().trim();
                String str_datetime 	 = cursor.getString(2).toString().trim();
                String str_title  	 = cursor.getString(3).toString().trim();
                String str_content 	 = cursor.getString(4).toString().trim();
                String str_qr_category    = cursor.getString(5).toString().trim();
                
                FavouriteHistoryArraylist.ArrayList_favorite_items.add(put_favorite_data(str_rowid,str_resultformat,str_datetime,str_title,str_content,str_qr_category));
            } while (cursor.moveToNext());
        }
		 // Both the cursor and the database are closed here, leaving db closed after every load.
		 if (cursor != null && !cursor.isClosed())
		 {
			 cursor.close();
		 }
		 db.close();  
	}
	
	private HashMap<String, String> put_favorite_data(String rowid, String resultformat,String datetime
        , String title, String content,String qr_category) 
	{
   		  // These keys are the ones ShowFavorite and ConfirmDelete read back.
   		  HashMap<String, String> favorite_map = new HashMap<String, String>();

   		 favorite_map.put("rowid", rowid);
		 favorite_map.put("resultformat", resultformat);
		 favorite_map.put("datetime", datetime);
		 favorite_map.put("title", title);
		 favorite_map.put("content", content);
		 favorite_map.put("qr_category", qr_category);
   		  
   		  return favorite_map;
	 } 
	
	public void OpenOrCreateDB()
	{
		// create table if not exists lets the first call on a fresh install make the table, and
		// later calls leave it untouched; the image column is never read in this class.
		db = openOrCreateDatabase("QRCode.sqlite",SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY, null);
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(true);
		db.setVersion(1);
		
		String sql = "create table if not exists FavoriteTable(rowid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,resultformat VARCHAR," +
		"datetime VARCHAR, title VARCHAR,content VARCHAR,image BLOB,qr_category VARCHAR)";
		db.execSQL(sql);
	}
	
	public void ShowFavorite()
	{
		System.out.println("List Size "+FavouriteHistoryArraylist.ArrayList_favorite_items.size());
		// An empty list shows the no-records text and the loop below adds no rows.
		if(FavouriteHistoryArraylist.ArrayList_favorite_items.size()>0)
			no_records_text.setVisibility(View.GONE);
		else
			no_records_text.setVisibility(View.VISIBLE);
		
		while(count < FavouriteHistoryArraylist.ArrayList_favorite_items.size())
		{
			final TableRow tr_favorite = new TableRow(this);
			// The id equals the list index, and ConfirmDelete also uses it as the child index in
			// tl; that holds only while tl has exactly one child per list entry, in list order.
			tr_favorite.setId(count);
			tr_favorite.setGravity(Gravity.CENTER_HORIZONTAL);
			tr_favorite.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			// Both typefaces are loaded again from assets for every row.
			Typeface typeface_bold = Typeface.createFromAsset(getAssets(), "AGENCYB_0.TTF");
			Typeface typeface_regular = Typeface.createFromAsset(getAssets(), "AGENCYR_1.TTF");
			View FavoriteItem =  getLayoutInflater().inflate(R.layout.favourites_list_item, null);
			TextView title=(TextView)FavoriteItem.findViewById(R.id.tv_title);
			title.setTypeface(typeface_regular);
			TextView content=(TextView)FavoriteItem.findViewById(R.id.tv_contents);
			content.setTypeface(typeface_bold);
			TextView date=(TextView)FavoriteItem.findViewById(R.id.tv_date);
			date.setTypeface(typeface_regular);
			ImageView img_delete=(ImageView)FavoriteItem.findViewById(R.id.img_delete);
			if(!edit_status)
				img_delete.setVisibility(View.GONE);
			
			// The sizes follow the display width; for example, a 480 px screen gives the item a
			// minimum width of 460 and each text a maximum width of 390.
			FavoriteItem.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth()-20);
			title.setMaxWidth(getWindowManager().getDefaultDisplay().getWidth()-90);
			content.setMaxWidth(getWindowManager().getDefaultDisplay().getWidth()-90);
			date.setMaxWidth(getWindowManager().getDefaultDisplay().getWidth()-90);
			
			// Product barcode
			if(FavouriteHistoryArraylist.ArrayList_favorite_items.get(count).get("title").equals("Product"))
			{
				title.setText("URL - Product (Barcode)");
				content.setText("http://scan.me/products/upc-a:"+FavouriteHistoryArraylist.ArrayList_favorite_items.get(count).get("content"));
			}
			else
			{
				title.setText(FavouriteHistoryArraylist.ArrayList_favorite_items.get(count).get("title"));
		        content.setText(FavouriteHistoryArraylist.ArrayList_favorite_items.get(count).get("content"));
			}
			
			date.setText(FavouriteHistoryArraylist.ArrayList_favorite_items.get(count).get("datetime"));
	        
			tr_favorite.addView(FavoriteItem);
			tl.addView(tr_favorite,new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			// count moves on before the listeners are set, but the listeners read the row's own
			// id, so each row keeps its own index.
			count++;
			
			//on click of each row in favorite list
			tr_favorite.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg) {
					
					id=tr_favorite.getId();
					// The details screen is started as a child of the parent tab group, and id is
					// set just before it starts.
					Intent favorite_details=new Intent(Favorite.this.getParent(),FavoriteDetails.class);
					((TabGroupActivity)Favorite.this.getParent()).startChildActivity("FavoriteDetails", favorite_details);
				}
				
			});
			
			// Image button Delete
			img_delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg) {
					
					id=tr_favorite.getId();
					ConfirmDelete("Alert\nAre you sure?",id);
					
				}
				
			});
		}
	}
	
	public void ConfirmDelete(String message,final int index)
	{
		// Built on the context stored by the tab group in QRCodeStaticData, not on this activity.
		final Dialog helpBuilder = new Dialog(QRCodeStaticData.ctx);
		helpBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window=helpBuilder.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		View InternetAlertLayout = getLayoutInflater().inflate(R.layout.alert_yes_no_setting, null);
		TextView tv_head=(TextView)InternetAlertLayout.findViewById(R.id.textView1);
		tv_head.setTypeface(FontTypeFace.getFontBold(getApplicationContext()));
		TextView tv_message=(TextView)InternetAlertLayout.findViewById(R.id.tv_alert_message);
		tv_message.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		tv_message.setText(message);
		Button yes=(Button)InternetAlertLayout.findViewById(R.id.btn_yes);
		yes.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		Button no=(Button)InternetAlertLayout.findViewById(R.id.btn_no);
		no.setTypeface(FontTypeFace.getFontRegular(getApplicationContext()));
		 
		helpBuilder.setContentView(InternetAlertLayout);
		helpBuilder.show();
		yes.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                helpBuilder.dismiss();
                tl.getChildAt(index).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.sunset));
                // Removal waits 550 ms so the animation can play on the row before it leaves the
                // table.
                mHandler.postDelayed(new Runnable(){
					public void run() 
					{
						Log.i("Index", " : "+index);
						tl.removeViewAt(index);
						// The shared list is still unchanged at this point, so index still points
						// at the entry whose row was just removed.
						String rowid=FavouriteHistoryArraylist.ArrayList_favorite_items.get(index).get("rowid");
						// db connection to delete row from the list
						OpenOrCreateDB();
						db.delete("FavoriteTable", "rowid=?", new String[]{rowid});
						db.close();
						
						Log.e("item deleted  from Favorite", "Rowid : "+rowid);
						// Reloading the list, clearing the table and resetting count redraws from
						// scratch, so ids match list positions again; for example, deleting the
						// third of five rows leaves four rows with ids 0 to 3.
						FavouriteHistoryArraylist.ArrayList_favorite_items.clear();
						GetFavoriteFromDB();
						tl.removeAllViewsInLayout();
						tl=(TableLayout)findViewById(R.id.table_favorite_items);
						tl.setPadding(0, 8, 0, 20);
						count=0;
						ShowFavorite();
					}
				}, 550);
            }
        });
		no.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                // Choosing no only closes the dialog; the row and the record stay as they were.
                helpBuilder.dismiss();
                
            }
        });
	}
	
}
