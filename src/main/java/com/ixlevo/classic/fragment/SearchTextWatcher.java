/*
 * Refreshes suggestions after every edit: the trimmed text of searchInput becomes the owner's
 * keyword, then refreshSuggestions is called. The two other TextWatcher hooks do nothing.
 */
package com.ixlevo.classic.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	
	final SearchFragment owner;
	
	SearchTextWatcher(SearchFragment fragment) {
		owner = fragment;
	}

    @Override
    public final void afterTextChanged(Editable s) {
    	owner.keyword = owner.searchInput.getText().toString().trim();
    	owner.refreshSuggestions();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
