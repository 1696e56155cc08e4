/*
 * Dialog fragment that binds to VersionUpdatedService while it is open and hands it app.updateInfo
 * when the user confirms. The binder comes in through VersionServiceConnection into updateService.
 * onActivityCreated starts and binds the service and fills the views, and onDestroy unbinds with
 * the same connection object.
 */
package com.ixlevo.classic.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.domain.UpdateDomain;
import com.ixlevo.classic.service.UpdateBinder;
import com.ixlevo.classic.service.VersionUpdatedService;

/**
 * Dialog that shows the update text of app.updateInfo and, on confirm, queues that UpdateDomain
 * with VersionUpdatedService.
 */
public final class VersionDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {
    private FragmentActivity activity;
    private TextView cancelButton;
    private View contentView;
    private MyApplication app;
    
    /**
     * Set and cleared by VersionServiceConnection. While it is null, confirming closes the dialog
     * without queuing anything.
     */
    UpdateBinder updateService;
    
    /**
     * Created once with the fragment, so bindService and unbindService receive the same connection
     * object.
     */
    private ServiceConnection serviceConnection = new VersionServiceConnection(this);
    private TextView titleView;
    private TextView updateButton;
    private TextView versionView;

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // Inflates the dialog's content. The dialog window itself comes from onCreateDialog.
        return layoutinflater.inflate(2130903046, viewgroup, false);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns a plain Dialog built with a style resource. DialogFragment then sets the view
        // from onCreateView as its content.
        return new Dialog(getActivity(), 2131230724);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        // The superclass runs first, and for a DialogFragment this is where the inflated view is
        // attached to the dialog.
        super.onActivityCreated(bundle);
        activity = getActivity();
        contentView = getView();
        // app is needed for updateInfo, both for the text below and for the update that a confirm
        // click sends.
        app = (MyApplication)activity.getApplication();
        // The service is started before binding so that it keeps running after this dialog
        // unbinds.
        Intent intent = new Intent(activity, VersionUpdatedService.class);
        activity.startService(intent);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        cancelButton = (TextView)contentView.findViewById(2131361825);
        updateButton = (TextView)contentView.findViewById(2131361824);
        versionView = (TextView)contentView.findViewById(2131361820);
        titleView = (TextView)contentView.findViewById(2131361818);
        titleView.setText(getString(2131165199));
        // updateInfo is null until update info exists, so a fixed resource string is shown
        // instead.
        if (app.updateInfo != null) {
            // Shows the update text that app.updateInfo holds.
            versionView.setText(app.updateInfo.getUpdate());
        } else {
            versionView.setText(2131165198);
        }
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case 2131361824: 
                // The update sent is whatever app.updateInfo holds at click time, which is null
                // when the dialog showed the fallback text.
                UpdateDomain update = app.updateInfo;
                // Started again so that the queued update outlives the unbind in onDestroy().
                Intent intent = new Intent(activity, VersionUpdatedService.class);
                activity.startService(intent);
                // Without a connected binder the dialog still closes, but nothing is queued.
                if (updateService != null) {
                    updateService.enqueue(update);
                }
                dismiss();
                return;

            // Cancel only closes the dialog. The service started in onActivityCreated keeps
            // running until it stops itself.
            case 2131361825: 
                dismiss();
                return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VersionScreen");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VersionScreen");
    }

    @Override
    public final void onDestroy() {
        // Releases the binding made in onActivityCreated(Bundle) before the superclass call.
        if (serviceConnection != null) {
            // Uses the same connection object that was passed to bindService in onActivityCreated.
            activity.unbindService(serviceConnection);
        }
        super.onDestroy();
    }
}
