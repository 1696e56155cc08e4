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
import com.ixlevo.classic.domain.MusicDomain;

/**
 * Row for one song, with two image buttons and a marker for the song now playing. Clicks are
 * reported through MusicCallback.
 */
public final class ActionItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private MusicCallback listener;
    private MusicDomain song;
    private ImageButton firstButton;
    private ImageButton secondButton;

    private ImageView iconView;

    private TextView titleView;
    private TextView subtitleView;

    public ActionItemView(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated without a parent and then added as this view's only child.
        View current = inflater.inflate(R.layout.list_item_addition, null);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        current.setLayoutParams(params);

        titleView = (TextView) current.findViewById(R.id.item_action1_title);
        subtitleView = (TextView) current.findViewById(R.id.item_action1_sub_title);
        firstButton = (ImageButton) current.findViewById(R.id.item_action1_button_first);
        secondButton = (ImageButton) current.findViewById(R.id.item_action1_button_second);
        iconView = (ImageView) current.findViewById(R.id.item_action1_icon_right);
        addView(current);
    }

    /**
     * Called again for every recycled row. The song and listener are replaced and the click
     * handlers attached again, so clicks always refer to the song bound last.
     */
    public final void bind(MusicDomain song, MusicCallback listener) {
        this.listener = listener;
        this.song = song;
        titleView.setText(song.getSongName());
        subtitleView.setText(song.getSingerName());
        MyApplication application = (MyApplication) context.getApplicationContext();
        // getCurrentSongId must not be null. The marker is set in both branches, so a recycled row does
        // not keep it.
        if (application.settingsStore.getCurrentSongId().equals(song.getSongId())) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

    public final void onClick(final View view) {
        switch (view.getId()) {
            // The first button reports the song through onActionClicked; the second through onShareClicked.
            // These ids come from list_item_addition, which DownloadItemView also uses.
            case R.id.item_action1_button_first:
                // With a null listener the click does nothing.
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
