/*
 * Parses a search-suggestion reply into the query q and a list of SearchSuggestItemDomain entries,
 * one for each non-empty object in the "terms" array.
 */
package com.ixlevo.classic.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchSuggestDomain {
	
	private String q;
	/**
	 * Stays null when terms is missing or empty, so callers must check for null before iterating.
	 */
	private List searchSuggestItemDomains;
	
	public final List getSearchSuggestItemDomains() {
		return searchSuggestItemDomains;
	}

	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			q = jsonObject.optString("q");
			JSONArray searchSuggestItemArray = jsonObject.optJSONArray("terms");
			if(searchSuggestItemArray != null && searchSuggestItemArray.length() > 0) {
				searchSuggestItemDomains = new ArrayList();
				for(int i = 0; i < searchSuggestItemArray.length(); i++) {
					JSONObject searchSuggestItemObject = searchSuggestItemArray.optJSONObject(i);
					// Non-object or empty entries are dropped; for example, terms of three items
					// where the second is {} gives a list of two.
					if(searchSuggestItemObject != null && searchSuggestItemObject.length() > 0) {
						SearchSuggestItemDomain searchSuggestItemDomain = new SearchSuggestItemDomain();
						searchSuggestItemDomain.fromJson(searchSuggestItemObject);
						searchSuggestItemDomains.add(searchSuggestItemDomain);
					}
				}
			}
		}
	}
	
	@Override
	public final String toString() {
		return "SearchSuggestDomain [q=" + q
				+ ", mSearchSuggestItemDomains=" + searchSuggestItemDomains
				+ "]";
	}
}
