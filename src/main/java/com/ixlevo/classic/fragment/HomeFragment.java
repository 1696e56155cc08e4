/*
 * Shows the home screen: a header image, a grid of music categories, a shuffle button and a
 * playing animation. loadData shows the categories cached in CategoryDao when the network is down
 * or the saved exit time matches today's date. Otherwise it deletes the cache and fetches a
 * category list through UrlFetchTask on a new thread, which reports to HomeMessageHandler.
 * Category taps and shuffle fetch a category's URL the same way after setting playState. The
 * static playSongs stores a song list in the application and starts MusicService, then broadcasts
 * the URL of the first song.
 */
package com.ixlevo.classic.fragment;

import android.content.Intent;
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
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.R;
import com.ixlevo.classic.adapter.ImageGridAdapter;
import com.ixlevo.classic.callback.HomeCateCallback;
import com.ixlevo.classic.common.BaseFragment;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.customview.MyScrollGridView;
import com.ixlevo.classic.db.CategoryDao;
import com.ixlevo.classic.domain.HomeCateDomain;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.net.UrlFetchTask;
import com.ixlevo.classic.service.MusicService;
import com.ixlevo.classic.state.GlobalState;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class HomeFragment extends BaseFragment implements
		View.OnClickListener, HomeCateCallback {

	//data
	int playState = 1;
	List albums;
	CategoryDao albumCache;
	MyApplication app;

	//view
	FragmentActivity activity;
	MyScrollGridView gridView;
	private ImageButton shuffleButton;
	private LinearLayout networkErrorLayout;
	private View rootView;
	LinearLayout bottomLayout;
	AnimationDrawable animation;


	//handler
	Handler handler = new HomeMessageHandler(this);

	// Stores the given songs as the play list (or falls back to the saved one) and starts playing the first song
	static void playSongs(HomeFragment fragment, List list)
	{
		// Precondition: either list or the application's saved play list must hold at least one
		// song, because the first element is always read.
		MyApplication application = (MyApplication) fragment.activity.getApplication();
		if ( fragment.isNetworkAvailable() ) {
			if(list != null && list.size() > 0){
				application.setPlayList(list);
			}else{
				list = application.getPlayList();
			}
			Intent intent = new Intent();
			intent.putExtra("url", ((MusicDomain) list.get(0)).getSongPath());
			intent.putExtra("position", 0);
			intent.setAction("com.ixlevo.classicmusic.jump_other");
			// The service is started before the broadcast that tells it to play the first song, at
			// position 0.
			fragment.activity.startService(new Intent(fragment.activity, MusicService.class));
			fragment.activity.sendBroadcast(intent);
		} else {
			fragment.showToast("网络连接错误");
		}
	}

	private void fetchAlbums(String url)
	{
		// The network error layout is shown when there is no connection and hidden when a fetch
		// starts.
		if ( isNetworkAvailable()  ) {
			networkErrorLayout.setVisibility(View.GONE);
			UrlFetchTask runnable = new UrlFetchTask(url,handler);
			new Thread(runnable).start();
		} else {
			this.networkErrorLayout.setVisibility(View.VISIBLE);		
		}
	}


	@Override
	protected final void loadData() {
		Calendar cal = Calendar.getInstance(); 
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added; for example, index 2 becomes 3.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String exitTime = app.settingsStore.getExitTime(); 
		albumCache = new CategoryDao(activity);
		List cacheAlbums = albumCache.getAllCategories();
		// The date string is built without zero padding, for example "Y-3-5". The cache is used
		// only if getExitTime returns exactly that form, or if there is no network.
		if(!isNetworkAvailable() || exitTime.equals(year+"-"+month+"-"+day)){
			albums = cacheAlbums;
			ImageGridAdapter currentGridAdapter = new ImageGridAdapter(activity, albums,this);
			gridView.setAdapter(currentGridAdapter);
		}else{
			//delete cacheAlbums
			for(Object obj : cacheAlbums){
				// Each cached category is deleted by its name before the new list is fetched, so
				// the old and new entries do not mix.
				albumCache.deleteCategory(((HomeCateDomain)obj).getName());
			}
			//net request
			fetchAlbums("http://www.musicsite.example/api/oldies.json");
		}
	}

	@Override
	protected final void bindListeners() {
		shuffleButton.setOnClickListener(this);
		// Grid taps go to CategoryItemClickListener, which gets this fragment.
		gridView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}
	@Override
	public final void onCategoryClicked(final HomeCateDomain album) {
		if ( isNetworkAvailable() ) {
			// Category fetches set playState to 2, and onActivityCreated resets it to 1.
			playState = 2;
			fetchAlbums(album.getUrl());
		} else {
			this.showToast(getString(R.string.text_no_network));
		}
	}

	@Override
	protected final void initView() {
		gridView = (MyScrollGridView) rootView.findViewById(R.id.gridView);
		networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.network_error);
		ImageView headView = (ImageView) rootView.findViewById(R.id.home_head);
		// The header keeps a 720:294 ratio at full screen width. For example, a width of 1080
		// gives 1080*294/720 = 441 pixels of height, using integer division.
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(GlobalState.screenWidth, GlobalState.screenWidth*294/720);
		headView.setLayoutParams(headParams);
		shuffleButton = (ImageButton) rootView.findViewById(R.id.shuffle);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		activity = getActivity();
		rootView = getView();
		app = (MyApplication) activity.getApplication();
		playState = 1;
		bottomLayout=(LinearLayout) rootView.findViewById(R.id.home_header_more_layout);
		ImageView playingImageView = ((ImageView)rootView.findViewById(R.id.home_header_more));
		playingImageView.setBackgroundResource(R.anim.music_bar_anim); 
		// The background is taken back as an AnimationDrawable after it is set from the animation
		// resource; it is not started here.
		animation = (AnimationDrawable)playingImageView.getBackground(); 
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shuffle:
			if(albums != null && albums.size() > 0){
				// nextInt(size) returns a value from 0 to size-1, so the following check always
				// passes once the list is non-empty.
				int xi = new Random().nextInt(albums.size());
				if(xi < albums.size()){
					HomeCateDomain bean = (HomeCateDomain) albums.get(xi);
					playState = 2;
					fetchAlbums(bean.getUrl());
				}
			}else{
				// The toast shows when albums is still null or empty, for example before the first
				// fetch has filled it.
				this.showToast("请您稍后再点击！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Analytics page tracking that pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart("HomeScreen"); //统计页面
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeScreen");
	}


}
