package com.ixlevo.classic.callback;

import com.ixlevo.classic.domain.HomeCateDomain;

/**
 * A tap on a home category's play flag.
 */
public interface HomeCateCallback {
	void onCategoryClicked(HomeCateDomain homeCateDomain);
}
