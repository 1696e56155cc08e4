/*
 * Fetches a URL's body on whichever thread runs this task and reports to a Handler by message
 * code. It sends 192 first. It then sends 128 with the text in obj, or 256 for an empty URL or a
 * failed connection. Only a 200 response is read; any other status still sends 128, carrying a
 * fixed error string instead of a body.
 */
package com.ixlevo.classic.net;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public final class UrlFetchTask implements Runnable {

	private String url;
	private Handler handler;

	public UrlFetchTask(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	public final void run() {

		// Sent before the URL is checked, so the receiver sees 192 even when 256 follows at once.
		handler.sendEmptyMessage(192);
		try {

			if (url == null || url.equals("")) {
				Message msg = new Message();
				msg.what = 256;
				handler.sendMessage(msg);
				return;
			}

			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			String result;
			// getResponseCode() performs the request, so a refused or timed-out connection throws
			// here and ends in one of the catches below.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				byte[] buffer = new byte[1024];
				int len = 0;
				// 循环读取流，如果读取完成，则返回-1
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}

				byte[] data = baos.toByteArray();
				is.close();
				baos.close();

				// The bytes are decoded as GBK whatever charset the server declares.
				result = new String(data, "GBK");
			} else {
				result = "错误error"; // 可以文字提示错误
			}

			Message msg = new Message();
			msg.obj = result;
			msg.what = 128;
			handler.sendMessage(msg);

		} catch (ConnectTimeoutException e) {

			// ConnectTimeoutException and SocketTimeoutException both extend IOException, so these
			// narrower catches must stay above the IOException one or Java rejects them as
			// unreachable.
			Message msg = new Message();
			msg.what = 256;
			handler.sendMessage(msg);

		} catch (SocketTimeoutException e) {
			Message msg = new Message();
			msg.what = 256;
			handler.sendMessage(msg);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(256);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(256);
		}

	}

}
