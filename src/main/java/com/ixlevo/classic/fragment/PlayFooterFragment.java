/*
 * Shows the persistent player bar: the current song's title, artist and cover, plus a play/pause
 * button or a buffering animation. onResume indexes the application's play list with the position
 * saved in PrefsStore and chooses the button state from the media player and
 * GlobalState.isPlaying. Clicks open a player screen or broadcast PLAY or PAUSE. A
 * PlayFooterReceiver listens for two update actions; it is registered on the activity in
 * onActivityCreated and removed in onDestroy.
 */
package com.ixlevo.classic.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.R;
import com.ixlevo.classic.common.BaseFragment;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.util.PrefsStore;
import com.ixlevo.classic.image.ImageLoader;
import com.ixlevo.classic.state.GlobalState;
import com.ixlevo.classic.ui.PlayActivity;
import com.ixlevo.classic.ui.PlayNoActivity;

public class PlayFooterFragment extends BaseFragment implements View.OnClickListener {
	//data
	FragmentActivity activity;
	MusicDomain currentSong;
	MyApplication app;
	private PlayFooterReceiver playReceiver;
	private ImageLoader imageLoader;
	private View rootView;
	
	/**
	 * The view is tagged with coverUrl before loading begins, and AlbumArtCallback gets the same
	 * view. The ImageLoader is created on the first call and reused after that.
	 */
	void loadCover(ImageView coverView, String coverUrl) {    
		if ( coverView != null ){
			coverView.setTag(coverUrl);
			if(imageLoader == null) {
				imageLoader = new ImageLoader();
			}
			if (imageLoader != null) {
				imageLoader.displayImage(coverUrl, coverView, activity, new AlbumArtCallback(this,coverView), 1);
			}
		}
	}

	@Override
	protected final void loadData() {
	}

	@Override
	protected final void bindListeners() {
		// Tapping anywhere in the footer opens a player screen.
		container.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_playbar, container, false);
	}

	//view
	ImageButton playPauseButton;
	TextView titleView;
	TextView artistView;
	ImageView coverView;
	ImageButton bufferingButton;
	private LinearLayout container;
	AnimationDrawable loadingAnimation;

	@Override
	protected final void initView(){
		container = (LinearLayout) rootView.findViewById(R.id.footerView);
		playPauseButton = (ImageButton) rootView.findViewById(R.id.playPause);
		titleView = (TextView) rootView.findViewById(R.id.titleTextView);
		artistView = (TextView) rootView.findViewById(R.id.artistTextView);
		bufferingButton = (ImageButton) rootView.findViewById(R.id.buffering);
		coverView = (ImageView) rootView.findViewById(R.id.coverView);
		
		// The spinner's animation is kept so that onResume can start and stop it.
		bufferingButton.setBackgroundResource(R.anim.loading_anim); 
		loadingAnimation = (AnimationDrawable)bufferingButton.getBackground(); 
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		activity = getActivity();
		rootView = getView();		
		app = (MyApplication) activity.getApplication();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixlevo.classicmusic.action_update");
		filter.addAction("com.ixlevo.classicmusic.action_update_current");
		playReceiver = new PlayFooterReceiver(this);
		activity.registerReceiver(playReceiver, filter);
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.footerView:
			// An empty play list opens PlayNoActivity; otherwise PlayActivity opens with type 1.
			if(app.playList.size() != 0){
				intent.setClass(activity, PlayActivity.class);
				intent.putExtra("type", 1);
			}else{
				intent.setClass(activity,PlayNoActivity.class);
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_up_in,R.anim.push_left_out);
			break;
		case R.id.playPause:
			// Does nothing when the play list is empty. If mediaPlayer is null, the else branch
			// runs and broadcasts PAUSE.
			if (app.playList.size() > 0) {
				if(app.mediaPlayer != null && !app.mediaPlayer.isPlaying()){//点击开始
					// The icon changes right away, before the broadcast is handled.
					playPauseButton.setImageResource(R.drawable.widget_pause);
					intent.setAction("com.ixlevo.classicmusic.PLAY");
					activity.sendBroadcast(intent);
				}else{//点击暂停
					playPauseButton.setImageResource(R.drawable.widget_play);
					intent.setAction("com.ixlevo.classicmusic.PAUSE");
					activity.sendBroadcast(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (app.playList.size() > 0) {
			PrefsStore prefs = app.settingsStore;
			// Precondition: the saved position must be a valid index into playList.
			int sCurrentPosition = prefs.getPosition();
			
			currentSong= (MusicDomain) app.playList.get(sCurrentPosition);
			
			titleView.setText(currentSong.getSongName());
			artistView.setText(currentSong.getSingerName());
			
			String coverUrl = currentSong.getSingerCover();
			// getSingerCover must not be null. An empty cover is replaced by a built URL, for
			// example singerId "42" gives singerImageUrlPrefix + "42.jpg".
			if ( coverUrl.equals("") ) {
				coverUrl = GlobalState.singerImageUrlPrefix + currentSong.getSingerId() + ".jpg";
			}			
			loadCover(coverView, coverUrl);
			
		}
		// The player has three states. Playing shows the pause icon. Not playing while
		// GlobalState.isPlaying is true shows the buffering spinner. Otherwise the play icon is
		// shown. Precondition: app.mediaPlayer is not null here.
		if(!app.mediaPlayer.isPlaying()){
			if(GlobalState.isPlaying){
				this.playPauseButton.setVisibility(View.GONE);
				bufferingButton.setVisibility(View.VISIBLE);
				loadingAnimation.start();
			}else{
				this.playPauseButton.setVisibility(View.VISIBLE);
				bufferingButton.setVisibility(View.GONE);
				loadingAnimation.stop();
				this.playPauseButton.setImageResource(R.drawable.widget_play);
			}
		}else{
			this.playPauseButton.setVisibility(View.VISIBLE);
			bufferingButton.setVisibility(View.GONE);
			loadingAnimation.stop();
			this.playPauseButton.setImageResource(R.drawable.widget_pause);
		}
		// Analytics page tracking that pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart("PlayFooterScreen"); //统计页面
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PlayFooterScreen");
	}

	@Override
	public final void onDestroy() {
		// Unregistered before super.onDestroy, from the same activity it was registered on.
		if(playReceiver != null)
			activity.unregisterReceiver(playReceiver);
		super.onDestroy();
	}
}
