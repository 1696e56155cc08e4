/*
 * Searches for a tapped suggestion's name. The position indexes owner.resultList directly, so it
 * has to line up with the adapter that SearchHandler built from that same list; a null or empty
 * list makes the tap do nothing.
 */
package com.ixlevo.classic.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixlevo.classic.domain.SearchSuggestItemDomain;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	
	final SearchFragment owner;
	
	SuggestionItemClickListener(SearchFragment owner) {
		this.owner = owner;
	}

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (owner.resultList != null && owner.resultList.size() > 0) {
        	owner.doSearch(((SearchSuggestItemDomain) owner.resultList.get(position)).getName());
        }
    }
}
