package com.ixlevo.classic.fragment;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap on the "also delete the file" row toggles its box.
 */
final class CheckBoxLayoutClickListener implements View.OnClickListener {
    final DownloadFragment fragment;
    private final CheckBox checkBox;

    CheckBoxLayoutClickListener(DownloadFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    public final void onClick(View view) {
        checkBox.toggle();
    }
}
