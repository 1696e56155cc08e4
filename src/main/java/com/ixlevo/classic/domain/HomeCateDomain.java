/*
 * Holds one home category's display name and url, set through the setters or read from one JSON
 * object; HomeHeader builds one per entry of its response array.
 */
package com.ixlevo.classic.domain;

import org.json.JSONObject;

public final class HomeCateDomain {
	
	private String name;
	private String url;
	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * A null object leaves both fields unchanged, and a missing key gives an empty string rather
	 * than null.
	 */
	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			name = jsonObject.optString("name");
			url = jsonObject.optString("url");
		}
	}
	
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public final String toString() {
		return "HomeCateDomain [name=" + name + ", url=" + url + "]";
	}
}
