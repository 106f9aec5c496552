/*
 * Wraps caller data in a JSON envelope, posts it to a URL built from ServerConfig properties, and
 * returns the parsed reply. The body holds the data under "data", an optional "pager", and a
 * "reqHeader" with reqCode, tokenId, platform type "1" and imei. Any failure while reading the
 * config, building the URL, posting or parsing is printed and yields null.
 */
package com.melvaza.util;

import android.app.Activity;

import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpRequester {

	private HttpPoster httpClient;
	private JSONObject last_response; // The json response from the server
	private ServerConfig serverConfig;
	
	public HttpRequester() {
		serverConfig = new ServerConfig();
		httpClient  = new HttpPoster();
	}
	
	public JSONObject postRequest(Activity activity, String action, String imei, JSONObject data, JSONObject pagerJSON, String reqCode, String tokenId) {
		last_response = null; // no reply gives null, not the reply to an earlier request
		try {
			String ip = serverConfig.getIp(activity);
			String port = serverConfig.getWebPort(activity);
			String serverType = serverConfig.getServerType(activity);
					
			// No separator is inserted after the port, so serverType or action has to supply the
			// leading slash of the path.
			URL url = new URL("http://" + ip + ":" + port + serverType + action);
			
			JSONObject res = new JSONObject();
			JSONObject reqHeader = new JSONObject();
			
			reqHeader.put("reqCode", reqCode);
			if(tokenId == null) {
				tokenId = "";
			}
			reqHeader.put("tokenId", tokenId);
			reqHeader.put("platType", "1");
			reqHeader.put("imei", imei);
			
			res.put("data", data);
			
			// An empty pager object is left out of the body; a null pagerJSON throws here and is
			// caught, so the method returns null.
			if(!pagerJSON.toString().trim().equals("{}")) {
				res.put("pager", pagerJSON);
			}
			
			res.put("reqHeader", reqHeader);
			
			
			String jsonString = res.toString();
			String jsonResult = httpClient.post(url, jsonString);
			// A reply that is valid JSON but not an object fails this cast and also ends in null.
			last_response = (JSONObject) new JSONTokener(jsonResult).nextValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return last_response;
	}
}
