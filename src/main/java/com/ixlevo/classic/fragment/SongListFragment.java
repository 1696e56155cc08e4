/*
 * Shows the songs of one category. onActivityCreated reads cate_title and cate_url from the
 * arguments and starts a fetch, which SongListHandler turns into the list; it also starts and
 * binds the download service and registers a refresh receiver. Tapping a row plays it through
 * playSong. Shuffle refetches the list and plays its first entry, and play-all queues every song
 * for download. Downloads go through the DownloadBinder kept by DownloadServiceConnection. Their
 * finish or error reports are rebroadcast by DownloadEventForwarder to the receiver registered
 * here.
 */
package com.ixlevo.classic.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.R;
import com.ixlevo.classic.adapter.ClickableListAdapter;
import com.ixlevo.classic.callback.DownloadStatusCallback;
import com.ixlevo.classic.callback.MusicCallback;
import com.ixlevo.classic.common.BaseFragment;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.db.DownloadDao;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.net.UrlFetchTask;
import com.ixlevo.classic.service.DownloadBinder;
import com.ixlevo.classic.service.DownloadService;
import com.ixlevo.classic.service.MusicService;
import com.ixlevo.classic.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 频道歌单
 */
public final class SongListFragment extends BaseFragment implements View.OnClickListener,
        MusicCallback {

    private TextView titleView;
    private ImageButton backButton;
    private ImageButton randomButton;
    FragmentActivity activity;
    ListView songList;
    ClickableListAdapter songAdapter;
    private String categoryTitle;
    private String categoryUrl;
    private LinearLayout playAllLayout;
    /**
     * Set to 1 by shuffle so SongListHandler plays entry 0 when the new list arrives; reset to 0
     * only in onActivityCreated.
     */
    int autoPlay = 0;
    /**
     * Raw list of MusicDomain items, replaced by each successfully parsed fetch.
     */
    List songs;
    Handler dataHandler = new SongListHandler(this);
    MyApplication app;
    private View rootView;
    private DownloadDao localSongStore;
    /**
     * Null until the service connects and again after it disconnects; downloads requested
     * meanwhile start the service but are not queued.
     */
    DownloadBinder downloadBinder;
    private ListRefreshReceiver receiver;
    LinearLayout loadingLayout;
    AnimationDrawable loadingAnimation;

    /**
     * Both callbacks hold this fragment so they can set downloadBinder and reach activity.
     */
    private ServiceConnection serviceConnection = new DownloadServiceConnection(
            this);
    DownloadStatusCallback downloadListener = new DownloadEventForwarder(this);

    // Hands the list to the application and asks the music service to play the given entry
    void playSong(int position) {
        if (isNetworkAvailable()) {
            // A non-empty local list becomes the application play list. Otherwise the
            // application's current list is taken, and position then indexes that list.
            if (songs != null && songs.size() > 0) {
                app.setPlayList(songs);
            } else {
                songs = app.getPlayList();
            }
            Intent intent = new Intent();
            // position must lie inside the chosen list, since get throws for an index past its
            // end.
            intent.putExtra("url", ((MusicDomain) songs.get(position)).getSongPath());
            intent.putExtra("position", position);
            intent.setAction("com.ixlevo.classicmusic.jump_other");
            // The music service is started before the jump broadcast, which carries the song path
            // under url and the index under position.
            activity.startService(new Intent(activity, MusicService.class));
            activity.sendBroadcast(intent);
        } else {
            showToast("网络连接错误");
        }
    }

    /**
     * Each call spawns a thread running UrlFetchTask; its messages come back through dataHandler
     * to SongListHandler.
     */
    private void fetchSongs(String url) {
        UrlFetchTask fetchTask = new UrlFetchTask(url, dataHandler);
        new Thread(fetchTask).start();
    }

    /**
     * The expected file is the music folder plus FileUtils.toFileName of the song name, then the
     * song id, then ".mp3", with no separator. For a song with id 42, the name part is followed
     * directly by "42.mp3".
     */
    private void downloadSong(MusicDomain song) {
        List localSongs = localSongStore.findSongById(song.getSongId());
        String songPath = "/sdcard/Classic_music/music/" + FileUtils.toFileName(song.getSongName()) + song.getSongId() + ".mp3";
        File file = new File(songPath);
        // The download is skipped only when a database row for the id exists and the file is
        // present; a row without the file, or the reverse, downloads again.
        if (localSongs != null && localSongs.size() > 0 && file.exists()) {
            return;
        }
        Intent intent = new Intent(activity, DownloadService.class);
        activity.startService(intent);
        if (downloadBinder != null) {
            downloadBinder.enqueue(song);
        }
    }

    @Override
    protected final void loadData() {
        // Only the title is set here; the list fills in when the fetch reply arrives.
        if (categoryTitle != null) {
            titleView.setText(categoryTitle);
        }
    }

    @Override
    protected final void bindListeners() {
        backButton.setOnClickListener(this);
        playAllLayout.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        // Row taps go to SongListItemClickListener, which forwards the row position to playSong.
        songList.setOnItemClickListener(new SongListItemClickListener(this));

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.category_song, container, false);
    }

    /**
     * Row action from the adapter callback; it downloads that song unless it is already stored
     * locally.
     */
    @Override
    public final void onActionClicked(MusicDomain song) {
        downloadSong(song);
    }

    /**
     * Builds a plain-text send intent naming the singer, the song, the app name and the player
     * URL. With no network, the connect_error toast is shown instead.
     */
    @Override
    public final void onShareClicked(MusicDomain song) {
        if (isNetworkAvailable()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "f分享");
            String shareText = "分享一首" + song.getSingerName() + "的《" + song.getSongName() + "》（来自「" + getString(R.string.app_name) + "」）" + song.getPlayerUrl();
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(intent);
        } else {
            showToast(getActivity().getString(R.string.connect_error));
        }
    }

    @Override
    protected final void initView() {
        randomButton = (ImageButton) rootView.findViewById(R.id.shuffle_button);
        randomButton.setImageResource(R.drawable.random_song);
        backButton = (ImageButton) rootView.findViewById(R.id.view_back);
        titleView = (TextView) rootView.findViewById(R.id.category_title);
        songList = (ListView) rootView.findViewById(R.id.song_list);
        playAllLayout = (LinearLayout) rootView.findViewById(R.id.play_all_layout);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        activity = getActivity();
        rootView = getView();
        localSongStore = new DownloadDao(activity);
        app = (MyApplication) activity.getApplication();
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        ImageView loadingImage = (ImageView) rootView.findViewById(R.id.loading_image);
        // The animation resource is set as the background and read back as an AnimationDrawable,
        // which SongListHandler starts and stops.
        loadingImage.setBackgroundResource(R.anim.loading_pic);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        // getArguments must not be null. A missing cate_url means nothing is fetched, and a
        // missing cate_title leaves the title unchanged.
        Bundle args = getArguments();
        categoryTitle = args.getString("cate_title");
        categoryUrl = args.getString("cate_url");
        autoPlay = 0;
        if (categoryUrl != null) {
            fetchSongs(categoryUrl);
        }
        Intent intent = new Intent(activity, DownloadService.class);
        activity.startService(intent);
        // The service is both started and bound. The binding and the receiver registered below are
        // released in onDestroy().
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        // Listens for current-track changes and for the download updates sent by
        // DownloadEventForwarder.
        filter.addAction("com.ixlevo.classicmusic.action_update_current");
        filter.addAction("com.ixlevo.classicmusic.download_update");
        receiver = new ListRefreshReceiver(this);
        activity.registerReceiver(receiver, filter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onClick(View view) {
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (view.getId()) {
            // Back removes this fragment and pops the back stack in the same click.
            case R.id.view_back:
                transaction.remove(this);
                getFragmentManager().popBackStack();
                transaction.commit();
                break;
            case R.id.shuffle_button:
                // autoPlay is set before the fetch, so the reply starts playback at entry 0. The
                // "?rand" suffix is appended to the category URL unchanged.
                autoPlay = 1;
                fetchSongs(categoryUrl + "?rand");
                break;
            case R.id.play_all_layout:
                // Each song goes through downloadSong in list order, so songs already stored
                // locally are skipped.
                if (songs != null && songs.size() > 0) {
                    for (MusicDomain song : (List<MusicDomain>) songs) {
                        downloadSong(song);
                    }
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("SongListScreen");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SongListScreen");
    }

    @Override
    public final void onDestroy() {
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
        }
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
