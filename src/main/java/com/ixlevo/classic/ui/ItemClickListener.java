/*
 * Toggles one song in the shared selection when a row of the edit list is clicked. It reads the
 * row's checkbox to learn the current state, then updates the delete button's label and enabled
 * state. Select-all is ticked only when every listed song is selected, and the adapter is
 * refreshed.
 */
package com.ixlevo.classic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.ixlevo.classic.adapter.item.CheckItemView;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.state.GlobalState;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final DownloadEditActivitiy activity;
	
	ItemClickListener(DownloadEditActivitiy activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		MusicDomain song = (MusicDomain)activity.adapter.getItem(position);
		// Relies on the row layout: the CheckItemView's first child is a RelativeLayout, whose
		// first child is the checkbox. A different item layout makes these casts throw
		// ClassCastException.
		CheckBox checkBox = (CheckBox) ((RelativeLayout) ((CheckItemView) view)
				.getChildAt(0)).getChildAt(0);
		if (checkBox.isChecked()) {
			GlobalState.selectedSongIds.remove(song.getSongId());
			if (GlobalState.selectedSongIds.size() == 0) {
				activity.deleteButton.setText("删除");
				activity.updateDeleteButton(0);
			} else {
				activity.deleteButton.setText("删除("
						+GlobalState.selectedSongIds.size() + ")");
				activity.updateDeleteButton(1);
			}
		} else {
			GlobalState.selectedSongIds.add(song.getSongId());
			activity.deleteButton.setText("删除("
					+GlobalState.selectedSongIds.size() + ")");
			activity.updateDeleteButton(1);
		}
		// Select-all is ticked when the selection size equals the list size, for example 5 of 5; 4
		// of 5 unticks it.
		if (GlobalState.selectedSongIds.size() == activity.downloadList.size()) {
			activity.selectAllBox.setChecked(true);
		} else {
			activity.selectAllBox.setChecked(false);
		}
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

}
