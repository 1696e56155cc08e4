package com.ixlevo.classic.callback;

/**
 * A download's outcome, passed as a string: "finish" or "error".
 */
public interface DownloadStatusCallback {
	void onDownloadStatus(String status);
}
