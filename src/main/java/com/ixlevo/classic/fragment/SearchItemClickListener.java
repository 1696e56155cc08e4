/*
 * Reruns a search from a tapped history row. The row's SearchDomain is fetched by position from
 * the fragment's historyAdapter, and its name is passed to doSearch.
 */
package com.ixlevo.classic.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixlevo.classic.domain.SearchDomain;

/**
 * 搜索历史项目监听
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SearchItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Taps are ignored until refreshSuggestions has built a history adapter.
        if (fragment.historyAdapter == null) {
            return;
        }
        SearchDomain searchEntry = (SearchDomain) fragment.historyAdapter.getItem(position);
        // A null item is skipped, so no search runs for it.
        if (searchEntry != null) {
            fragment.doSearch(searchEntry.getSearchName());
        }

    }
}
