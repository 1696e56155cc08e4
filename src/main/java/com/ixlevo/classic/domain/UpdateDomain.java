/*
 * Holds the fields of an update-check reply (version, upgrade, pack and update), all strings read
 * by fromJson and exposed through getters without setters. UpdateHeader creates it from the
 * "response" object.
 */
package com.ixlevo.classic.domain;

import org.json.JSONObject;

public final class UpdateDomain {
	
	private String version;
	private String upgrade;
	private String pack;
	private String update;
	
	public final String getVersion() {
		return version;
	}

	/**
	 * A numeric value in the JSON arrives here as its text form.
	 */
	public final void fromJson(JSONObject jsonObject) {
		if(jsonObject != null) {			
			version = jsonObject.optString("version");
			upgrade = jsonObject.optString("upgrade");
			pack = jsonObject.optString("pack");
			update = jsonObject.optString("update");
		}
	}
	
	public final String getUpgrade() {
		return upgrade;
	}

	public final String getPack() {
		return pack;
	}

	public final String getUpdate() {
		return update;
	}

	@Override
	public final String toString() {
		return "UpdateDomain [version=" + version + ", upgrade=" + upgrade
				+ ", pack=" + pack + ", update=" + update + "]";
	}
}
