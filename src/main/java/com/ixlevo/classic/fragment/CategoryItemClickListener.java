package com.ixlevo.classic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevo.classic.R;
import com.ixlevo.classic.domain.HomeCateDomain;

final class CategoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    CategoryItemClickListener(HomeFragment homefragment) {
        fragment = homefragment;
    }

    /**
     * Opens a SongListFragment for the tapped category, passing its name and URL as "cate_title"
     * and "cate_url".
     */
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        android.support.v4.app.FragmentTransaction fragmenttransaction;
        boolean flag = fragment.isNetworkAvailable();
        // When offline, a message is shown and no transaction is started.
        if (!flag) {
            fragment.showToast(fragment.getString(2131165200));
            return;
        } else {
            fragmenttransaction = fragment.getFragmentManager().beginTransaction();
            SongListFragment songlistfragment = new SongListFragment();
            Bundle bundle = new Bundle();
            // i indexes albums directly, matching the ImageGridAdapter built from the same list.
            bundle.putString("cate_title", ((HomeCateDomain)fragment.albums.get(i)).getName());
            bundle.putString("cate_url", ((HomeCateDomain)fragment.albums.get(i)).getUrl());
            songlistfragment.setArguments(bundle);
            fragmenttransaction.add(R.id.tab_content, songlistfragment);
            fragmenttransaction.hide(fragment).show(songlistfragment);
            fragmenttransaction.addToBackStack(null);
            fragmenttransaction.commit();
            return;
        }
    }
}
