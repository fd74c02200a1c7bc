/*
 * Reuses ExpandableListAdapter with the history group layout and the clear-history icons, and
 * takes the header icon state from Setting.childClickedHistory.
 */
package com.SYRONIX.qrcode.home.setting;

import android.content.Context;

import com.SYRONIX.qrcode.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the clear history list.
 */
public class ExpandableListHistoryAdapter extends ExpandableListAdapter {

    /**
     * Child rows share list_item and lblListItem with the favourites list.
     */
    public ExpandableListHistoryAdapter(Context context, List<String> listDataHeader,
                                        HashMap<String, List<String>> listChildData) {
        super(context, listDataHeader, listChildData, R.layout.list_group_history,
                R.layout.list_item, R.id.lblListItem, R.drawable.clear_history,
                R.drawable.clear_history_hover);
    }

    @Override
    boolean isOpen() {
        return Setting.childClickedHistory;
    }
}
