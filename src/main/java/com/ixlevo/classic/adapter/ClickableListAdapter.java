/*
 * Feeds a ListView with MusicDomain rows drawn by DownloadItemView, whose download button changes
 * with whether the song is already stored; all rows share one MusicCallback.
 */
package com.ixlevo.classic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevo.classic.adapter.item.DownloadItemView;
import com.ixlevo.classic.callback.MusicCallback;
import com.ixlevo.classic.domain.MusicDomain;

import java.util.List;

public final class ClickableListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private MusicCallback listener;

    public ClickableListAdapter(final Context context, final List items, final MusicCallback listen) {
        this.context = context;
        this.items = items;
        listener = listen;
    }

    public final int getCount() {
        // A null list counts as empty, and getItem then returns null.
        return items == null ? 0 : items.size();
    }

    public final Object getItem(final int position) {
        return items == null ? null : items.get(position);
    }

    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // Each entry must be a MusicDomain, or the cast throws.
        MusicDomain song = (MusicDomain) items.get(position);
        DownloadItemView view = null;
        //判断是否有缓存布局
        if (convertView != null && convertView instanceof DownloadItemView) {
            // A reused DownloadItemView is rebound, which redoes the download lookup for the new
            // song.
            view = (DownloadItemView) convertView;
        } else {
            view = new DownloadItemView(context);
        }
        view.bind(song, listener);
        return view;
    }
}
