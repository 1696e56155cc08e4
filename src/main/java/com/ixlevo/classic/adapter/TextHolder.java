/*
 * Holds the title and icon views of one TextAdapter row.
 */
package com.ixlevo.classic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TextHolder {
    public TextView titleView;
    public ImageView iconView;
}
