/*
 * Handler that routes the home screen's fetch messages by message.what. With playState 1, a
 * response is parsed as the home header: the album grid is rebuilt, an update dialog may be
 * offered, and each album is written to the category cache. With any other playState, the same
 * response is parsed as a song list and passed to HomeFragment.playSongs. An exception while
 * handling a response is only printed, and it stops the steps after it.
 */
package com.ixlevo.classic.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixlevo.classic.adapter.ImageGridAdapter;
import com.ixlevo.classic.db.CategoryDao;
import com.ixlevo.classic.domain.HomeCateDomain;
import com.ixlevo.classic.domain.HomeHeader;
import com.ixlevo.classic.parser.ResponseParser;
import com.ixlevo.classic.util.CommonUtils;

import java.util.List;

final class HomeMessageHandler extends Handler {
    final HomeFragment fragment;

    HomeMessageHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Response received
            case 128:
                // The cast requires message.obj to be the response text; any other type throws
                // here and is caught below.
                try {
                    String response = (String)message.obj;
                    ResponseParser parser = new ResponseParser(fragment.activity);
                    // The break at the end of this block keeps the song-list parse below from also
                    // running for a header response.
                    if (fragment.playState == 1) {
                        // Hides the loading bar that case 192 showed for the same playState and
                        // stops its animation.
                        fragment.bottomLayout.setVisibility(View.GONE);
                        fragment.animation.stop();
                        HomeHeader header = parser.parseHomeHeader(response);
                        fragment.albums = header.getHomeCates();
                        ImageGridAdapter adapter = new ImageGridAdapter(fragment.activity, fragment.albums, fragment);
                        fragment.gridView.setAdapter(adapter);
                        // The dialog is offered only when upgrade is "yes" and the server version
                        // string differs from the installed version name. Any difference counts,
                        // so an older server version also triggers it.
                        String installedVersion = CommonUtils.getVersionName(fragment.activity);
                        // updateInfo is null when the splash did not fetch the version; then no
                        // update is offered.
                        if (fragment.app.updateInfo != null && fragment.app.updateInfo.getUpgrade().equals("yes") && !fragment.app.updateInfo.getVersion().equals(installedVersion)) {
                            (new VersionDialogFragment()).show(fragment.getFragmentManager(), "dialog");
                        }
                        // The category DAO is created on the first header response and reused for
                        // later ones.
                        if (fragment.albumCache == null) {
                            fragment.albumCache = new CategoryDao(fragment.activity);
                        }
                        // Every album of each header response is inserted. The cast assumes albums
                        // holds only HomeCateDomain items.
                        for (HomeCateDomain category : (List<HomeCateDomain>)fragment.albums) {
                            fragment.albumCache.insertCategory(category);
                        }
                        break;
                    }
                    // Reached only when playState is not 1: the response is parsed as a song list
                    // and handed on to be played.
                    List list = parser.parseMusicList(response).getMusicDomains();
                    HomeFragment.playSongs(fragment, list);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            // Request started
            case 192:
                // The loading bar is shown only for the header request, which matches the hide in
                // the response branch.
                if (fragment.playState == 1) {
                    fragment.bottomLayout.setVisibility(View.VISIBLE);
                    fragment.animation.start();
                }
                break;
            // Request timed out
            case 256:
                fragment.showToast("\u8BF7\u6C42\u8D85\u65F6");
                break;
            default:
                break;
        }
    }
}
