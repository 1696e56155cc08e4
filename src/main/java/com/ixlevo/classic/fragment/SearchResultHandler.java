/*
 * Applies search result messages to the detail screen. Message 192 swaps the hint for the loading
 * indicator. Message 128 stops the indicator, parses the JSON string in obj into songs, appends
 * each one to the owner's results as a MusicDomain and rebinds the list through a new
 * ClickableListAdapter, or shows the hint when nothing was found. Because results are appended
 * rather than replaced, they are cleared before a new search, as SearchActionListener does.
 */
package com.ixlevo.classic.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixlevo.classic.adapter.ClickableListAdapter;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.domain.MusicSongDomain;
import com.ixlevo.classic.domain.SearchSongHeaderDomain;

import java.util.List;

import org.json.JSONObject;

final class SearchResultHandler extends Handler {
	
	final SearchDetailFragment owner;
	
	SearchResultHandler(SearchDetailFragment owner) {
		super();
		this.owner = owner;
	}

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 128:
                try {
                    // The indicator is hidden before parsing, so it stops even when the response
                    // cannot be parsed; such failures are only logged.
                    owner.progressLayout.setVisibility(View.GONE);
                    owner.loadingAnimation.stop();
                    String result = (String) msg.obj;
                    JSONObject root = new JSONObject(result);
                    SearchSongHeaderDomain header = new SearchSongHeaderDomain();
                    header.fromJson(root);

                    List<MusicSongDomain> songs = header.getMusicSongDomains();
                    if (songs != null && songs.size() > 0) {
                        for (MusicSongDomain found : songs) {
                        	// Fields the song data lacks are passed as empty strings.
                        	MusicDomain domain = new MusicDomain(found.getSongId(), found.getSongName(), found.getSingerName(), "", //
                                    found.getSingerId(), found.getSongFilepath(), "", "", found.getAlbumCover(), "", "", "");
                            owner.results.add(domain);
                        }
                        owner.hintView.setVisibility(View.GONE);
                        owner.adapter = new ClickableListAdapter(owner.activity, owner.results, owner);
                        owner.resultList.setAdapter(owner.adapter);
                        SearchDetailFragment.showResultCount(owner);

                    } else {
                        owner.hintView.setVisibility(View.VISIBLE);
                        // Clearing the count text keeps an earlier search's count from showing
                        // beside an empty result.
                        owner.resultCountView.setText(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 192:
                if (owner.hintView.getVisibility() == View.VISIBLE) {
                    owner.hintView.setVisibility(View.GONE);
                }
                owner.progressLayout.setVisibility(View.VISIBLE);
                owner.loadingAnimation.start();
                break;
        }
    }
}
