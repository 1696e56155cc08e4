/*
 * Turns suggestion responses posted to this handler into the suggestion list's state, on the
 * looper of the thread that built it. Message 128 carries a JSON string in obj, which is parsed
 * into suggestion items that are stored in the owner's resultList and shown through a new
 * TextAdapter. An empty result and a parse failure both end in the same "no song" empty view; the
 * failure gets there by re-posting message 55 to the owner's suggestHandler.
 */
package com.ixlevo.classic.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixlevo.classic.R;
import com.ixlevo.classic.adapter.TextAdapter;
import com.ixlevo.classic.domain.SearchSuggestDomain;

import org.json.JSONObject;

final class SearchHandler extends Handler {

	final SearchFragment owner;

	SearchHandler(SearchFragment fragment) {
		super();
		owner = fragment;
	}

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Leaves historyList as it is, unlike the empty-list branch below.
            case 55:
                owner.suggestList.setVisibility(View.GONE);
                owner.suggestEmptyView.setVisibility(View.VISIBLE);
                owner.suggestEmptyView.setText(R.string.no_song);
                break;
            case 128:
                try {
                    String result = (String) msg.obj;
                    JSONObject root = new JSONObject(result);
                    SearchSuggestDomain suggestDomain = new SearchSuggestDomain();
                    suggestDomain.fromJson(root);

                    // Kept on the owner because SuggestionItemClickListener reads the tapped item
                    // from this list by position.
                    owner.resultList = suggestDomain.getSearchSuggestItemDomains();
                    if (owner.resultList != null && owner.resultList.size() > 0) {
                        owner.suggestionAdapter = new TextAdapter(owner.resultList, owner.activity);
                        owner.suggestList.setAdapter(owner.suggestionAdapter);
                        owner.suggestList.setVisibility(View.VISIBLE);
                        owner.suggestEmptyView.setVisibility(View.GONE);
                        owner.historyList.setVisibility(View.GONE);
                    } else {
                    	owner.historyList.setVisibility(View.GONE);
                    	owner.suggestList.setVisibility(View.GONE);
                        owner.suggestEmptyView.setVisibility(View.VISIBLE);
                        owner.suggestEmptyView.setText(R.string.no_song);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.suggestHandler.sendEmptyMessage(55);
                }
                break;
        }
    }

}
