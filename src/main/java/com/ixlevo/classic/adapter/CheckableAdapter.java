/*
 * Lists MusicDomain rows for a ListView, each drawn by a CheckItemView whose box mirrors the
 * selected-id set; a convert view is reused only when it is already a CheckItemView.
 */
package com.ixlevo.classic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevo.classic.adapter.item.CheckItemView;
import com.ixlevo.classic.domain.MusicDomain;

import java.util.List;

public final class CheckableAdapter extends BaseAdapter {
    private List items;
    private Context context;

    public CheckableAdapter(final Context context, final List items) {
        this.items = items;
        this.context = context;
    }

    public final int getCount() {

        // items must not be null here, or this call throws.
        return items.size();
    }

    public final Object getItem(final int position) {

        // An empty list gives null; any other position goes straight to List.get.
        return items.size() == 0 ? null : items.get(position);
    }

    public final long getItemId(final int i) {
        return i;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        MusicDomain song = (MusicDomain) items.get(position);
        CheckItemView view;
        // A reused view is rebound in full, so no state from its earlier song remains.
        if (convertView != null && convertView instanceof CheckItemView) {
            view = (CheckItemView) convertView;
        } else {
            view = new CheckItemView(context);
        }
        view.bind(song);
        return view;
    }
}
