/*
 * Holds a search name, set and read through its accessors, with no JSON parsing of its own;
 * toString prints it alongside searchType.
 */
package com.ixlevo.classic.domain;

public final class SearchDomain {
	
	private String searchName;
	private String searchType;
	
	public final String getSearchName() {
		return searchName;
	}

	public final void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	@Override
	public final String toString() {
		return "SearchDomain [search_name=" + searchName + ", search_type="
				+ searchType + "]";
	}

}
