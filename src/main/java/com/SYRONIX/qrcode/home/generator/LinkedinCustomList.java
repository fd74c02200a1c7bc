/*
 * Adapts parallel title and value vectors to list rows, one row per title, with the title in bold
 * and the value in the regular font.
 */
package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;

import java.util.Vector;

public class LinkedinCustomList extends ArrayAdapter<String>{

	private final Activity context;
	Vector ProfileTitle = new Vector();
	Vector ProfileTitleValue = new Vector();
	
	public LinkedinCustomList (Activity context,  Vector title, Vector value) {

		// The title vector backs the adapter, so the row count is its size; the value vector must
		// hold at least as many entries or elementAt throws.
		super(context, R.layout.linkedin_list_row_item, title);
		this.context = context;
		ProfileTitle = title;
		ProfileTitleValue = value;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();

		// Each call inflates its own row and fills it from both vectors at the same position,
		// pairing title i with value i.
		View rowView = inflater.inflate(R.layout.linkedin_list_row_item, null,
				true);

		TextView Title = (TextView) rowView.findViewById(R.id.tv_title);
		Title.setTypeface(FontTypeFace.getFontBold(context));
		TextView Value = (TextView) rowView.findViewById(R.id.tv_value);
		Value.setTypeface(FontTypeFace.getFontRegular(context));
		
		// title of profile from vector
		Title.setText(ProfileTitle.elementAt(position).toString());
		
		// title of profile value from vector
		Value.setText(ProfileTitleValue.elementAt(position).toString());
		
		return rowView;
	}
}
