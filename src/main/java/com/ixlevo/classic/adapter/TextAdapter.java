/*
 * Shows search suggestions as plain text rows, using the icon-and-title row layout with the icon
 * hidden; a TextHolder in each row's tag lets a reused row skip findViewById.
 */
package com.ixlevo.classic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevo.classic.R;
import com.ixlevo.classic.domain.SearchSuggestItemDomain;

import java.util.List;

public final class TextAdapter extends BaseAdapter {
    private List items;
    private Context context;

    public TextAdapter(final List items, final Context context) {
        this.items = items;
        this.context = context;
    }

    public final int getCount() {
        // A null list counts as empty; getItem itself has no null check.
        return items == null ? 0 : items.size();
    }

    public final Object getItem(final int position) {
        return items.get(position);
    }

    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // 根据position设置数据
        SearchSuggestItemDomain bean = (SearchSuggestItemDomain) items.get(position);
        View view;
        TextHolder holder;
        if (convertView == null) {
            // The icon is hidden once, at inflation; a reused row is taken to have been built
            // here, so it is not hidden again.
            view = View.inflate(context, R.layout.list_item_simple, null);
            holder = new TextHolder();
            holder.titleView = (TextView) view.findViewById(R.id.item_icon_left_title);
            holder.iconView = (ImageView) view.findViewById(R.id.item_icon_left_icon);
            holder.iconView.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TextHolder) convertView.getTag();
        }

        // Only the suggestion's name is shown.
        holder.titleView.setText(bean.getName());
        return view;
    }
}
