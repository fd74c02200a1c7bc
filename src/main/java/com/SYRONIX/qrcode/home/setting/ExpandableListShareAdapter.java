/*
 * Reuses ExpandableListAdapter with the share group and child layouts and the share icons, and
 * takes the header icon state from Setting.childClickedShare.
 */
package com.SYRONIX.qrcode.home.setting;

import android.content.Context;

import com.SYRONIX.qrcode.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the share app list.
 */
public class ExpandableListShareAdapter extends ExpandableListAdapter {

    public ExpandableListShareAdapter(Context context, List<String> listDataHeader,
                                      HashMap<String, List<String>> listChildData) {
        // The child layout is list_item_share, so its text view must carry the id
        // list_item_share_text.
        super(context, listDataHeader, listChildData, R.layout.list_group_share,
                R.layout.list_item_share, R.id.list_item_share_text, R.drawable.share_icon,
                R.drawable.share_icon_hover);
    }

    @Override
    boolean isOpen() {
        return Setting.childClickedShare;
    }
}
