/*
 * Starts a search from the keyboard's search action with the trimmed input. Blank input is
 * ignored, and true is returned for every action, so the editor's default handling is consumed.
 */
package com.ixlevo.classic.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchSubmitListener implements TextView.OnEditorActionListener {
	
	final SearchFragment owner;
	
	SearchSubmitListener(SearchFragment fragment) {
		owner = fragment;
	}

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String text = owner.searchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    owner.doSearch(text);
                }
                break;
        }
        return true;
    }
}
