/*
 * Applies UrlFetchTask results to SongListFragment. Code 192 shows the loading layout and starts
 * its animation. Code 128 hides the layout, parses the response string into a MusicListHeader and
 * installs a new ClickableListAdapter over its songs. Code 256 shows a timeout toast.
 */
package com.ixlevo.classic.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixlevo.classic.adapter.ClickableListAdapter;
import com.ixlevo.classic.domain.MusicListHeader;
import com.ixlevo.classic.parser.ResponseParser;

final class SongListHandler extends Handler {
    final SongListFragment fragment;

    SongListHandler(SongListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 128:
                // The loading view is hidden before parsing, so it stays hidden even when parsing
                // fails. Any exception is printed and not rethrown.
                try {
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.loadingAnimation.stop();
                    String response = (String) msg.obj;
                    ResponseParser parser = new ResponseParser(fragment.activity);
                    MusicListHeader header = parser
                            .parseMusicList(response);
                    fragment.songs = header.getMusicDomains();
                    fragment.songAdapter = new ClickableListAdapter(
                            fragment.activity, fragment.songs, fragment);
                    fragment.songList.setAdapter(fragment.songAdapter);
                    // autoPlay is never cleared here, so after a shuffle every later reply also
                    // starts entry 0.
                    if (fragment.autoPlay != 0) {
                        fragment.playSong(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 192:
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.loadingAnimation.start();
                break;
            case 256:
                fragment.showToast("请求超时");
        }
    }
}
