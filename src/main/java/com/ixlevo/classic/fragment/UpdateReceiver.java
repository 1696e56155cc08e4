/*
 * Redraws the search result rows when the action_update_current broadcast arrives. Other actions
 * are ignored, and so are broadcasts that arrive before the adapter exists.
 */
package com.ixlevo.classic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateReceiver extends BroadcastReceiver {
	
	final SearchDetailFragment owner;
	
	UpdateReceiver(SearchDetailFragment owner) {
		this.owner = owner;
	}

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ixlevo.classicmusic.action_update_current") && owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
