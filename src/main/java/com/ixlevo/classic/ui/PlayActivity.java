/*
 * Drives the full player screen for the song at app.settingsStore's position in app.playList.
 * Playback buttons send PREVIOUS, PAUSE, PLAY or NEXT broadcasts on one reused intent. Helper
 * objects built here (PlayReceiver, PlayUpdateHandler, ProgressThread, ProgressTimerTask and
 * several listeners) receive the activity and use its package-private views. onCreate starts and
 * binds DownloadService, and the download button enqueues the current song through
 * downloadController. onDestroy cancels the timer, unregisters the receiver and unbinds the
 * service.
 */
package com.ixlevo.classic.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.MainActivity;
import com.ixlevo.classic.R;
import com.ixlevo.classic.callback.DownloadStatusCallback;
import com.ixlevo.classic.common.BaseActivity;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.customview.ToastHelper;
import com.ixlevo.classic.db.DownloadDao;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.image.ImageLoader;
import com.ixlevo.classic.service.DownloadBinder;
import com.ixlevo.classic.service.DownloadService;
import com.ixlevo.classic.state.GlobalState;
import com.ixlevo.classic.util.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Full player screen. It shows app.playList at the stored position and sends playback commands as
 * broadcasts. It can also enqueue the current song through the bound download service.
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener {

	private Animation topInAnim;
	private Animation topOutAnim;
	private Animation bottomInAnim;
	private Animation bottomOutAnim;

	MyApplication app;

	Intent playIntent;

	private PlayReceiver receiver;

	/** How the screen was opened; 1 means exiting only finishes it. */
	private int activityType;

	private ServiceConnection serviceConnection = new PlayServiceConnection(this);

	/** The download status callback. */
	DownloadStatusCallback downloadCallback = new DownloadStatusListener(this);

	private DownloadDao dao;

	int duration;
	int lastPosition;
	private Thread progressThread;
	int seekPercent;

	/**
	 * When coverContainer has no height yet, a ProgressTimerTask is scheduled every 100 ms,
	 * starting at once, instead of sizing the cover. Otherwise the cover is a square of 3/5 of the
	 * container height, so 500 px gives 300 x 300. Both images load from the same album URL, the
	 * blurred one as type 2 and the sharp one as type 3.
	 */
	final void refreshCover() {
		if (coverContainer.getHeight() == 0) {
			progressTimer = new Timer();
			progressTask = new ProgressTimerTask(this);
			progressTimer.schedule(progressTask, 0, 100);
		} else {
			// The stored position must lie within playList. An empty list leaves the cover
			// untouched.
			if (app.playList.size() > 0) {
				int index = app.settingsStore.getPosition();
				MusicDomain song = (MusicDomain) app.playList.get(index);

				coverLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						coverContainer.getHeight() * 3 / 5, coverContainer
								.getHeight() * 3 / 5));
				loadCover(blurredCover, song.getAlbumCover(), 2);
				loadCover(coverImage, song.getAlbumCover(), 3);
			}
		}
	}

	/** The main TimerTask to update the UI */
	TimerTask progressTask;

	/** The main Timer to update the UI */
	Timer progressTimer;

	private ImageLoader imageLoader;

	/**
	 * Replaces "s100" with "s300" in the URL, so url must not be null. Type 2 displays through a
	 * TaggedDrawableCallback. Any other type goes through a TaggedBitmapCallback and is passed to
	 * the loader as 3, whatever value was given. The view is tagged with the rewritten URL, and
	 * the loader is created on first use.
	 */
	final void loadCover(ImageView imageView, String url, int downloadType) {
		url = url.replace("s100", "s300");
		if (downloadType == 2) {
			if (imageView != null) {
				imageView.setTag(url);
				if (imageLoader == null)
					imageLoader = new ImageLoader();
				if (imageLoader != null) {
					imageLoader.displayImage(
							url,
							imageView,
							this,
							new TaggedDrawableCallback(this,
									imageView),
							2);
				}
			}
		} else if (imageView != null) {
			imageView.setTag(url);
			if (imageLoader == null)
				imageLoader = new ImageLoader();
			if (imageLoader != null) {
				imageLoader.displayImage(
						url,
						imageView,
						this,
						new TaggedBitmapCallback(this,
								imageView),
						3);
			}
		}
	}

	/** The play handler. */
	Handler handler = new PlayUpdateHandler(this);

	/** The bottom panel. */
	private LinearLayout bottomPanel;

	/** The top panel. */
	private RelativeLayout topPanel;

	/** The menu button. */
	private ImageButton menuButton;

	/** The current song. */
	MusicDomain currentSong;

	/** The share button. */
	private ImageButton shareButton;

	/** The back button. */
	private ImageButton backButton;

	/** The hide button. */
	private ImageButton hideButton;

	/** The previous button. */
	private ImageButton previousButton;

	/** The pause button. */
	ImageButton pauseButton;

	/** The play button. */
	ImageButton playButton;

	/** The next button. */
	private ImageButton nextButton;

	/** The loading button. */
	ImageButton loadingButton;

	private ImageButton downloadButton;

	/** The seek bar. */
	SeekBar seekBar;

	AnimationDrawable loadingAnimation;

	/** The elapsed text view. */
	TextView elapsedText;

	/** The title text view. */
	TextView titleText;

	/** The artist text view. */
	TextView artistText;

	/** The duration text view. */
	TextView durationText;

	RelativeLayout coverContainer;

	RelativeLayout coverLayout;

	ImageView coverImage;

	ImageView blurredCover;

	/** The download controller. */
	DownloadBinder downloadController;

	/**
	 * true shows the top panel and hides the bottom one, and false does the reverse. Both panels
	 * are animated either way, and the result is always true.
	 */
	private boolean setControlsVisible(boolean shouldVisible) {
		if (shouldVisible) {
			topPanel.setVisibility(View.VISIBLE);
			bottomPanel.setVisibility(View.GONE);
			topPanel.startAnimation(topInAnim);
			bottomPanel.startAnimation(bottomInAnim);
		} else {
			bottomPanel.setVisibility(View.VISIBLE);
			topPanel.setVisibility(View.GONE);
			bottomPanel.startAnimation(bottomOutAnim);
			topPanel.startAnimation(topOutAnim);
		}
		return true;
	}

	/**
	 * Shows the downloaded icon when the dao has any record for the current song's id. Nothing
	 * changes while currentSong is null.
	 */
	final void refreshDownloadIcon() {
		if (currentSong != null) {
			List result = dao.findSongById(currentSong.getSongId());
			if (result != null && result.size() > 0) {
				downloadButton.setImageResource(R.drawable.selector_downloaded);
			} else {
				downloadButton.setImageResource(R.drawable.selector_download);
			}
		}
	}

	/**
	 * Type 1 only finishes. Any other type first starts MainActivity with playIntent, the same
	 * intent object the playback buttons reuse for their broadcasts.
	 */
	private void exitActivity() {
		if (activityType == 1) {
			finish();
		} else {
			playIntent.setClass(this, MainActivity.class);
			startActivity(playIntent);
			finish();
		}
		overridePendingTransition(R.anim.back_in, R.anim.exit_out);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_play);
		playIntent = new Intent();
		app = (MyApplication) getApplication();
		dao = new DownloadDao(this);

		// Also listens for download_update, which DownloadEditActivitiy sends when it closes.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixlevo.classicmusic.action_update");
		filter.addAction("com.ixlevo.classicmusic.action_update_current");
		filter.addAction("com.ixlevo.classicmusic.download_update");
		receiver = new PlayReceiver(this);
		registerReceiver(receiver, filter);

		// Starting the service before binding keeps it running after unbindService in onDestroy.
		Intent i = new Intent(this, DownloadService.class);
		startService(i);
		bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);

		backButton = (ImageButton) this.findViewById(R.id.play_back_button);
		hideButton = (ImageButton) this.findViewById(R.id.play_hide_button);
		previousButton = (ImageButton) this
				.findViewById(R.id.play_pv_toolbar_button);
		pauseButton = (ImageButton) this
				.findViewById(R.id.play_play_toolbar_button);
		nextButton = (ImageButton) this
				.findViewById(R.id.play_nx_toolbar_button);
		elapsedText = (TextView) this.findViewById(R.id.play_elapsed_text);
		durationText = (TextView) this.findViewById(R.id.play_duration_text);
		titleText = (TextView) this.findViewById(R.id.play_title_text);
		artistText = (TextView) this.findViewById(R.id.play_artist_text);
		artistText.setVisibility(View.VISIBLE);
		seekBar = (SeekBar) this.findViewById(R.id.play_seekbar);
		playButton = (ImageButton) this
				.findViewById(R.id.play_play_pause_button);

		topPanel = (RelativeLayout) this
				.findViewById(R.id.play_controls_top_panel);
		bottomPanel = (LinearLayout) this
				.findViewById(R.id.play_controls_bottom_panel);
		menuButton = (ImageButton) this.findViewById(R.id.play_menu_button);

		coverImage = (ImageView) this.findViewById(R.id.iv_play_artwork);
		blurredCover = (ImageView) this.findViewById(R.id.iv_play_cover_blurred);
		coverContainer = (RelativeLayout) findViewById(R.id.rl_play_cover_layout);
		coverLayout = (RelativeLayout) findViewById(R.id.rl_play_cover);
		loadingButton = (ImageButton) this
				.findViewById(R.id.play_loading_toolbar_button);
		// The loading button's background is the animation drawable, and onResume starts and stops
		// loadingAnimation through it.
		loadingButton.setBackgroundResource(R.anim.anim_loading);
		loadingAnimation = (AnimationDrawable) loadingButton.getBackground();
		shareButton = (ImageButton) this.findViewById(R.id.play_share_button);
		downloadButton = (ImageButton) this
				.findViewById(R.id.play_download_button);

		// Defaults to 0 when the extra is missing, and exitActivity then starts MainActivity.
		activityType = getIntent().getIntExtra("type", 0);

		backButton.setOnClickListener(this);
		hideButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		// Buffering updates from the shared player go to PlayBufferingListener, and seek bar
		// changes go to PlaySeekBarListener.
		app.mediaPlayer.setOnBufferingUpdateListener(
				new PlayBufferingListener(this));
		seekBar.setOnSeekBarChangeListener(new PlaySeekBarListener(this));

		topInAnim = AnimationUtils.loadAnimation(this, R.anim.top_in);
		topOutAnim = AnimationUtils.loadAnimation(this, R.anim.top_out);
		bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.back_out);
		bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		// Cancelling here stops the 100 ms schedule that refreshCover may have started.
		if (progressTimer != null){
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
		// These calls balance registerReceiver and bindService from onCreate. Calling either one
		// without its matching call throws.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitActivity();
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
		// onResume always runs before onPause, so progressThread is set here. Each resume starts a
		// new thread, and this interrupts the current one.
		progressThread.interrupt();
		MobclickAgent.onPageEnd("PlayScreen");
		MobclickAgent.onPause(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		super.onResume();

		progressThread = new ProgressThread(this);
		progressThread.start();

		// With an empty playList, title, cover, buttons and download icon keep their current
		// state.
		if (app.playList.size() > 0) {
			int index = app.settingsStore.getPosition();
			currentSong = (MusicDomain) app.playList.get(index);
			titleText.setText(currentSong.getSongName());
			artistText.setText(currentSong.getSingerName());
			refreshCover();
			// An idle player while GlobalState.isPlaying is set shows the loading animation. An
			// idle player with the flag cleared shows the play button, and a playing player shows
			// pause.
			if (!app.mediaPlayer.isPlaying()
					&& GlobalState.isPlaying) {
				playButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.GONE);
				loadingButton.setVisibility(View.VISIBLE);
				loadingAnimation.start();
			} else if (!app.mediaPlayer.isPlaying()
					&& !GlobalState.isPlaying) {
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				loadingButton.setVisibility(View.GONE);
				loadingAnimation.stop();
			} else {
				playButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
				loadingButton.setVisibility(View.GONE);
				loadingAnimation.stop();
			}
			refreshDownloadIcon();
		}
		MobclickAgent.onPageStart("PlayScreen");
		MobclickAgent.onResume(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onTouchEvent(MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// A touch while the bottom panel is shown and unfocused brings the top panel back.
		if (!bottomPanel.isFocused() && bottomPanel.isShown()) {
			setControlsVisible(true);
		}
		return super.onTouchEvent(paramMotionEvent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(View)
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_back_button:
			exitActivity();
			break;
		case R.id.play_hide_button:
			setControlsVisible(false);
			break;
		case R.id.play_menu_button:
			setControlsVisible(true);
			break;
		case R.id.play_pv_toolbar_button:
			playIntent.setAction("com.ixlevo.classicmusic.PREVIOUS");
			sendBroadcast(playIntent);
			break;
		case R.id.play_play_toolbar_button:
			// The buttons are swapped before the broadcast, so the screen shows the new state
			// without waiting for the player.
			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			playIntent.setAction("com.ixlevo.classicmusic.PAUSE");
			sendBroadcast(playIntent);
			break;
		case R.id.play_play_pause_button:
			pauseButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			playIntent.setAction("com.ixlevo.classicmusic.PLAY");
			sendBroadcast(playIntent);
			break;
		case R.id.play_nx_toolbar_button:
			playIntent.setAction("com.ixlevo.classicmusic.NEXT");
			sendBroadcast(playIntent);
			break;
		case R.id.play_share_button:
			// Sharing needs an active connected network; without one a toast shows for 1000 ms.
			// With no current song there is nothing to share.
			boolean shareable = false;
			MusicDomain song = currentSong;
			if (song == null) {
				break;
			}
			ConnectivityManager manager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				shareable = true;
			}
			if (shareable) {
				// Plain-text share sent through ACTION_SEND. The text joins the singer, the song
				// name, a string resource and the song's player URL.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "f分享");
				i.putExtra(Intent.EXTRA_TEXT,
						"分享一首" + song.getSingerName() + "的《"
								+ song.getSongName() + "》（来自「"
								+ getString(2131165184) + "」）"
				+song.getPlayerUrl());
				startActivity(i);
			} else {
				ToastHelper.show(this, getString(2131165200), 1000);
			}
			break;
		case R.id.play_download_button:
			// A download is enqueued when the song has no record, or when its mp3 is missing at
			// the path ConfirmDeleteListener deletes from. If both are present, nothing happens.
			if (currentSong!=null) {
				List result = dao.findSongById(currentSong.getSongId());
				String path = "/sdcard/Classic_music/music/" + FileUtils.toFileName(currentSong.getSongName())
						+ currentSong.getSongId() + ".mp3";
				File file = new File(path);
				if (result == null || result.size() <= 0 || !file.exists()) {
					Intent i = new Intent(this, DownloadService.class);
					startService(i);
					// If downloadController is still null, the song is not enqueued and no message
					// shows.
					if (downloadController != null) {
						downloadController.enqueue(currentSong);
					}
				}
			}
			break;
		}
	}

}
