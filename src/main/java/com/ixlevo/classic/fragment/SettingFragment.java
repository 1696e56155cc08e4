/*
 * Runs the settings screen. loadData shows the stored auto-download and push states and the
 * version name, and onClick handles the four rows. A push toggle redraws its icon at once, then
 * PushToggleTask calls the push library on a new thread and SettingHandler stores the new value
 * afterwards; auto-download is stored directly. Clearing the cache opens a full-screen popup whose
 * confirm button runs ClearCacheClickListener through ConfirmClickListener. Both popup buttons
 * close the popup. The version check compares app.updateInfo with the installed version name.
 */
package com.ixlevo.classic.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.R;
import com.ixlevo.classic.common.BaseFragment;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.util.CommonUtils;

import java.io.File;

/**
 * 应用设置
 */
public class SettingFragment extends BaseFragment implements
        View.OnClickListener {

    private RelativeLayout pushItem;
    private RelativeLayout autoDownloadItem;
    private RelativeLayout clearCacheItem;
    private RelativeLayout checkUpdateItem;
    private ImageView pushIcon;
    private ImageView autoDownloadIcon;
    private TextView versionText;
    /**
     * Assigned in onActivityCreated. The helper listeners and SettingHandler read activity, app,
     * popupWindow and pushHandler directly from this fragment.
     */
    FragmentActivity activity;
    MyApplication app;
    /**
     * Holds the latest cache popup; each click on the cache row builds a new one and replaces this
     * reference.
     */
    PopupWindow popupWindow;
    /**
     * Receives PushToggleTask's result, so the stored push flag changes only after the library
     * call has returned.
     */
    Handler pushHandler = new SettingHandler(this);
    private View rootView;

    // Deletes the plain files directly inside the folder
    static void deleteFiles(File folder) {
        if (folder.exists()) {
            File[] listFiles = folder.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                if (!listFiles[i].isDirectory()) {
                    // The return value of delete is ignored, so a file that cannot be removed
                    // stays in place without any notice.
                    listFiles[i].delete();
                }
            }
        }
    }

    /**
     * Starts a new thread for each click; mode 0 stops push, and any other value resumes it.
     */
    private void switchPush(int mode) {
        Thread thread = new Thread(new PushToggleTask(this, mode));
        thread.start();
    }

    @Override
    protected final void loadData() {
        // Icons are redrawn from the stored settings every time loadData runs.
        if (app.settingsStore.isWifiEnabled()) {
            autoDownloadIcon.setImageResource(R.drawable.open_toggle_icon);
        } else {
            autoDownloadIcon.setImageResource(R.drawable.close_toggle_icon);
        }
        if (app.settingsStore.isPushEnabled()) {
            pushIcon.setImageResource(R.drawable.open_toggle_icon);
        } else {
            pushIcon.setImageResource(R.drawable.close_toggle_icon);
        }
        // The label is a fixed prefix followed by the installed version name.
        versionText.setText("版本号：" + CommonUtils.getVersionName(activity));
    }

    @Override
    protected final void bindListeners() {
        pushItem.setOnClickListener(this);
        autoDownloadItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_screen, container, false);
    }

    @Override
    protected final void initView() {
        pushItem = (RelativeLayout) rootView.findViewById(R.id.push_item);
        autoDownloadItem = (RelativeLayout) rootView
                .findViewById(R.id.auto_download_item);
        clearCacheItem = (RelativeLayout) rootView
                .findViewById(R.id.clear_cache_item);
        checkUpdateItem = (RelativeLayout) rootView
                .findViewById(R.id.version_check_item);
        pushIcon = (ImageView) rootView.findViewById(R.id.push_icon);
        autoDownloadIcon = (ImageView) rootView
                .findViewById(R.id.auto_download_icon);
        versionText = (TextView) rootView.findViewById(R.id.version_code_text);

    }

    /**
     * activity, rootView and app are assigned before the super call because initView, loadData and
     * onClick use them.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        activity = getActivity();
        rootView = getView();
        app = (MyApplication) activity.getApplication();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.push_item:
            // The icon flips at once, while the stored flag is written later by SettingHandler
            // once the background call has finished.
            if (app.settingsStore.isPushEnabled()) {
                pushIcon.setImageResource(R.drawable.close_toggle_icon);
                switchPush(0);
            } else {
                pushIcon.setImageResource(R.drawable.open_toggle_icon);
                switchPush(1);
            }
            break;
        case R.id.auto_download_item:
            // Auto-download is saved and redrawn on the spot, with no background step.
            if (app.settingsStore.isWifiEnabled()) {
                app.settingsStore.saveWifi(false);
                autoDownloadIcon.setImageResource(R.drawable.close_toggle_icon);
            } else {
                app.settingsStore.saveWifi(true);
                autoDownloadIcon.setImageResource(R.drawable.open_toggle_icon);
            }
            break;
        case R.id.clear_cache_item:
            // The popupwindow layout's versionName and updateMsg views are reused here as the
            // title and message of the clear-cache prompt.
            String clearStr = getActivity().getString(R.string.clear_cache);
            String clearTip = getActivity().getString(R.string.confirm_clear_cache);
            View.OnClickListener clearListener = new ClearCacheClickListener(
                    this);
            View pwView = LayoutInflater.from(activity).inflate(
                    R.layout.popupwindow, null);

            // The popup fills the screen and is centred on the decor view. It is made focusable
            // and touchable after it is shown, so update() is called to apply those changes to the
            // visible window.
            popupWindow = new PopupWindow(pwView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(2131034112));
            popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();

            TextView titleTextView = (TextView) pwView
                    .findViewById(R.id.versionName);
            TextView contentTextView = (TextView) pwView
                    .findViewById(R.id.updateMsg);
            titleTextView.setText(clearStr);
            contentTextView.setText(clearTip);
            Button btnOk = (Button) pwView.findViewById(R.id.button_ok);
            Button btnNo = (Button) pwView.findViewById(R.id.button_no);
            // Confirm clears the cache and then closes the popup; cancel only closes it.
            btnOk.setOnClickListener(new ConfirmClickListener(this, clearListener));
            btnNo.setOnClickListener(new PopupDismissListener(this));
            break;
        case R.id.version_check_item:
            // With no network, an error toast is shown. With no update info in app.updateInfo, an
            // update flag other than "yes", or a version equal to the installed one, a "latest
            // version" toast is shown. Otherwise VersionDialogFragment opens.
            if (!isNetworkAvailable()) {
                Toast toast = Toast.makeText(activity, "网络连接异常", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            } else if (app.updateInfo == null
                    || !app.updateInfo.getUpgrade().equals("yes")
                    || app.updateInfo.getVersion()
                            .equals(CommonUtils.getVersionName(activity))) {
                Toast toast2 = Toast.makeText(activity, "当前版本已是最新", Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
                break;
            } else {
                new VersionDialogFragment().show(getFragmentManager(), "dialog");
                break;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("SettingScreen");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingScreen");
    }
}
