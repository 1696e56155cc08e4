package com.ixlevo.classic.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clicking the header row itself passes -1, since position 0 maps to -1.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final SearchDetailFragment owner;
	
	ItemClickListener(SearchDetailFragment owner) {
		this.owner = owner;
	}

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // the list has a header row, so positions are shifted by one
        SearchDetailFragment.playSongAt(owner, position - 1);
    }
}
