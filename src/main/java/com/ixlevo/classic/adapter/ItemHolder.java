/*
 * Caches the title, subtitle and now-playing icon of one SelectedItemAdapter row, stored in the
 * row's tag.
 */
package com.ixlevo.classic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder {
    TextView titleView;
    TextView subtitleView;
    ImageView statusIcon;
    final SelectedItemAdapter adapter;

    ItemHolder(final SelectedItemAdapter selectedItemAdapter) {
        adapter = selectedItemAdapter;
    }
}
