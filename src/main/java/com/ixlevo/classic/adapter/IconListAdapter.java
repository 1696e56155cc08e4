/*
 * Shows every saved search as a text row, reading the list from SearchDao once, when the adapter
 * is built; each row keeps its views in an IconHolder tag, so a reused row skips findViewById.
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
import com.ixlevo.classic.db.SearchDao;
import com.ixlevo.classic.domain.SearchDomain;

import java.util.List;

public final class IconListAdapter extends BaseAdapter {
    private SearchDao store;
    private List items;
    private LayoutInflater inflater;

    public IconListAdapter(final Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        store = new SearchDao(context);
        // items is fetched only here; nothing in this adapter reloads it.
        items = store.getAllSearches();
    }

    public final int getCount() {
        // A null result from the store counts as no rows.
        return items != null ? items.size() : 0;
    }

    public final Object getItem(final int position) {
        return items != null ? items.get(position) : null;
    }

    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        IconHolder holder;
        // A new row is inflated without a parent; a reused one must carry the IconHolder set here
        // as its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_simple, null);
            holder = new IconHolder(this);
            holder.iconView = ((ImageView) view.findViewById(R.id.item_icon_left_icon));
            holder.titleView = ((TextView) view.findViewById(R.id.item_icon_left_title));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (IconHolder) convertView.getTag();
        }
        SearchDomain search = (SearchDomain) items.get(position);
        // Only the title is filled; iconView keeps whatever the layout gives it.
        holder.titleView.setText(search.getSearchName());
        return view;
    }
}
