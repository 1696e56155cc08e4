/*
 * Lets the user pick downloaded songs and delete them. The list is read off the main thread by
 * DownloadListLoadTask and installed by DownloadHandler. Row clicks go to ItemClickListener, and a
 * delete click opens a popup wired to ConfirmDeleteListener, DismissListener and
 * ToggleCheckListener. These helpers read and write this activity's package-private fields and the
 * shared selection, and each selection change relabels the delete button with the count and
 * refreshes the adapter. Leaving through the back or done button broadcasts download_update, which
 * PlayActivity registers for.
 */
package com.ixlevo.classic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.R;
import com.ixlevo.classic.adapter.CheckableAdapter;
import com.ixlevo.classic.customview.ToastHelper;
import com.ixlevo.classic.db.DownloadDao;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.state.GlobalState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for choosing downloaded songs to delete. The selection is kept in GlobalState.selectedSongIds as
 * song ids, not as list positions, so it survives adapter rebuilds.
 */
public class DownloadEditActivitiy extends Activity implements
		View.OnClickListener {

	/** The back button. */
	private Button backButton;

	/** The done button. */
	private Button doneButton;

	/** The select all button. */
	private RelativeLayout selectAllLayout;

	/** The select all box. */
	CheckBox selectAllBox;

	/** The delete button. */
	Button deleteButton;

	/** The download list adapter. */
	CheckableAdapter adapter;

	/** The download list view. */
	ListView listView;

	/** The download list, empty until the load delivers it. */
	List downloadList = new ArrayList();

	/**
	 * The load task and ConfirmDeleteListener read this, so it must be set before loadDownloadList
	 * runs.
	 */
	DownloadDao dao;

	/** The confirm delete popup. */
	PopupWindow confirmPopup;

	/**
	 * Load the download list from local database.
	 */
	final void loadDownloadList() {
		// DownloadListLoadTask clears the shared selection and reads the songs on a worker thread. It
		// then posts them to handler as message 0, which fills downloadList and the adapter.
		new Thread(new DownloadListLoadTask(this)).start();
	}

	/**
	 * Handler that shows the loaded download list.
	 */
	Handler handler = new DownloadHandler(this);

	/**
	 * Updates the delete button.
	 */
	final void updateDeleteButton(int isEnabled) {
		// Only 0 disables the button and any other value enables it. Both branches set the same
		// background, so the state shows only through clickability and text color.
		if (isEnabled == 0) {
			deleteButton.setClickable(false);
			deleteButton.setFocusable(false);
			deleteButton.setBackgroundResource(R.drawable.bg_confirm_cancel);
			deleteButton.setTextColor(getResources().getColor(
					R.color.font_disabled));
		} else {
			deleteButton.setClickable(true);
			deleteButton.setFocusable(true);
			deleteButton.setBackgroundResource(R.drawable.bg_confirm_cancel);
			deleteButton.setTextColor(Color.WHITE);
		}
	}

	private void finishWithBroadcast() {
		// PlayActivity registers a receiver for this action in its onCreate.
		Intent i = new Intent("com.ixlevo.classicmusic.download_update");
		sendBroadcast(i);
		finish();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_edit_download);

		// Created before loadDownloadList, which reads it on the worker thread.
		dao = new DownloadDao(this);

		listView = (ListView) findViewById(R.id.lv_download);
		backButton = (Button) findViewById(R.id.edit_download_back_button);
		selectAllBox = (CheckBox) findViewById(R.id.cb_edit_download_all);
		selectAllLayout = (RelativeLayout) findViewById(R.id.ll_download_select_all);
		deleteButton = (Button) findViewById(R.id.bt_confirm_delete_download);
		doneButton = (Button) findViewById(R.id.edit_download_done_button);

		doneButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		selectAllBox.setOnClickListener(this);

		if (downloadList == null || downloadList.size() == 0) {
		} else {
			selectAllLayout.setOnClickListener(this);
		}

		listView.setOnItemClickListener(new ItemClickListener(this));
		// downloadList stays empty until DownloadListLoadTask has read the songs.
		loadDownloadList();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the back button, the hardware back key finishes without sending the
		// download_update broadcast. Repeats of a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.back_in, R.anim.back_out);
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	protected void onPause() {
		super.onPause();
		// Page end is reported here and page start in onResume, so the two calls stay paired.
		MobclickAgent.onPageEnd("DownloadEditScreen");
		MobclickAgent.onPause(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DownloadEditScreen");
		MobclickAgent.onResume(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_download_back_button:
			finishWithBroadcast();
			break;
		case R.id.edit_download_done_button:
			finishWithBroadcast();
			break;
		case R.id.bt_confirm_delete_download:
			// With nothing selected, no popup opens and only a toast shows.
			if (GlobalState.selectedSongIds.size() == 0) {
				ToastHelper.showDefaultToast(this);
			} else {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_popup_delete_confirm, null);
				// The popup fills the screen and is anchored at the centre of the decor view.
				confirmPopup = new PopupWindow(view,
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

				confirmPopup.setWindowLayoutMode(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				confirmPopup.setBackgroundDrawable(new ColorDrawable(
						getResources().getColor(R.color.font_disabled)));
				confirmPopup.showAtLocation(getWindow().getDecorView(),
						Gravity.CENTER, 0, 0);
				// These flags are set after showAtLocation, so update() is needed to apply them to
				// the window already shown.
				confirmPopup.setFocusable(true);
				confirmPopup.setTouchable(true);
				confirmPopup.setOutsideTouchable(true);
				confirmPopup.update();

				CheckBox checkBox = (CheckBox) view
						.findViewById(R.id.cb_popup_confirm_delete);
				Button confirmButton = (Button) view
						.findViewById(R.id.bt_popup_confirm_delete);
				Button cancelButton = (Button) view
						.findViewById(R.id.bt_popup_confirm_delete_cancel);
				TextView confirmText = (TextView) view
						.findViewById(R.id.tv_delete_confirm_text);
				LinearLayout deleteWithFile = (LinearLayout) view
						.findViewById(R.id.ll_delete_confirm_file);
				TextView deleteTitle = (TextView) view
						.findViewById(R.id.tv_delete_confirm_title);

				// This row is made visible here. A click on it toggles the checkbox that
				// ConfirmDeleteListener later reads to decide whether files are removed too.
				deleteWithFile.setVisibility(LinearLayout.VISIBLE);
				deleteTitle.setText("删除歌曲");
				confirmText.setText("确定要删除这" + GlobalState.selectedSongIds.size()
						+ "首歌曲吗？");

				cancelButton.setOnClickListener(new DismissListener(this));
				deleteWithFile.setOnClickListener(new ToggleCheckListener(this,
						checkBox));
				// ConfirmDeleteListener gets the same checkbox instance that the file row toggles,
				// plus the prompt text view.
				confirmButton.setOnClickListener(new ConfirmDeleteListener(this,
						confirmText, checkBox));
			}
			break;
		case R.id.cb_edit_download_all:
			// The checkbox has already toggled itself when this click arrives, so the branch tests
			// the new state. If the box is now unchecked, every listed song is deselected.
			if (!selectAllBox.isChecked()) {
				for (Iterator i = downloadList.iterator(); i.hasNext();) {
					MusicDomain s = (MusicDomain)i.next();
					GlobalState.selectedSongIds.remove(s.getSongId());
				}
			} else {
				for (Iterator i = downloadList.iterator(); i.hasNext();) {
					MusicDomain s = (MusicDomain)i.next();
					// The contains check keeps ids unique, so the count on the button equals the
					// number of selected songs.
					if (!GlobalState.selectedSongIds.contains(s.getSongId())) {
						GlobalState.selectedSongIds.add(s.getSongId());
					}
				}
			}
			// The label carries the count; for example, three selected ids give "删除(3)". An empty
			// selection restores the plain label and disables the button.
			if (GlobalState.selectedSongIds.size() == 0) {
				deleteButton.setText("删除");
				updateDeleteButton(0);
			} else {
				deleteButton.setText("删除(" + GlobalState.selectedSongIds.size() + ")");
				updateDeleteButton(1);
			}
			// adapter stays null until DownloadHandler has received the list.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.ll_download_select_all:
			// This row toggles the box itself, then applies the same select or deselect logic as
			// the checkbox case.
			if (!selectAllBox.isChecked()) {
				selectAllBox.setChecked(true);
				for (Iterator i = downloadList.iterator(); i.hasNext();) {
					MusicDomain s = (MusicDomain)i.next();
					if (!GlobalState.selectedSongIds.contains(s.getSongId())) {
						GlobalState.selectedSongIds.add(s.getSongId());
					}
				}
			} else {
				selectAllBox.setChecked(false);
				for (Iterator i = downloadList.iterator(); i.hasNext();) {
					MusicDomain s = (MusicDomain)i.next();
					GlobalState.selectedSongIds.remove(s.getSongId());
				}
			}
			if (GlobalState.selectedSongIds.size() == 0) {
				deleteButton.setText("删除");
				updateDeleteButton(0);
			} else {
				deleteButton.setText("删除(" + GlobalState.selectedSongIds.size() + ")");
				updateDeleteButton(1);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

}
