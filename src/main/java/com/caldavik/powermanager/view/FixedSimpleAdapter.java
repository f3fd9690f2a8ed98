/*
 * Passes its data, row layout and key-to-view mapping unchanged to SimpleAdapter and overrides
 * nothing, so rows bind exactly as in a plain SimpleAdapter.
 */
package com.caldavik.powermanager.view;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter for the list-pick dialogs: binds each item's text into the row's CheckedTextView.
 */
public class FixedSimpleAdapter extends SimpleAdapter {

    public FixedSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
            String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
