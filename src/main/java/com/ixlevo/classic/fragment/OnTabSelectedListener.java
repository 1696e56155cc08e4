/*
 * Callback for a tab change, given the index of the selected tab.
 */
package com.ixlevo.classic.fragment;

public interface OnTabSelectedListener {
	public void selectTab(int position);
}
