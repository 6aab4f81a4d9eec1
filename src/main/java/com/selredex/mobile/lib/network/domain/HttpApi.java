/*
 * Declares the HTTP client contract, with the response body returned as a JSONObject, a raw
 * String, or a Boolean for delete. Each request method takes a URL string. The overloads differ in
 * body (none, form String or JSONObject), extra headers, Basic credentials and explicit request
 * method. BadResponseException marks a response that could not be read or parsed, while
 * IOException covers connection failures.
 */
package com.selredex.mobile.lib.network.domain;

import com.selredex.mobile.lib.network.domain.error.BadResponseException;
import com.selredex.mobile.lib.network.domain.model.BasicAuth;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface HttpApi {	
	public JSONObject readJson(String url) throws MalformedURLException, IOException, BadResponseException;
	public JSONObject readJson(String url, String postData) throws MalformedURLException, IOException, BadResponseException;
	public JSONObject readJson(String url, JSONObject postData) throws MalformedURLException, IOException, BadResponseException;
	public String readString(String url) throws IOException, BadResponseException;
	public JSONObject readJson(String url, BasicAuth auth, RequestMethod method) throws IOException, BadResponseException;
	public JSONObject readJson(String url, JSONObject postData, BasicAuth auth, RequestMethod method) throws MalformedURLException, IOException, BadResponseException;
	public JSONObject readJson(String url, RequestMethod method) throws IOException, BadResponseException;
	public Boolean delete(String url, BasicAuth auth) throws IOException, BadResponseException;
	public JSONObject readJson(String urlString, String postData, Map<String, String> headers)
			throws IOException, BadResponseException;
	public JSONObject readJson(String url, JSONObject postData, Map<String, String> headers)
			throws IOException, BadResponseException;
	/**
	 * Posts JSON with an Authorization header (e.g. "Bearer abc") and a content type.
	 */
	default JSONObject readJson(String url, JSONObject postData, String authorization, String contentType)
			throws IOException, BadResponseException {
		// Builds the header map and delegates to the JSONObject-with-headers overload. In
		// AndroidHttpApi these entries are applied after the defaults, so the given content type
		// replaces the default one.
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", authorization);
		headers.put("Content-Type", contentType);
		return readJson(url, postData, headers);
	}
	public void clearSessionCookies();
}
