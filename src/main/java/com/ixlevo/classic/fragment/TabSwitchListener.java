package com.ixlevo.classic.fragment;

final class TabSwitchListener implements OnTabSelectedListener {
    TabSwitchListener() {
    }

    public final void selectTab(int i) {
        MainTabFragment.hideKeyboard();
        // A song list or search result opened over a tab would cover the new tab: close it first.
        MainTabFragment.activity.getSupportFragmentManager().popBackStack();
        android.support.v4.app.FragmentTransaction fragmenttransaction = MainTabFragment.activity.getSupportFragmentManager().beginTransaction();
        // In one transaction, hides all four tab fragments and shows the selected one. i
        // must be 0 to 3.
        fragmenttransaction.hide(MainTabFragment.tabFragments[0]).hide(MainTabFragment.tabFragments[1]).hide(MainTabFragment.tabFragments[2]).hide(MainTabFragment.tabFragments[3]).show(MainTabFragment.tabFragments[i]).commit();
    }
}
