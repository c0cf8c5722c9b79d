package com.lanvilor.nfcwristband.core;

import android.content.Context;

/**
 * The recyclerview library's divider, drawn between rows in the given orientation.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

}
