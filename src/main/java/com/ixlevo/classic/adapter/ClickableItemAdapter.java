/*
 * Feeds a ListView with MusicDomain rows drawn by ActionItemView, giving every row the same
 * MusicCallback so its two buttons report clicks for that row's song.
 */
package com.ixlevo.classic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevo.classic.adapter.item.ActionItemView;
import com.ixlevo.classic.callback.MusicCallback;
import com.ixlevo.classic.domain.MusicDomain;

import java.util.List;

public final class ClickableItemAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private MusicCallback listener;

    public ClickableItemAdapter(final Context context, final List items,
                                final MusicCallback listen) {
        this.context = context;
        this.items = items;
        listener = listen;
    }

    public final int getCount() {

        // A null list counts as empty, so the list shows no rows rather than throwing.
        return items == null ? 0 : items.size();
    }

    public final Object getItem(final int position) {

        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // Each entry must be a MusicDomain, or this cast throws ClassCastException.
        MusicDomain song = (MusicDomain) items.get(position);
        ActionItemView view = null;
        // Only an ActionItemView is reused; bind then resets text, marker and listener, so a
        // recycled row carries nothing over.
        if (convertView != null && convertView instanceof ActionItemView) {
            view = (ActionItemView) convertView;
        } else {
            view = new ActionItemView(context);
        }
        view.bind(song, listener);
        return view;
    }
}
