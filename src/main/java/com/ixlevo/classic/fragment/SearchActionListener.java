/*
 * Runs a new search when the keyboard's search action fires: it hides the keyboard, takes the
 * trimmed input as the keyword, empties the old results and redraws the list before loading.
 */
package com.ixlevo.classic.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchActionListener implements TextView.OnEditorActionListener {
	
	final SearchDetailFragment owner;
	
	SearchActionListener(SearchDetailFragment owner) {
		this.owner = owner;
	}

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            	owner.hideKeyboard();
            	owner.keyword = owner.searchInput.getText().toString().trim();
            	owner.results.clear();
            	if (owner.adapter != null) {
            	    owner.adapter.notifyDataSetChanged();
            	}
            	owner.loadResults();
                break;
        }
        // True is returned for any action id, so the editor never runs its default handling.
        return true;
    }
}
