/*
 * Supplies the generator rows. Each call inflates a new generator_list_item row, sets the name at
 * that position from web in the regular font, and sets the icon at the same position from imageId.
 */
package com.SYRONIX.qrcode.home.generator;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;

/**
 * Generator rows: the name at a position and the icon at the same position of the image array.
 */
public class CustomList extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] web;
	/**
	 * The row count comes from web, which is passed to the superclass, so imageId must be at least
	 * as long as web.
	 */
	private final Integer[] imageId;

	public CustomList(Activity context, String[] web, Integer[] imageId) {
		super(context, R.layout.generator_list_item, web);
		this.context = context;
		this.web = web;
		this.imageId = imageId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on every call; the convertView passed in is not reused.
		View rowView = inflater.inflate(R.layout.generator_list_item, null, true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		txtTitle.setTypeface(FontTypeFace.getFontRegular(context));
		txtTitle.setText(web[position]);

		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
		imageView.setImageResource(imageId[position]);
		return rowView;
	}
}
