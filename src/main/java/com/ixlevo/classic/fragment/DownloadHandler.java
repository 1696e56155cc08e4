/*
 * Applies a loaded song list to DownloadFragment. Message 0 carries the list in obj and stores it
 * on the fragment. A non-empty list hides the progress view, shows the list view and installs a
 * new ClickableItemAdapter with the fragment as its callback. A null or empty list keeps the
 * progress view showing and hides the list. Messages with any other what value are ignored.
 */
package com.ixlevo.classic.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixlevo.classic.adapter.ClickableItemAdapter;

import java.util.List;

final class DownloadHandler extends Handler {
    final DownloadFragment fragment;

    DownloadHandler(DownloadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.songs = (List) msg.obj;
                if (fragment.songs != null && fragment.songs.size() > 0) {
                    fragment.progressView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.downloadAdapter = new ClickableItemAdapter(
                            fragment.activity, fragment.songs, fragment);
                    fragment.listView.setAdapter(fragment.downloadAdapter);
                } else {
                    fragment.progressView.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
