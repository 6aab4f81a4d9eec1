/*
 * Implements the HTTP client on HttpURLConnection, with a new connection for each call. Every
 * request starts from getDefaultConnection, which sets shared headers and turns off redirects and
 * caching. Overloads then add headers, Basic credentials or a method, addPostData writes an
 * optional body as POST, and getResponse or a sibling reads the status and body. Cookies come from
 * whatever default CookieHandler is installed, which clearSessionCookies replaces.
 */
package com.selredex.mobile.shared.online;

import com.selredex.mobile.lib.network.domain.HttpApi;
import com.selredex.mobile.lib.network.domain.RequestMethod;
import com.selredex.mobile.lib.network.domain.WebViewCookieHandler;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;
import com.selredex.mobile.lib.network.domain.model.BasicAuth;

import android.os.Build;
import android.util.Base64;
import android.webkit.CookieManager;

import com.selredex.mobile.shared.appinfo.AppInfo;
import com.selredex.mobile.shared.logging.ErrorLogger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHttpApi implements HttpApi {
	@Override
	public JSONObject readJson(String url) throws IOException, BadResponseException {
		// The cast picks the String overload. A null body means addPostData writes nothing, so the
		// request keeps HttpURLConnection's default GET.
		return readJson(url, (String) null);
	}

	@Override
	public JSONObject readJson(String url, String postData) throws IOException, BadResponseException {
		return readJson(url, postData, null);
	}

	@Override
	public JSONObject readJson(String urlString, String postData, Map<String, String> headers)
			throws IOException, BadResponseException {
		HttpURLConnection connection = getDefaultConnection(urlString);
		// Headers are set after the defaults, so an entry such as Content-Type replaces the
		// default value; a null map just keeps the defaults.
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		// The body must be written before getResponse, because reading the response code sends the
		// request, after which the method and body can no longer change.
		addPostData(connection, postData);
		return getResponse(connection);
	}

	private HttpURLConnection getDefaultConnection(String urlString) throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestProperty("User-Agent", System.getProperty("http.agent") + " Mobile-Wrapper");
		// Redirects are not followed, so a 3xx status reaches getResponse as a non-200 response.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setRequestProperty("charset", "utf-8");
		connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("Mobile-OS-Version", getDeviceOSVersion());
		connection.setRequestProperty("Mobile-App-Version", getMobileAppVersion());
		connection.setRequestProperty("Operating-System", "android");
		connection.setUseCaches(false);
		return connection;
	}

	private void addPostData(HttpURLConnection connection, String postData)
			throws IOException {
		if (postData == null) {
			return;
		}

		try {
			// Content-Length counts UTF-8 bytes, not characters: "é" is one character but two
			// bytes, so the header says 2.
			byte[] postDataBytes = postData.getBytes("UTF-8");
			int postDataLength = postDataBytes.length;
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
			new DataOutputStream(connection.getOutputStream()).write(postDataBytes);
		} catch (UnsupportedEncodingException | ProtocolException e) {
			// Logged, then rethrown unchanged so callers still receive the IOException subtype.
			ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
			throw e;
		}
	}

	private JSONObject getResponse(HttpURLConnection connection) throws IOException, BadResponseException {
		InputStream inputStream;
		// Only 200 reads the input stream. Any other status reads the error stream, which can be
		// null (for example on a 201), and then BadResponseException is thrown.
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			inputStream = connection.getInputStream();
		else
			inputStream = connection.getErrorStream();

		if (inputStream == null)
			throw new BadResponseException();

		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		try {
			// An empty body, a JSON array or non-JSON text all fail JSONObject parsing and become
			// BadResponseException.
			JSONObject jsonResponse = new JSONObject(readAll(reader));
			return jsonResponse;
		} catch (JSONException e) {
			throw new BadResponseException();
		}
	}

	private Boolean getDeleteResponse(HttpURLConnection connection) throws IOException, BadResponseException {
		// Only 204 counts as a successful delete; any other code, including 200, throws.
		if (connection.getResponseCode() == 204) {
			return true;
		} else {
			throw new BadResponseException();
		}
	}

	static String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}

		return sb.toString();
	}

	@Override
	public JSONObject readJson(String url, JSONObject postData) throws IOException, BadResponseException {
		HttpURLConnection connection = getDefaultConnection(url);
		// JSON bodies replace the default form content type before the body is written.
		connection.setRequestProperty("Content-Type", "application/json");
		addPostData(connection, postData != null ? postData.toString() : null);
		return getResponse(connection);
	}

	@Override
	public String readString(String url)
			throws IOException, BadResponseException {
		HttpURLConnection connection = getDefaultConnection(url);
		// No body is sent, and the text is returned without JSON parsing.
		return getResponseAsString(connection);
	}

	private String getResponseAsString(HttpURLConnection connection) throws IOException, BadResponseException {
		InputStream inputStream;
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			inputStream = connection.getInputStream();
		else
			inputStream = connection.getErrorStream();

		if (inputStream == null)
			throw new BadResponseException();

		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String response;
		try {
			response= readAll(reader);
		} catch (Exception e) {
			throw new BadResponseException();
		}

		return response;
	}

	@Override
	public JSONObject readJson(String url, JSONObject postData, BasicAuth auth, RequestMethod method) throws MalformedURLException, IOException, BadResponseException {
		HttpURLConnection connection = getBasicAuthConnection(url, auth, method);
		addPostData(connection, postData != null ? postData.toString() : null);
		JSONObject response = getResponse(connection);
		try {
			// The status is added into the parsed body, overwriting any responseCode field: a 401
			// with {"error":"x"} returns {"error":"x","responseCode":401}. The code is cached from
			// getResponse, so no new request is made.
			response.put("responseCode", connection.getResponseCode());
		} catch (JSONException e) {
			ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
		}
		return response;
	}

	@Override
	public Boolean delete(String url, BasicAuth auth) throws IOException, BadResponseException {
		HttpURLConnection connection = getBasicAuthConnection(url, auth, RequestMethod.DELETE);
		return getDeleteResponse(connection);
	}

	@Override
	public JSONObject readJson(String url, BasicAuth auth, RequestMethod method) throws IOException, BadResponseException {
		HttpURLConnection connection = getBasicAuthConnection(url, auth, method);
		return getResponse(connection);
	}

	@Override
	public JSONObject readJson(String url, RequestMethod method) throws IOException, BadResponseException {
		HttpURLConnection connection = getDefaultConnection(url);
		// The enum constant's name is sent as the HTTP method, and no body is written.
		connection.setRequestMethod(method.name());
		return getResponse(connection);
	}

	@Override
	public JSONObject readJson(String url, JSONObject postData, Map<String, String> headers)
			throws IOException, BadResponseException {
		HttpURLConnection connection = getDefaultConnection(url);
		// Here headers must be non-null; the String-body overload skips a null map instead.
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			connection.setRequestProperty(entry.getKey(), entry.getValue());
		}
		addPostData(connection,postData != null ? postData.toString() : null );
		return getResponse(connection);
	}

	private HttpURLConnection getBasicAuthConnection(String urlString, BasicAuth auth, RequestMethod method)
			throws IOException {
		HttpURLConnection connection = getDefaultConnection(urlString);
		// The text of auth.toString() is encoded in the platform default charset, then in Base64
		// without line breaks, and sent as a Basic Authorization header.
		String authString = "Basic " + Base64.encodeToString(auth.toString().getBytes(), Base64.NO_WRAP);
		connection.setRequestProperty("Authorization", authString);
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestMethod(method.name());
		return connection;
	}

	private static String getDeviceOSVersion() {
		return Build.VERSION.RELEASE;
	}

	private static String getMobileAppVersion() {
		String appVersion = AppInfo.getAppVersion();
		return appVersion;
	}

	@Override
	public void clearSessionCookies() {
		// Passing true removes session cookies on API 21 and newer. A new default handler is then
		// installed around the same manager, chosen by API level as in ApiServiceFactory.
		CookieManager cookieManager = CookieManagerFactory.getInstance(true);
		CookieHandler.setDefault(android.os.Build.VERSION.SDK_INT == 19 ?
				new KitKatWebViewCookieHandler(cookieManager) :
				new WebViewCookieHandler(cookieManager));
	}

}
