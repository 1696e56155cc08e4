/*
 * Hosts the main tabs: on activity creation it finds four tab fragments by id, hides them all
 * except the first in one transaction, and connects the FragmentIndicator to a TabSwitchListener.
 * The activity and the tab array are kept in static fields, so the static hideKeyboard and other
 * classes in the package can reach them without an instance.
 */
package com.ixlevo.classic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ixlevo.classic.R;

public class MainTabFragment extends Fragment {
	//data
	static FragmentActivity activity;
	static Fragment[] tabFragments;

	/**
	 * Needs activity to have been set by onActivityCreated. The keyboard is hidden only when a focused view with a
	 * window token exists.
	 */
	public static void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 return inflater.inflate(R.layout.fragment_main_tab, container, false);
	}




	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// The slot order is fixed: 0 home, 1 download, 2 collect and 3 setting. This matches
		// indicator index 0, which is selected below.
		tabFragments = new Fragment[4];
		tabFragments[0] = activity.getSupportFragmentManager().findFragmentById(R.id.homeFragment);
		tabFragments[1] = activity.getSupportFragmentManager().findFragmentById(R.id.downloadFragment);
		tabFragments[2] = activity.getSupportFragmentManager().findFragmentById(R.id.collectFragment);
		tabFragments[3] = activity.getSupportFragmentManager().findFragmentById(R.id.settingFragment);
		// All four are hidden and tab 0 is shown in one commit, so only one tab is visible at a
		// time.
		activity.getSupportFragmentManager().beginTransaction()
                .hide(tabFragments[0])
                .hide(tabFragments[1])
                .hide(tabFragments[2])
                .hide(tabFragments[3])
                .show(tabFragments[0]).commit(); // 初始显示tab0

		FragmentIndicator indicator = (FragmentIndicator)activity.findViewById(R.id.main_indicator);
		// Index 0 matches tab 0, the tab shown above.
		FragmentIndicator.setIndicator(0);

		indicator.setOnIndicateListener(new TabSwitchListener());
	}


}
