/*
 * Service connection that stores VersionUpdatedService's binder on its dialog as updateService and
 * clears it when the service disconnects, so the dialog queues an update only while it is
 * connected.
 */
package com.ixlevo.classic.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixlevo.classic.service.UpdateBinder;

final class VersionServiceConnection implements ServiceConnection {
    final VersionDialogFragment owner;

    VersionServiceConnection(VersionDialogFragment versiondialogfragment) {
        owner = versiondialogfragment;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The cast requires the bound service to return an UpdateBinder. Any other binder throws
        // ClassCastException here.
        owner.updateService = (UpdateBinder)ibinder;
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        // Clearing the field makes a later confirm click in the dialog skip enqueue instead of
        // using a dead binder.
        owner.updateService = null;
    }
}
