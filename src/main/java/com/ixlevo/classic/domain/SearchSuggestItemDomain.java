/*
 * One suggestion term: fromJson reads its number, name and type as strings, and only name is
 * readable through a getter.
 */
package com.ixlevo.classic.domain;

import org.json.JSONObject;

public final class SearchSuggestItemDomain {

	private String number;
	private String name;
	private String type;
	
	public final String getName() {
		return name;
	}

	/**
	 * A key absent from the object yields an empty string.
	 */
	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			number = jsonObject.optString("number");
			name = jsonObject.optString("name");
			type = jsonObject.optString("type");
		}
	}
	
	@Override
	public final String toString() {
		return "SearchSuggestItemDomain [number=" + number + ", name=" + name
				+ ", type=" + type + "]";
	}
}
