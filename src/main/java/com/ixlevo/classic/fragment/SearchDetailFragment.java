/*
 * Search result screen that takes its keyword from the "search_key" argument, fetches matching
 * songs on a new thread and lets the user play, download or share a result. Fetch results come
 * back through handler, and download progress through downloadListener. Playback goes to
 * MusicService by broadcast, and downloads go to DownloadService through downloadBinder.
 * onActivityCreated sets the shared fields, registers the receiver, binds DownloadService and
 * starts the first fetch, and onDestroy unregisters and unbinds.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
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
import com.ixlevo.classic.util.Md5Util;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class SearchDetailFragment extends BaseFragment implements View.OnClickListener, MusicCallback {
    private ImageButton backButton;
    private ImageButton clearButton;
    private ImageButton closeButton;
    private DownloadDao songDao;
    private ImageButton submitButton;
    private LinearLayout offlineLayout;
    private TextView titleView;
    TextView resultCountView;
    TextView hintView;
    EditText searchInput;
    ListView resultList;
    LinearLayout progressLayout;
    AnimationDrawable loadingAnimation;
    /**
     * Holds the current search hits and becomes the app's play list when one is played. The submit
     * button clears it before a new search.
     */
    List results = new ArrayList();
    ClickableListAdapter adapter;
    /**
     * While this is null, onActionClicked starts DownloadService but queues nothing.
     */
    DownloadBinder downloadBinder;
    MyApplication app;
    String keyword;
    
    private UpdateReceiver receiver;
    private View rootView;
    
    FragmentActivity activity;
    
    /**
     * Sent as the page parameter of the search query. It starts at 1 and this class only reads it.
     */
    private int page = 1;
    
    private ServiceConnection serviceConnection;
    
    /**
     * Receives the fetch results posted by the thread that loadResults starts. It is created with
     * the fragment, so it exists before the first fetch.
     */
    Handler handler = new SearchResultHandler(this);
    
    DownloadStatusCallback downloadListener = new DownloadStatusListener(this);

    /**
     * The connection is created here so that it exists before onActivityCreated(Bundle) binds with it.
     */
    public SearchDetailFragment() {
        serviceConnection = new SearchDownloadConnection(this);
    }

    /**
     * Starts a search fetch for keyword and page, or shows offlineLayout when there is no network.
     * The offline layout is hidden again on the next call that finds a network.
     */
    final void loadResults() {
        if (!isNetworkAvailable()) {
            offlineLayout.setVisibility(View.VISIBLE);
        } else {
            offlineLayout.setVisibility(View.GONE);
            // The keyword is URL-encoded before being added to the query. For example, "a b"
            // becomes "a+b". A missing keyword counts as empty.
            String encodedKeyword = URLEncoder.encode(keyword == null ? "" : keyword);
            // An empty encoded keyword sends no request, so an empty search leaves the list as it
            // is.
            if (!encodedKeyword.equals("") && encodedKeyword != null) {
                // For keyword "a b" and page 1, the query ends in "q=a+b&page=1", and the fetched
                // result is sent to handler.
                UrlFetchTask task = new UrlFetchTask("http://so.music.example/song/json?q=" + encodedKeyword + "&page=" + page, handler);
                // Each call starts a new Thread, even if an earlier fetch is still running.
                new Thread(task).start();
            }
        }
    }

    /**
     * Hides the keyboard only when a focused view has a window token..
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Plays result i. It first makes results the app's play list, then starts MusicService and
     * broadcasts jump_other with the song's path and index. If results is empty, the current play
     * list is copied into results and i refers to that list. Offline, only a toast is shown.
     */
    static void playSongAt(SearchDetailFragment searchdetailfragment, int i) {
        if (searchdetailfragment.isNetworkAvailable()) {
            if (searchdetailfragment.results != null && searchdetailfragment.results.size() > 0) {
                searchdetailfragment.app.setPlayList(searchdetailfragment.results);
            } else {
                searchdetailfragment.results = searchdetailfragment.app.getPlayList();
            }
            Intent intent = new Intent();
            // get throws unless i is a valid index into the list chosen above.
            intent.putExtra("url", ((MusicDomain)searchdetailfragment.results.get(i)).getSongPath());
            intent.putExtra("position", i);
            intent.setAction("com.ixlevo.classicmusic.jump_other");
            searchdetailfragment.activity.startService(new Intent(searchdetailfragment.activity, MusicService.class));
            searchdetailfragment.activity.sendBroadcast(intent);
        } else {
            searchdetailfragment.showToast("\u7F51\u7EDC\u8FDE\u63A5\u9519\u8BEF");
        }
    }

    /**
     * Writes the result count into resultCountView through Html.fromHtml, so the number is shown
     * in colour #1a81be. With 12 results, the middle part is <font color='#1a81be'>12</font>.
     */
    static void showResultCount(SearchDetailFragment searchdetailfragment) {
        String s = "\u627E\u5230\u76F8\u5173\u7ED3\u679C<font color='#1a81be'>" + searchdetailfragment.results.size() + "</font>\u6761";
        searchdetailfragment.resultCountView.setText(Html.fromHtml(s));
    }

    /**
     * Sets the fixed title and copies the passed keyword into the search box. A null keyword
     * leaves the box as it is.
     */
    protected final void loadData() {
        titleView.setText("\u641C\u7D22\u7ED3\u679C");
        if (keyword != null) {
            searchInput.setText(keyword);
        }
    }

    /**
     * Sends the back, clear and submit buttons to onClick, list taps to ItemClickListener and the
     * keyboard's editor action to SearchActionListener.
     */
    protected final void bindListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resultList.setOnItemClickListener(new ItemClickListener(this));
        searchInput.setOnEditorActionListener(new SearchActionListener(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. The views are looked up later through rootView, which
        // onActivityCreated sets from getView().
        return inflater.inflate(2130903060, container, false);
    }

    /**
     * Download action for one result. The song is queued with DownloadService unless it already
     * has a stored download record and its mp3 file exists.
     */
    public final void onActionClicked(MusicDomain song) {
        List stored = songDao.findSongById(song.getSongId());
        // Built in the same way as the path used when deleting downloads: the music folder, then
        // toFileName of the song name, then the song id, then ".mp3".
        String path = "/sdcard/Classic_music/music/" + FileUtils.toFileName(song.getSongName()) + song.getSongId() + ".mp3";
        File file = new File(path);
        // A null record list, an empty record list or a missing file each lead to a new download,
        // so a song whose file was removed is downloaded again even if its record remains.
        if (stored == null || stored.size() <= 0 || !file.exists()) {
            Intent intent = new Intent(activity, DownloadService.class);
            // startService keeps DownloadService running on its own, apart from the binding that
            // supplies downloadBinder.
            activity.startService(intent);
            if (downloadBinder != null) {
                downloadBinder.enqueue(song);
            }
        }
    }

    /**
     * Sends an ACTION_SEND plain-text intent whose text is a share message followed by a player
     * page URL. Offline, it only shows a toast.
     */
    public final void onShareClicked(MusicDomain song) {
        if (isNetworkAvailable()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "f\u5206\u4eab");
            String songId = song.getSongId();
            // The URL folder is the first two characters of Md5Util.md5 applied to the song id's
            // first two characters. The song id must have at least two characters, or substring
            // throws.
            String shareUrl = "http://www.music.example/player/" + Md5Util.md5(songId.substring(0, 2)).substring(0, 2) + "/player_" + songId + ".html";
            String shareText = "\u5206\u4eab\u4E00\u9996" + song.getSingerName() + "\u7684\u300A" + song.getSongName() + "\u300B\uFF08\u6765\u81EA\u300C" + getString(2131165184) + "\u300D\uFF09";
            intent.putExtra(Intent.EXTRA_TEXT, shareText + shareUrl);
            startActivity(intent);
        } else {
            showToast(getActivity().getString(2131165200));
        }
    }

    /**
     * Looks up the layout's views, hides the close button, focuses the search box and toggles the
     * soft keyboard. It also adds the header row and sets up the loading animation. It reads
     * rootView and activity, so it only works after onActivityCreated has set them.
     */
    protected final void initView() {
        backButton = (ImageButton)rootView.findViewById(2131361865);
        closeButton = (ImageButton)rootView.findViewById(2131361868);
        closeButton.setVisibility(View.GONE);
        titleView = (TextView)rootView.findViewById(2131361866);
        searchInput = (EditText)rootView.findViewById(2131361876);
        resultList = (ListView)rootView.findViewById(2131361873);
        clearButton = (ImageButton)rootView.findViewById(2131361877);
        submitButton = (ImageButton)rootView.findViewById(2131361878);
        hintView = (TextView)rootView.findViewById(2131361874);
        offlineLayout = (LinearLayout)rootView.findViewById(2131361875);
        searchInput.setFocusable(true);
        // toggleSoftInput shows the keyboard when it is hidden, so the user can type into the
        // focused box right away.
        searchInput.requestFocus();
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        View header = activity.getLayoutInflater().inflate(2130903075, null);
        // A header view takes list position 0, so list item positions are one higher than the
        // matching index into results.
        resultList.addHeaderView(header);
        resultCountView = (TextView)rootView.findViewById(2131361919);
        // A fixed text with a count of zero is shown until showResultCount replaces it.
        resultCountView.setText("\u627E\u5230\u76F8\u5173\u7ED3\u679C0\u6761");
        progressLayout = (LinearLayout)rootView.findViewById(2131361845);
        ImageView loadingImage = (ImageView)rootView.findViewById(2131361894);
        loadingImage.setBackgroundResource(2130968580);
        // The cast requires the background set just above to be an animation drawable resource.
        loadingAnimation = (AnimationDrawable)loadingImage.getBackground();
    }

    /**
     * activity and rootView are set before super.onActivityCreated, so they are ready for any view
     * setup that runs during that call.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        activity = getActivity();
        rootView = getView();
        Bundle args = getArguments();
        // getArguments must return a Bundle, or this line throws. A missing "search_key" leaves
        // keyword null.
        keyword = args.getString("search_key");
        app = (MyApplication)activity.getApplication();
        songDao = new DownloadDao(activity);
        IntentFilter filter = new IntentFilter();
        // Only action_update_current is registered for this screen.
        filter.addAction("com.ixlevo.classicmusic.action_update_current");
        receiver = new UpdateReceiver(this);
        activity.registerReceiver(receiver, filter);
        Intent intent = new Intent(activity, DownloadService.class);
        // Started before binding so that DownloadService outlives the unbind in onDestroy().
        activity.startService(intent);
        // The same serviceConnection object must be passed to unbindService in onDestroy.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        super.onActivityCreated(savedInstanceState);
        // The first search runs after the superclass call, using the keyword from the arguments.
        loadResults();
    }

    /**
     * Handles the clear, back and submit buttons. A transaction is begun on every click but is
     * committed only for back.
     */
    public final void onClick(View view) {
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (view.getId()) {
            case 2131361877: 
                // Clearing the text leaves results and the shown list unchanged.
                searchInput.setText("");
                return;

            default:
                return;

            // Back hides the keyboard, then removes this fragment and pops the back stack.
            case 2131361865: 
                hideKeyboard();
                transaction.remove(this);
                getFragmentManager().popBackStack();
                transaction.commit();
                return;

            case 2131361878: 
                hideKeyboard();
                // results is emptied before the new fetch, so the list starts over for the new
                // keyword, and the list view is told so.
                keyword = searchInput.getText().toString().trim();
                // Clearing results before loadResults means a new search starts from an empty list
                // rather than adding to the old hits.
                results.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadResults();
                return;
        }
    }

    /**
     * Hides the keyboard every time the screen comes back to the front, and starts the analytics
     * page that onPause ends.
     */
    @Override
    public final void onResume() {
        super.onResume();
        hideKeyboard();
        MobclickAgent.onPageStart("SearchDetailScreen");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchDetailScreen");
    }

    /**
     * Undoes the bind and the registration done in onActivityCreated(Bundle). Unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
        }
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
