/*
 * Keeps the paging block of a song-list reply: page number, size, offset, page count, item count,
 * start, end and qs, all as strings read by fromJson. MusicListHeader builds it from the "page"
 * object.
 */
package com.ixlevo.classic.domain;

import org.json.JSONObject;

public final class PageDomain {
	
	private String page;
	private String size;
	private String offset;
	private String pages;
	private String count;
	private String start;
	private String end;
	private String qs;

	/**
	 * No getters exist, so these values are visible only through toString.
	 */
	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			page = jsonObject.optString("page");
			size = jsonObject.optString("size");
			offset = jsonObject.optString("offset");
			pages = jsonObject.optString("pages");
			count = jsonObject.optString("count");
			start = jsonObject.optString("start");
			end = jsonObject.optString("end");
			qs = jsonObject.optString("qs");
		}
	}
	
	@Override
	public final String toString() {
		return "PageDomain [page=" + page + ", size=" + size + ", offset="
				+ offset + ", pages=" + pages + ", count=" + count + ", start="
				+ start + ", end=" + end + ", qs=" + qs + "]";
	}
}
