/*
 * Shows the downloaded songs in a list and handles per-song actions: a full-screen popup that
 * confirms deletion, a plain-text share intent built from the song's id, and an edit screen that
 * opens only when songs exist. Songs are loaded on a separate thread by DownloadLoadTask, which
 * gets this fragment, while DownloadHandler is bound to the fragment when it is constructed. A
 * DownloadReceiver registered on the activity listens for two broadcast actions, and onDestroy
 * removes it. onActivityCreated assigns activity, rootView, the DAO and the receiver before it
 * calls super.onActivityCreated, and initView reads rootView, so rootView must be set before
 * initView runs.
 */
package com.ixlevo.classic.fragment;

import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.R;
import com.ixlevo.classic.adapter.ClickableItemAdapter;
import com.ixlevo.classic.callback.MusicCallback;
import com.ixlevo.classic.common.BaseFragment;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.db.DownloadDao;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.util.Md5Util;
import com.ixlevo.classic.ui.DownloadEditActivitiy;

import java.util.List;

public class DownloadFragment extends BaseFragment implements
		View.OnClickListener, MusicCallback {

	//data
	DownloadDao downloadDao;
	MyApplication app;
	ClickableItemAdapter downloadAdapter;
	/**
	 * Raw list of songs; onClick treats null and empty the same way and then shows a toast instead
	 * of opening the editor.
	 */
	List songs;
	FragmentActivity activity;
	Intent startIntent;
	/**
	 * Holds only the most recently built popup, because each onActionClicked call replaces it.
	 */
	PopupWindow deletePopup;

	//view
	ListView listView;
	RelativeLayout progressView;
	private RelativeLayout emptyView;
	private Button editButton;
	private View rootView; 
	private LinearLayout contentLayout;

	//handler
	Handler handler = new DownloadHandler(this);


	/**
	 * Every call starts a new thread with a new DownloadLoadTask, so calls made close together can
	 * run at the same time.
	 */
	final void reloadDownloads()
	{
		new Thread(new DownloadLoadTask(this)).start(); 
	}

	@Override
	protected final void loadData() {
		// Only hides the empty view; this method does not load any songs itself.
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected final void bindListeners() {
		editButton.setOnClickListener(this);
		listView.setOnItemClickListener(new DownloadItemClickListener(this));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_download, container, false);
	}

	/**
	 * Builds and shows a full-screen popup that asks before deleting song.
	 */
	@Override
	public final void onActionClicked(final MusicDomain song) {
		// Inflated with a null parent because the PopupWindow below provides the window that hosts
		// the view.
		View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_centent, null);
		deletePopup = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		deletePopup.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		deletePopup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black_shape)));
		// The popup is shown before it is made focusable and touchable, so the update call below
		// is what applies those flag changes to the popup already on screen.
		deletePopup.showAtLocation(activity.getWindow().getDecorView(),Gravity.CENTER, 0, 0);
		deletePopup.setFocusable(true); //获取焦点  
		deletePopup.setTouchable(true); //设置PopupWindow可触摸  
		deletePopup.setOutsideTouchable(true);  
		deletePopup.update();  
		TextView titleView = (TextView) contentView.findViewById(R.id.dialog_title);
		final CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.checkBox);
		Button deleteButton = (Button) contentView.findViewById(R.id.btn_delete); 
		Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		TextView dialogContent =  (TextView) contentView.findViewById(R.id.dialog_content);
		LinearLayout deleteCBLayout = (LinearLayout) contentView.findViewById(R.id.delete_cb_layout);
		// The checkbox row is hidden by default in this shared dialog layout and is shown only for
		// song deletion.
		deleteCBLayout.setVisibility(View.VISIBLE);
		titleView.setText("删除歌曲");
		dialogContent.setText("确定要删除" + song.getSongName() + "这首歌曲吗？");
		cancelButton.setOnClickListener(new DismissDialogClickListener(this));
		// Tapping anywhere in the row toggles the checkbox, not only the box itself.
		deleteCBLayout.setOnClickListener(new CheckBoxLayoutClickListener(this,checkBox));
		// The listener gets the checkbox so it can read its state when the user confirms, and gets
		// the song so it knows what to delete.
		deleteButton.setOnClickListener(new DeleteConfirmClickListener(this,checkBox,song));
	}

	@Override
	public final void onHiddenChanged(boolean isVisible) {
		super.onHiddenChanged(isVisible);
		// The framework passes true when the fragment becomes hidden, so the list reloads each
		// time the fragment is shown again.
		if(!isVisible)
			reloadDownloads();
	}

	@Override
	public final void onShareClicked(MusicDomain song) {
		if ( isNetworkAvailable()) {
			Intent intent=new Intent(Intent.ACTION_SEND); 
			intent.setType("text/plain"); 
			intent.putExtra(Intent.EXTRA_SUBJECT, "f分享"); 
			String songId = song.getSongId();
			// The prefix is the first two characters of the MD5 of the first two characters of
			// songId, so songId must have at least two characters. For example, for songId "12345"
			// only "12" is hashed.
			String albumPre =  Md5Util.md5(songId.substring(0, 2)).substring(0, 2);
			// The URL joins the fixed host, the two-character prefix, and "player_" plus the full
			// songId plus ".html".
			String shareUrl = "http://www.musicsite.example/player/" + albumPre +"/player_" + songId +".html";
			String body = "分享一首" + song.getSingerName()+
					"的《"+song.getSongName()+
					"》（来自「" + getString(R.string.app_name) + "」）"
					+ shareUrl;
			intent.putExtra(Intent.EXTRA_TEXT, body);  
			startActivity(intent);
		} else
			this.showToast(getActivity().getString(R.string.text_no_network));
	}

	@Override
	protected final void initView() {
		listView = (ListView) rootView.findViewById(R.id.listView);
		emptyView = (RelativeLayout) rootView.findViewById(R.id.emptyView);
		progressView = (RelativeLayout) rootView.findViewById(R.id.progressMask);
		editButton = (Button) rootView.findViewById(R.id.title_edit);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.layout_content);
		// The content layout is made visible as soon as its views are found.
		contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		activity = getActivity();
		rootView = getView();
		downloadDao = new DownloadDao(activity);
		app = (MyApplication)activity.getApplication();
		startIntent = new Intent();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixlevo.classicmusic.download_update");
		filter.addAction("com.ixlevo.classicmusic.action_update_current");
		downloadReceiver = new DownloadReceiver(this);
		// Registered on activity, so onDestroy must unregister it from the same activity.
		activity.registerReceiver(downloadReceiver, filter);
		// Called last so that every field above is already set when the base class continues the
		// lifecycle.
		super.onActivityCreated(savedInstanceState);
	}
	private DownloadReceiver downloadReceiver;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_edit:
			if(songs != null && songs.size() > 0){
				Intent intent = new Intent(activity,DownloadEditActivitiy.class);
				activity.startActivity(intent);
				// The slide transition has to come right after startActivity to apply to that
				// change of screen.
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				this.showToast(getActivity().getString(R.string.no_songs_edit));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Analytics page tracking; onPause closes the "DownloadScreen" page that this call opens.
		MobclickAgent.onPageStart("DownloadScreen"); //统计页面
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DownloadScreen");
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The null check covers the case where onActivityCreated never created the receiver.
		if(downloadReceiver != null)
			activity.unregisterReceiver(downloadReceiver);
	}
}
