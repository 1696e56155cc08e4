package com.ixlevo.classic.callback;

import com.ixlevo.classic.domain.HomeCateDomain;

/**
 * Receives one category at a time.
 */
public interface HomeCateCallback {
	void onHomeCateLoaded(HomeCateDomain homeCateDomain);
}
