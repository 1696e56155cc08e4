/*
 * Click handler for the home album grid. When the network is available, it opens a
 * SongListFragment for the tapped album and passes the album's name and URL as the "cate_title"
 * and "cate_url" arguments. When offline, it shows a toast from a string resource and opens
 * nothing.
 */
package com.ixlevo.classic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevo.classic.R;
import com.ixlevo.classic.domain.HomeCateDomain;

final class CategoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    CategoryItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!fragment.isNetworkAvailable()) {
            fragment.showToast(fragment.getString(2131165200));
            return;
        } else {
            // The list is added into tab_content on top of the home fragment, which is hidden but
            // not removed. addToBackStack lets Back undo the whole transaction and show home
            // again.
            android.support.v4.app.FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            SongListFragment songListFragment = new SongListFragment();
            Bundle bundle = new Bundle();
            // position indexes albums directly, matching the ImageGridAdapter built from the same list.
            bundle.putString("cate_title", ((HomeCateDomain)fragment.albums.get(position)).getName());
            bundle.putString("cate_url", ((HomeCateDomain)fragment.albums.get(position)).getUrl());
            songListFragment.setArguments(bundle);
            transaction.add(R.id.tab_content, songListFragment);
            transaction.hide(fragment).show(songListFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
