package com.ixlevo.classic.fragment;

final class TabSwitchListener implements OnTabSelectedListener {
    TabSwitchListener() {
    }

    public final void selectTab(int i) {
        MainTabFragment.hideKeyboard();
        android.support.v4.app.w fragmenttransaction = MainTabFragment.activity.c().a();
        // In one transaction, applies c to all four tab fragments and d to the selected one. i
        // must be 0 to 3.
        fragmenttransaction.c(MainTabFragment.tabFragments[0]).c(MainTabFragment.tabFragments[1]).c(MainTabFragment.tabFragments[2]).c(MainTabFragment.tabFragments[3]).d(MainTabFragment.tabFragments[i]).b();
    }
}
