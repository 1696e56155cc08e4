/*
 * Lists the shared play list held by MyApplication, showing song and singer names and marking the
 * row whose id matches the stored current song id. The list is read on every call, not copied, so
 * the adapter shows whatever the application holds when it redraws. Each row caches its views in
 * an ItemHolder.
 */
package com.ixlevo.classic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevo.classic.R;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.domain.MusicDomain;

public final class SelectedItemAdapter extends BaseAdapter {
    private Context context;
    private MyApplication app;

    public SelectedItemAdapter(final Context ctx) {
        context = ctx;
        // The application context must be a MyApplication, or this cast throws.
        app = (MyApplication) context.getApplicationContext();
    }

    public final int getCount() {
        // playList must not be null; the count and the items both read it directly.
        return app.playList.size();
    }

    public final Object getItem(final int position) {
        return app.playList.get(position);
    }

    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        ItemHolder holder;
        View current;
        // A fresh row is inflated without a parent and gets an ItemHolder tag; a reused row must
        // carry that tag.
        if (convertView == null) {
            holder = new ItemHolder(this);
            LayoutInflater inflater = LayoutInflater.from(this.context);
            current = inflater.inflate(R.layout.list_item_music, null);
            holder.titleView = ((TextView) current.findViewById(R.id.item_action1_title));
            holder.subtitleView = ((TextView) current.findViewById(R.id.item_action1_sub_title));
            holder.statusIcon = (ImageView) current.findViewById(R.id.item_action1_icon_right);
            current.setTag(holder);
        } else {
            current = convertView;
            holder = (ItemHolder) convertView.getTag();
        }
        // The entry at this position must be a MusicDomain; it is fetched again for each field.
        holder.titleView.setText(((MusicDomain) app.playList.get(position)).getSongName());
        holder.subtitleView.setText(((MusicDomain) app.playList.get(position)).getSingerName());
        // getCurrentSongId must not be null. The marker shows only on the row whose song id equals the
        // current song id. Every other row hides it, so recycled rows do not keep it.
        if (app.settingsStore.getCurrentSongId().equals(((MusicDomain) app.playList.get(position)).getSongId())) {
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
        return current;
    }
}
