/*
 * Builds the main screen as four tabs, Home, Favorite, History and About, each hosting its own
 * activity group, and restyles the tab strip so the selected tab stands out. onCreate creates the
 * specs, adds them in that order, then gives every title the white 15sp font from assets. The
 * change listener repeats the same reset-then-highlight pass on every switch. The TabHost and the
 * Home spec sit in static fields, so other classes can reach them once onCreate has run.
 */
package com.SYRONIX.qrcode;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.SYRONIX.qrcode.about.AboutTabGroup;
import com.SYRONIX.qrcode.favorite.FavoriteTabGroup;
import com.SYRONIX.qrcode.history.HistoryTabGroup;
import com.SYRONIX.qrcode.home.HomeTabGroup;

public class MainTabHost extends TabActivity{
	
	/**
	 * Set in onCreate and read by the change listener; null until this activity has been created.
	 */
	public static TabHost tabHost;
	public static TabHost.TabSpec home;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tabhost_layout); 
        
		tabHost = getTabHost();
		
		tabHost.getTabWidget().setDividerDrawable(null);
		tabHost.getTabWidget().setBackgroundResource(R.drawable.top_bar_bg_i3);
		
		home = tabHost.newTabSpec("Home");
		home.setIndicator("Home", getResources().getDrawable(R.drawable.home_icon_i3));
		Intent homeIntent = new Intent(this, HomeTabGroup.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.setContent(homeIntent);
		
		// The spec held in history is the Favorite tab, and scan_history below is the History tab;
		// a tab's index follows the addTab order, not these names.
		TabSpec history = tabHost.newTabSpec("Favorite");
		history.setIndicator("Favorite", getResources().getDrawable(R.drawable.favorite_icon_i3));
		Intent historyIntent = new Intent(this, FavoriteTabGroup.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		history.setContent(historyIntent);
		
		TabSpec scan_history = tabHost.newTabSpec("History");
		scan_history.setIndicator("History", getResources().getDrawable(R.drawable.hostory_icon_i3));
		Intent scanHistoryIntent = new Intent(this, HistoryTabGroup.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		scan_history.setContent(scanHistoryIntent);
		
		TabSpec about = tabHost.newTabSpec("About");
		about.setIndicator("About", getResources().getDrawable(R.drawable.about_icon_i3));
		Intent aboutIntent = new Intent(this, AboutTabGroup.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		about.setContent(aboutIntent);
		
		/** Add all the Tabs to TabHost */
		tabHost.addTab(home);
		tabHost.addTab(history);
		tabHost.addTab(scan_history);
		tabHost.addTab(about);
		
		// Indices 0 to 3 match the four addTab calls above, so these children exist only after all
		// tabs are added.
		tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
		tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.TRANSPARENT);
		tabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.TRANSPARENT);
		tabHost.getTabWidget().getChildAt(3).setBackgroundColor(Color.TRANSPARENT);		
		
		// Loaded once here and captured by the listener, so every tab switch reuses the same
		// Typeface.
		final Typeface typeface_regular = Typeface.createFromAsset(getAssets(), "AGENCYR_1.TTF");
		for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
		{
		   // android.R.id.title is the label inside the indicator built by setIndicator(label,
		   // icon); the cast relies on that default layout.
		   TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); 
		   tv.setTextColor(Color.parseColor("#ffffff"));
		   tv.setTextSize(15);
		   
		   tv.setTypeface(typeface_regular);
		}
		
		
		// At start-up the current tab is the first one added, Home, so it gets the selected
		// background before any change happens.
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_bar_selected);
		
		TextView footer = (TextView)tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
		footer.setTextColor(Color.parseColor("#FFFFFF"));
		footer.setTextSize(15);
		footer.setTypeface(typeface_regular);
		
		Activity activity = getCurrentActivity();
		System.out.println("current activity "+activity.toString());
		
		 // Each switch first resets all tabs to the plain style, then marks only the new current
		 // tab; without the reset, earlier selected tabs would keep the highlight.
		 tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			 @Override
			 public void onTabChanged(String tabId) {

				tabHost.getCurrentTab();
					for(int i=0;i<tabHost.getTabWidget().getChildCount();i++){
						    
						tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
						
						TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); 
						tv.setTextColor(Color.parseColor("#ffffff"));
						tv.setTextSize(15);
						tv.setTypeface(typeface_regular);
					}
					
					tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_bar_selected);
					TextView footer = (TextView)tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
					footer.setTextColor(Color.parseColor("#FFFFFF"));
					footer.setTextSize(15);
					footer.setTypeface(typeface_regular);
			}
		});
	}

}
