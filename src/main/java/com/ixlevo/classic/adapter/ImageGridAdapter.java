/*
 * Builds a grid of category tiles, pairing the category at each position with the drawable at the
 * same index in a fixed four-entry table and binding both into an IconItemView.
 */
package com.ixlevo.classic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevo.classic.R;
import com.ixlevo.classic.adapter.item.IconItemView;
import com.ixlevo.classic.callback.HomeCateCallback;
import com.ixlevo.classic.domain.HomeCateDomain;

import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {
    private List items;
    private Context context;
    private HomeCateCallback listener;

    private int iconResIds[];

    /**
     * The no-argument form leaves every field null, so getCount returns 0.
     */
    public ImageGridAdapter() {
    }

    public ImageGridAdapter(Context context, List items, HomeCateCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Position 0 uses icon_grid_1 and position 3 uses icon_grid_4; the table has only four
        // entries, so items must hold at most four.
        iconResIds = new int[]{R.drawable.icon_grid_1, R.drawable.icon_grid_2, R.drawable.icon_grid_3, R.drawable.icon_grid_4};
    }

    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View convertView, ViewGroup parent) {
        HomeCateDomain category = (HomeCateDomain) items.get(i);
        int iconId = iconResIds[i];
        IconItemView view = null;
        if (convertView != null && convertView instanceof IconItemView) {
            view = (IconItemView) convertView;
        } else {
            view = new IconItemView(context);
        }
        view.bind(category, listener, iconId);
        return view;
    }
}
