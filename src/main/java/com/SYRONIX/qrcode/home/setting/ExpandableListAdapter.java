/*
 * Builds an expandable list from header titles and a map of child lists keyed by those titles.
 * Views are inflated only when no recycled view is passed in; otherwise the recycled view is
 * filled again. The group layout, child layout, child text id and both icons are fixed by the
 * constructor, so the subclasses change only those and the flag isOpen reads. The header icon
 * follows isOpen() rather than the isExpanded argument, so every group of one adapter shows the
 * same icon.
 */
package com.SYRONIX.qrcode.home.setting;

import android.content.Context;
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

/**
 * Adapter for the clear favourites list, and the base of the history and share lists. Headers
 * come from _listDataHeader, and each header's children from _listDataChild under that header.
 * The header icon turns to its hover form while the group is open.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    /**
     * Must hold a list for every header, because getChild and getChildrenCount use the lookup
     * directly.
     */
    private HashMap<String, List<String>> _listDataChild;
    private final int _groupLayout, _childLayout, _childTextId, _icon, _hoverIcon;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        // Favourites defaults: the favourite group layout, the shared list_item child and the
        // clear-favourites icons.
        this(context, listDataHeader, listChildData, R.layout.list_group_favourite,
                R.layout.list_item, R.id.lblListItem, R.drawable.clear_favorites,
                R.drawable.clear_favorites_hover);
    }

    /**
     * Package-private, for the history and share subclasses.
     */
    ExpandableListAdapter(Context context, List<String> listDataHeader,
                          HashMap<String, List<String>> listChildData, int groupLayout,
                          int childLayout, int childTextId, int icon, int hoverIcon) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this._groupLayout = groupLayout;
        this._childLayout = childLayout;
        this._childTextId = childTextId;
        this._icon = icon;
        this._hoverIcon = hoverIcon;
    }

    /** Whether this list's group is open, as Setting's expand and collapse listeners record it. */
    boolean isOpen() {
        return Setting.childClickedFavorite;
    }

    public Object getChild(int groupPosition, int childPosititon) {
        // The header text is the key, so two equal headers share one child list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which matches hasStableIds returning false.
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(_childLayout, null);
        }
        // The id comes from the constructor, so each child layout needs its own text view under
        // that id.
        TextView txtListChild = (TextView) convertView.findViewById(_childTextId);
        txtListChild.setTypeface(FontTypeFace.getFontRegular(_context));
        txtListChild.setText((String) getChild(groupPosition, childPosition));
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
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(_groupLayout, null);
        }
        // These two ids are fixed here, so every group layout passed in must contain lblListHeader
        // and imageView1.
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(FontTypeFace.getFontBold(_context));
        lblListHeader.setText((String) getGroup(groupPosition));
        ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
        // Chosen again each time the group is drawn, so the icon changes only when the list
        // redraws after the flag changes.
        image.setImageResource(isOpen() ? _hoverIcon : _icon);
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so that child clicks reach the list's listener.
        return true;
    }
}
