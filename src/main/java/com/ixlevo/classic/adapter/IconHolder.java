/*
 * Keeps one IconListAdapter row's icon and title views, stored as the row's tag for reuse.
 */
package com.ixlevo.classic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconHolder {
    final IconListAdapter adapter;
    ImageView iconView;
    TextView titleView;

    IconHolder(final IconListAdapter adp) {
        adapter = adp;
    }
}
