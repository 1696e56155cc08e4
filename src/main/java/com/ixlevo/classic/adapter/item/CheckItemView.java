/*
 * Draws one song as a row with its title, its singer and a check box whose state is read from the
 * shared selected-id set each time the row is bound.
 */
package com.ixlevo.classic.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevo.classic.R;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.state.GlobalState;

/**
 * The check box shows whether the song's id is in GlobalState.selectedSongIds. This view attaches no
 * listener to the box.
 */
public final class CheckItemView extends LinearLayout {
    private Context context;

    private TextView titleView;
    private TextView subtitleView;
    private CheckBox checkBox;

    public CheckItemView(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The row layout is inflated without a parent, sized to fill this view and added as its
        // only child.
        View current = inflater.inflate(R.layout.list_item_checkable, null);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        current.setLayoutParams(params);

        titleView = (TextView) current.findViewById(R.id.item_checkable_title);
        checkBox = (CheckBox) current.findViewById(R.id.item_checkable_checkbox);
        subtitleView = (TextView) current.findViewById(R.id.item_checkable_sub_title);
        addView(current);
    }

    /**
     * bind must run each time the row shows a song; between binds the box is not kept in step with
     * the set.
     */
    public final void bind(MusicDomain song) {
        titleView.setText(song.getSongName());
        subtitleView.setText(song.getSingerName());
        // The selection lookup uses the song id, not the MusicDomain object.
        if (GlobalState.selectedSongIds.contains(song.getSongId())) {
            // Setting the box in both branches clears a tick left by the row's previous song.
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
