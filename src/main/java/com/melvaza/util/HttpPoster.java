/*
 * Sends a JSON string as a UTF-8 POST body and returns the reply body decoded as UTF-8. Any
 * network error, timeout or HTTP error status reaches the caller as an IOException.
 */
package com.melvaza.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to the server and returns the body of its reply, both in UTF-8.
 */
public class HttpPoster {

	public String post(URL url, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setRequestMethod("POST");
			// Output must be enabled before getOutputStream, which is what sends the body.
			conn.setDoOutput(true);
			// Both limits are ten seconds; exceeding either throws SocketTimeoutException, which
			// is an IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// For an HTTP error status (400 and above) this throws instead, so only a successful
			// reply's body is returned.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until -1 (end of stream) and appends only the n bytes each read filled.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on both return and exception, so the connection is always released.
			conn.disconnect();
		}
	}
}
