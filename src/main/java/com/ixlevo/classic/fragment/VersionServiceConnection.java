package com.ixlevo.classic.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixlevo.classic.service.UpdateBinder;

/**
 * Gives the UpdateBinder to the dialog on connect and clears it on disconnect, so the dialog's
 * null check skips queueing while unbound.
 */
final class VersionServiceConnection implements ServiceConnection {
    final VersionDialogFragment owner;

    VersionServiceConnection(VersionDialogFragment owner) {
        this.owner = owner;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        owner.updateService = (UpdateBinder)service;
    }

    public final void onServiceDisconnected(ComponentName name) {
        owner.updateService = null;
    }
}
