/*
 * Marks one child of the bar as the selected tab and reports taps: a tap on a child selects that
 * child's index and passes the index to the listener, if one is set.
 */
package com.ixlevo.classic.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The tab bar: each child is one tab, and the selected tab is marked.
 */
public class FragmentIndicator extends LinearLayout implements View.OnClickListener {

	/**
	 * Each constructor call overwrites this, so the static setIndicator acts on the last bar built
	 * and needs one to have been built first.
	 */
	private static FragmentIndicator indicator;
	private OnTabSelectedListener listener;

	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicator = this;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(this);
		}
	}

	public static void setIndicator(int which) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			// Only the child at index which gets setSelected(true); an index outside the children
			// leaves no tab selected.
			indicator.getChildAt(i).setSelected(i == which);
		}
	}

	public void setOnIndicateListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	public void onClick(View v) {
		int which = indexOfChild(v);
		setIndicator(which);
		if (listener != null) {
			listener.selectTab(which);
		}
	}
}
