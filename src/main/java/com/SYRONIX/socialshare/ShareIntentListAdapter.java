/*
 * Turns the ResolveInfo array of share targets into rows of the given layout. A row shows the
 * app's label and icon only when the label exactly matches one of six fixed names. For any other
 * app the label, icon and separator are hidden; the row stays in the list but shows none of them.
 */
package com.SYRONIX.socialshare;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;

public class ShareIntentListAdapter extends ArrayAdapter {

	Activity context;
	/**
	 * The same array passed to the superclass, kept so getView can read ResolveInfo fields by
	 * position.
	 */
	Object items[];
	int layoutId;
	boolean[] arrows;
	

	public ShareIntentListAdapter(Activity context, int textViewResourceId,
			Object[] objects) {
		super(context, textViewResourceId, objects);

		this.context = context;
		this.items = objects;
		this.layoutId = textViewResourceId;
		

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on each call; convertView is not used.
		View row = inflater.inflate(layoutId, null);

		TextView label = (TextView) row.findViewById(R.id.text1);

		ImageView image = (ImageView) row.findViewById(R.id.logo);

		RelativeLayout relLay_main = (RelativeLayout) row
				.findViewById(R.id.main_relLay);

		RelativeLayout relLay = (RelativeLayout) row.findViewById(R.id.relLay);

		RelativeLayout relLay_seprator = (RelativeLayout) row
				.findViewById(R.id.relLay_seprator);

		String appName = ((ResolveInfo) items[position]).activityInfo.applicationInfo
				.loadLabel(context.getPackageManager()).toString();

		Log.e("appName", "appName-" + appName);

		// The match is exact and case-sensitive. Example: "Gmail" gets its label and icon, while
		// "gmail" or "Mail" gets neither.
		if (appName.equals("Messaging") || appName.equals("WhatsApp")
				|| appName.equals("Facebook") || appName.equals("Gmail")
				|| appName.equals("Twitter") || appName.equals("Email")) {
			label.setText(appName);

			image
					.setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo
							.loadIcon(context.getPackageManager()));
		} else {
			label.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			relLay_seprator.setVisibility(View.GONE);
		}

		return (row);
	}

}
