package com.ixlevo.classic;

import android.os.Bundle;

import com.ixlevo.classic.common.BaseActivity;
import com.ixlevo.classic.state.GlobalState;

/**
 * The main screen: the four tabs with their tab bar, and the play bar below.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The home header and the two-column grid cells are sized from the screen width.
		int width = getResources().getDisplayMetrics().widthPixels;
		GlobalState.duration = width;
		GlobalState.position = width / 2;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
