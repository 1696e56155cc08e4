/*
 * Parses an update-check reply into its errno and error strings and an UpdateDomain from the
 * "response" object.
 */
package com.ixlevo.classic.domain;

import org.json.JSONObject;

public final class UpdateHeader {
	
	private String errno;
	private String error;
	private UpdateDomain updateDomain;
	
	public final UpdateDomain getUpdateDomain() {
		return updateDomain;
	}

	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			errno = jsonObject.optString("errno");
			error = jsonObject.optString("error");
			JSONObject updateObject = jsonObject.optJSONObject("response");
			// Unlike the list headers, an empty response object is still parsed, giving an
			// UpdateDomain whose fields are all empty strings; only a missing or non-object
			// response leaves it null.
			if(updateObject != null) {
				UpdateDomain updateDomain = new UpdateDomain();
				updateDomain.fromJson(updateObject);
				this.updateDomain = updateDomain;
			}
		}
	}
	
	@Override
	public final String toString() {
		return "UpdateHeader [errno=" + errno + ", error=" + error
				+ ", mUpdateDomain=" + updateDomain + "]";
	}
}
