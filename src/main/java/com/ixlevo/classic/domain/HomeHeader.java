/*
 * Turns the home-screen JSON reply into an error string and a list of HomeCateDomain entries, one
 * per non-empty object in the "response" array, each filled by its own fromJson.
 */
package com.ixlevo.classic.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeHeader {
	
	private String error;
	private List homeCates;
	
	public final List getHomeCates() {
		return homeCates;
	}
	
	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			error = jsonObject.optString("error");
			JSONArray homeCateArray = jsonObject.optJSONArray("response");
			// The list stays null, not empty, when the array is missing or has no elements, so
			// callers of getHomeCates must check for null.
			if(homeCateArray != null && homeCateArray.length() > 0) {
				homeCates = new ArrayList();
				for(int i = 0; i < homeCateArray.length(); i++) {
					JSONObject homeCateObject = homeCateArray.optJSONObject(i);
					// Entries that are not objects, or are empty objects, are skipped, so the list
					// can be shorter than the array.
					if(homeCateObject != null && homeCateObject.length() > 0) {
						HomeCateDomain homeCate = new HomeCateDomain();
						homeCate.fromJson(homeCateObject);
						homeCates.add(homeCate);
					}
				}
			}
		}
	}
	
	@Override
	public final String toString() {
		return "HomeHeader [error=" + error + ", mHomeCates=" + homeCates + "]";
	}
}
