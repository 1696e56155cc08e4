/*
 * Draws one song row with a download button, a share button and a marker for the song now playing.
 * Each bind looks the song up in DownloadDao: a stored song gets a done icon and its download
 * button stops answering, while an absent one gets the download icon and a click handler. Clicks
 * go to the MusicCallback given in bind, together with the song bound last.
 */
package com.ixlevo.classic.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevo.classic.R;
import com.ixlevo.classic.callback.MusicCallback;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.db.DownloadDao;
import com.ixlevo.classic.domain.MusicDomain;

import java.util.List;

public final class DownloadItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private MusicCallback listener;
    private MusicDomain song;
    private ImageButton downloadButton;
    private ImageButton shareButton;
    private ImageView statusIcon;
    /**
     * Each row view builds its own DownloadDao from the context it was created with.
     */
    private DownloadDao downloadDao;

    private TextView titleView;
    private TextView subtitleView;

    public DownloadItemView(final Context context) {
        super(context);
        this.context = context;
        downloadDao = new DownloadDao(this.context);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View current = inflater.inflate(R.layout.list_item_addition, null);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        current.setLayoutParams(params);

        titleView = (TextView) current.findViewById(R.id.item_action1_title);
        subtitleView = (TextView) current.findViewById(R.id.item_action1_sub_title);
        downloadButton = (ImageButton) current.findViewById(R.id.item_action1_button_first);
        // The share button uses the second-button id from list_item_addition, which onClick
        // matches.
        shareButton = (ImageButton) current.findViewById(R.id.item_action1_button_second);
        statusIcon = (ImageView) current.findViewById(R.id.item_action1_icon_right);
        addView(current);
    }

    /**
     * listener and song are replaced here, so a click always reports the song of the latest bind.
     */
    public final void bind(MusicDomain song, MusicCallback listener) {
        this.listener = listener;
        this.song = song;
        titleView.setText(song.getSongName());
        subtitleView.setText(song.getSingerName());
        MyApplication application = (MyApplication) context.getApplicationContext();
        // getCurrentSongId must not be null. The playing marker is set in both branches, so recycled rows
        // show the right state.
        if (application.settingsStore.getCurrentSongId().equals(song.getSongId())) {
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            statusIcon.setVisibility(View.GONE);
        }
        // The lookup runs on every bind; a null or empty result means the song is not stored.
        List songs = downloadDao.findSongById(song.getSongId());
        if (songs != null && songs.size() > 0) {
            // For a song that is already downloaded, the button gets no click handler, and a
            // recycled row drops the one an earlier bind attached.
            downloadButton.setImageResource(R.drawable.download_done);
            downloadButton.setOnClickListener(null);
        } else {
            downloadButton.setImageResource(R.drawable.music_download);
            // This view is the listener, and onClick tells the two buttons apart by id.
            downloadButton.setOnClickListener(this);
        }
        // The share button listens whatever the download state.
        shareButton.setOnClickListener(this);
    }

    /**
     * Fires only for buttons whose listener this view set; for a stored song, only the share
     * button reaches here.
     */
    public final void onClick(final View view) {
        switch (view.getId()) {
            // The first button reports the song through onActionClicked; the second through
            // onShareClicked. Both are skipped when no listener is set.
            case R.id.item_action1_button_first:
                if (listener != null) {
                    listener.onActionClicked(song);
                }
                break;
            case R.id.item_action1_button_second:
                if (listener != null) {
                    listener.onShareClicked(song);
                }
                break;
            default:
                break;
        }
    }
}
