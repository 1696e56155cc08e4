package com.ixlevo.classic;

import android.content.Intent;
import android.os.Bundle;

import com.ixlevo.classic.common.BaseActivity;
import com.ixlevo.classic.service.MusicService;
import com.ixlevo.classic.state.GlobalState;

/**
 * The main screen: the four tabs with their tab bar, and the play bar below.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The home header and the two-column grid cells are sized from the screen width.
		int width = getResources().getDisplayMetrics().widthPixels;
		GlobalState.screenWidth = width;
		GlobalState.gridCellWidth = width / 2;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The player listens for play requests from the lists once it runs.
		startService(new Intent(this, MusicService.class));
	}
}
