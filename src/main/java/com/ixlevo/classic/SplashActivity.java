/*
 * Shows the splash screen, creates a launcher shortcut the first time, then decides whether to
 * fetch version information. When the stored date string equals today's, or no network is
 * connected, it starts a background delay task instead; otherwise a URL fetch runs on its own
 * thread with the activity's handler. openMainActivity moves on to the main screen and closes the
 * splash. The pause and resume hooks report the page to the push and analytics libraries.
 */
package com.ixlevo.classic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.customview.ToastHelper;
import com.ixlevo.classic.net.UrlFetchTask;

import java.util.Calendar;

public class SplashActivity extends Activity {

	MyApplication app;
	/**
	 * Built with this activity and handed to the version fetch task in onCreate.
	 */
	Handler handler = new SplashHandler(this);

	/**
	 * Both the already-checked-today path and the offline path end here, running a delay task on a
	 * new thread that holds this activity.
	 */
	final void startBackgroundTask() {
		new Thread(new SplashDelayTask(this)).start();
	}

	/* 跳转到主界面 */
	void openMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		// Finishing removes the splash from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		app = (MyApplication) this.getApplication();

		MobclickAgent.updateOnlineConfig(this);

		/* 创建快捷方式 */
		if (!app.settingsStore.isShortcutCreated()) {
			// The shortcut relaunches this activity as a launcher entry.
			Intent shortcutIntent = new Intent(this, this.getClass())
					.setAction(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			Intent intent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");

			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
					.fromContext(this, R.drawable.ic_launcher);

			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					this.getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			// Asks the launcher not to add a second copy of the shortcut.
			intent.putExtra("duplicate", false);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

			sendBroadcast(intent);

			// The flag is stored after the broadcast, so later launches skip this block.
			app.settingsStore.setShortcutCreated();
		}

		Calendar curDate = Calendar.getInstance();
		int curYear = curDate.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so index 2 becomes 3; with day 5 the key ends "-3-5", with
		// no zero padding.
		int curMonth = curDate.get(Calendar.MONTH) + 1;
		int curDay = curDate.get(Calendar.DATE);

		String lastCheckDate = app.settingsStore.getExitTime();
		String curCheckDate = curYear + "-" + curMonth + "-" + curDay;

		/* 检测是否需要获取版本信息 */
		if (lastCheckDate.equals(curCheckDate)) {
			startBackgroundTask();
		} else {

			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active.
			boolean isConnected = (networkInfo != null && networkInfo
					.isConnected());

			if (isConnected) {

				// Appending the current time makes each request URL differ.
				String apiUrl = "http://www.app.example/api/oldies/version.json?"
						+ System.currentTimeMillis();

				UrlFetchTask versionTask = new UrlFetchTask(apiUrl, handler);

				new Thread(versionTask).start();
			} else {
				// Even offline the app still moves on through the delay task, and a one-second
				// toast reports the error.
				startBackgroundTask();
				ToastHelper.show(this, "网络连接错误", 1000);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}
}
