/*
 * Supplies rows to an expandable list for the sound setting, with one group per header string and,
 * under each, the child strings stored in the map under that header. Each row view is inflated
 * once and then reused whenever the list passes a recycled view back. Both row builders read
 * static state on Setting each time they draw: the selected child index decides the check mark and
 * childClicked decides the header text. The list must therefore be redrawn after those change
 * before the new state shows.
 */
package com.SYRONIX.qrcode.home.setting;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SYRONIX.qrcode.R;
import com.SYRONIX.qrcode.staticdata.FontTypeFace;

import java.util.HashMap;
import java.util.List;

public class ExpandableListSoundAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles

    /**
     * Child lists keyed by header text. Every header in _listDataHeader needs an entry here, or
     * getChild and getChildrenCount throw NullPointerException on the missing list.
     */
    private HashMap<String, List<String>> _listDataChild;
    String _selectedSound;
    int _selected_sound_id;

    public ExpandableListSoundAdapter(Context context, List<String> listDataHeader,
                                      HashMap<String, List<String>> listChildData,String selectedSound,int selected_sound_id) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this._selectedSound = selectedSound;
        this._selected_sound_id = selected_sound_id;

    }

    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The check mark follows Setting.selected_sound_id. With it at 2, only the row at child
     * position 2 shows the image and every other row hides it. Both branches set visibility
     * because a reused view may still carry an earlier state. INVISIBLE rather than GONE keeps the
     * image's space in the layout.
     */
    public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_checked, null);
        }
        System.out.println("child tag"+" child "+ childPosition);

        convertView.setTag("child "+childPosition);
        TextView txtListChild = (TextView) convertView.findViewById(R.id.list_item_text_child);
        txtListChild.setTypeface(FontTypeFace.getFontRegular(_context));
        ImageView soundCheckImage = (ImageView) convertView.findViewById(R.id.checkImageView);
        soundCheckImage.setTag("imageTag "+childPosition);
        // This line indexes Setting.selectedChecks by child position, so that list needs at least
        // as many entries as there are children or get throws.
        System.out.println("check position " + Setting.selectedChecks.get(childPosition));
        System.out.println("Selected sound id "+_selected_sound_id);
        if (childPosition==Setting.selected_sound_id){
            System.out.println("Image visibility "+soundCheckImage.getTag()+" "+soundCheckImage.getVisibility());
            soundCheckImage.setVisibility(View.VISIBLE);
        }else {
            soundCheckImage.setVisibility(View.INVISIBLE);
        }

        txtListChild.setText(childText);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        System.out.println("Group tag name "+getGroup(groupPosition).toString());

        convertView.setTag(getGroup(groupPosition).toString());
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        ImageView soundImage = (ImageView) convertView.findViewById(R.id.imageView1);
        lblListHeader.setTypeface(FontTypeFace.getFontBold(_context));


        // While Setting.childClicked is set, the header shows only its title with the highlighted
        // icon. Otherwise it appends the current sound name in a light blue span, as "Sound
        // Setting (name)". The title text is fixed and does not use headerTitle.
        if (Setting.childClicked){
            lblListHeader.setText(Html.fromHtml("<font color='black'>Sound Setting</font>"));
            soundImage.setImageResource(R.drawable.sound_icon_hover);
        }else {
            lblListHeader.setText(Html.fromHtml("<font color='black'>Sound Setting</font>" + "<font color='#A9D0F5'>" + " ("+_selectedSound+")" +"</font>"));
            soundImage.setImageResource(R.drawable.sound_icon);
        }
        return convertView;
    }

    /**
     * Ids are just positions, so they are not stable across data changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning true lets the expandable list deliver clicks on child rows.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
