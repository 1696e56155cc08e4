/*
 * Shows the current play list in a SelectedItemAdapter, scrolls it to the saved play position, and
 * shows an empty-state text when the list is empty. Item taps go to PlayListItemClickListener. A
 * PlayListReceiver listens for action_update_current; it is registered on the activity in
 * onActivityCreated and removed in onDestroy. rootView is set before super.onActivityCreated so
 * that initView can find its views.
 */
package com.ixlevo.classic.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.R;
import com.ixlevo.classic.adapter.SelectedItemAdapter;
import com.ixlevo.classic.common.BaseFragment;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.util.PrefsStore;

public class PlayListFragment extends BaseFragment {

	//data
	FragmentActivity activity;
	MyApplication app;
	SelectedItemAdapter playListAdapter;
	Intent intent;
	
	private View rootView;
	private TextView emptyView;
	private PlayListReceiver playReceiver;

	ListView listView;

	@Override
	protected final void loadData() {
		// The empty view's visibility is set once per loadData, based on the list size at that
		// moment.
		if(app.playList.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
		playListAdapter = new SelectedItemAdapter(activity);
		listView.setAdapter(playListAdapter);
		PrefsStore prefs = app.settingsStore;
		int sCurrentPosition = prefs.getPosition();
		// Scrolls the list so that the song at the saved position is shown at the top.
		listView.setSelection(sCurrentPosition);
	}

	@Override
	protected final void bindListeners() {
		// Item taps go to PlayListItemClickListener, which gets this fragment.
		listView.setOnItemClickListener(new PlayListItemClickListener(this));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_playlist, container, false);
	}

	@Override
	protected final void initView() {
		listView = (ListView) rootView.findViewById(R.id.playListView);
		emptyView = (TextView) rootView.findViewById(R.id.empty);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		activity = getActivity();
		rootView = getView();
		app = (MyApplication)activity.getApplication();
		intent = new Intent();
		IntentFilter filter = new IntentFilter();
		// Only the current-song update action is handled, unlike the footer, which also listens
		// for action_update.
		filter.addAction("com.ixlevo.classicmusic.action_update_current");
		playReceiver = new PlayListReceiver(this);
		activity.registerReceiver(playReceiver, filter);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Analytics page tracking that pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart("PlayListScreen"); //统计页面
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PlayListScreen");
	}

	@Override
	public final void onDestroy() {
		// Unregistered from activity, the same activity onActivityCreated registered it on.
		if(playReceiver != null)
			activity.unregisterReceiver(playReceiver);
		super.onDestroy();
	}
}
