/*
 * Sends HTTP requests through HttpURLConnection and returns the reply as a JSONObject, a raw
 * String, a status code or a delete flag. Each public call first builds a connection in
 * getDefaultConnection, which sets the shared headers and the 30-second timeouts. Some calls then
 * add Basic auth through getBasicAuthConnection, and any body is written by addPostData. The reply
 * is read by getResponse or a sibling reader. Redirects are not followed, and a non-200 reply is
 * read from the error stream, so error bodies are parsed the same way as success bodies. The
 * constructor installs a process-wide SSL socket factory when AppInfo.ignoreSsl() is set.
 */
package com.selredex.mobile.lib.network.data;

import android.util.Base64;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.selredex.mobile.lib.appinfo.domain.AppInfo;
import com.selredex.mobile.lib.appinfo.domain.DeviceMetaData;
import com.selredex.mobile.lib.extensions.UserAgentHelper;
import com.selredex.mobile.lib.logger.data.ErrorLogger;
import com.selredex.mobile.lib.network.domain.HttpApi;
import com.selredex.mobile.lib.network.domain.RequestMethod;
import com.selredex.mobile.lib.network.domain.WebViewCookieHandler;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;
import com.selredex.mobile.lib.network.domain.model.BasicAuth;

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
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHttpApi implements HttpApi {

    /**
     * 1000 * 30 gives 30000 ms, which getDefaultConnection applies to connecting and to reading.
     */
    private static final int CONNECTION_TIMEOUT_MS = 1000 * 30;
    private static final int READ_TIMEOUT_MS = 1000 * 30;

    public AndroidHttpApi() {
        // Runs on every construction and replaces the default socket factory for all
        // HttpsURLConnection instances in the process, not just for this object.
        if (AppInfo.ignoreSsl()) {
            ignoreSsl();
        }
    }

    @NonNull
    @Override
    public JSONObject readJson(@NonNull String urlString)
            throws IOException, BadResponseException {
        // The cast selects the String overload over the JSONObject and JSONArray ones. The chain
        // ends in readJson(url, null, null), a POST with no body and no extra headers.
        return readJson(urlString, (String) null);
    }

    @Override
    public String readString(@NonNull String urlString) throws IOException, BadResponseException {
        final HttpURLConnection conn = this
                .getDefaultConnection(urlString, RequestMethod.GET);
        // A GET with no body; a non-200 body that has an error stream is returned as text instead
        // of failing.
        return getResponseAsString(conn);
    }

    @NonNull
    @Override
    public JSONObject readJson(@NonNull String urlString,
                               @Nullable String postData)
            throws IOException, BadResponseException {
        return readJson(urlString, postData, null);
    }

    @Override
    public JSONObject readJson(@NonNull String urlString,
                               @Nullable JSONObject postData)
            throws IOException, BadResponseException {
        final HttpURLConnection conn = this
                .getDefaultConnection(urlString, RequestMethod.POST);

        // Replaces the form-urlencoded Content-Type set by getDefaultConnection, because
        // setRequestProperty overwrites an existing value.
        conn.setRequestProperty("Content-Type", "application/json");

        String strPostData = null;

        if (postData != null) {
            strPostData = postData.toString();
        }
        addPostData(conn, strPostData, RequestMethod.POST);

        return getResponse(conn);
    }

    @Override
    public JSONObject readJson(@NonNull String urlString,
                               @Nullable JSONArray postData)
            throws MalformedURLException, IOException, BadResponseException {
        final HttpURLConnection conn = this
                .getDefaultConnection(urlString, RequestMethod.POST);

        conn.setRequestProperty("Content-Type", "application/json");

        String strPostData = null;

        if (postData != null) {
            strPostData = postData.toString();
        }
        addPostData(conn, strPostData, RequestMethod.POST);

        return getResponse(conn);
    }

    @Override
    public JSONObject readJson(@NonNull String urlString,
                               @NonNull RequestMethod method)
            throws IOException, BadResponseException {
        final HttpURLConnection conn = this
                .getDefaultConnection(urlString, method);
        // The method is set here because no addPostData call follows to set it.
        conn.setRequestMethod(method.name());
        return getResponse(conn);
    }

    @Override
    public JSONObject readJson(@NonNull String urlString, @NonNull RequestMethod method, int timeout) throws IOException, BadResponseException {

        final HttpURLConnection conn = this
                .getDefaultConnection(urlString, method);
        conn.setRequestMethod(method.name());
        // Only the connect timeout is replaced, and the read timeout stays at READ_TIMEOUT_MS. For
        // example, a timeout of 5000 allows up to 5 s to connect and still 30 s to read.
        conn.setConnectTimeout(timeout);
        return getResponse(conn);
    }

    @Override
    public JSONObject readJson(@NonNull String urlString,
                               JSONObject postData,
                               Map<String, String> requestProperties)
            throws IOException, BadResponseException {
        final HttpURLConnection conn = this
                .getDefaultConnection(urlString, RequestMethod.POST);

        // requestProperties is iterated without a null check, so callers must pass a map. Its
        // entries are applied after the defaults and can override any of them, including
        // Content-Type.
        for (final Map.Entry<String, String> entry : requestProperties
                .entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }

        String strPostData = null;
        if (postData != null) {
            strPostData = postData.toString();
        }

        addPostData(conn, strPostData, RequestMethod.POST);

        return getResponse(conn);
    }

    @Override
    public JSONObject readJson(@NonNull String urlString,
                               JSONObject postData,
                               Map<String, String> requestProperties,
                               String contentType)
            throws IOException, BadResponseException {
        final HttpURLConnection conn = this
                .getDefaultConnection(urlString, RequestMethod.POST);
        // Set before the map is applied, so a Content-Type entry in requestProperties wins over
        // contentType.
        conn.setRequestProperty("Content-Type", contentType);
        for (final Map.Entry<String, String> entry : requestProperties
                .entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }

        String strPostData = null;
        if (postData != null) {
            strPostData = postData.toString();
        }

        addPostData(conn, strPostData, RequestMethod.POST);

        return getResponse(conn);
    }

    @NonNull
    @Override
    public JSONObject readJson(@NonNull String urlString,
                               @Nullable String postData,
                               Map<String, String> requestProperties)
            throws IOException, BadResponseException {
        final HttpURLConnection conn = this
                .getDefaultConnection(urlString, RequestMethod.POST);

        // Unlike the JSONObject overloads above, this one allows a null map and simply skips it.
        if (requestProperties != null) {
            final Set<Map.Entry<String, String>> set = requestProperties.entrySet();
            for (final Map.Entry<String, String> entry : set) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        addPostData(conn, postData, RequestMethod.POST);

        return getResponse(conn);
    }

    @Override
    public JSONObject readJson(@NonNull String urlString, @Nullable JSONObject postData, @NonNull BasicAuth basicAuth, @NonNull RequestMethod method, Map<String, String> requestProperties) throws MalformedURLException, IOException, BadResponseException {

        final HttpURLConnection conn = this
                .getBasicAuthConnection(urlString, basicAuth, method);

        if (requestProperties != null) {
            final Set<Map.Entry<String, String>> set = requestProperties.entrySet();
            for (final Map.Entry<String, String> entry : set) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        String strPostData = null;

        if (postData != null) {
            strPostData = postData.toString();
        }

        // Passes the caller's method rather than POST.
        addPostData(conn, strPostData, method);

        JSONObject response = getResponse(conn);
        try {
            // getResponseCode returns the status already fetched by getResponse, so no second
            // request is made. The key is added to the parsed body and overwrites any
            // "responseCode" field the server sent.
            response.put("responseCode", conn.getResponseCode());
        } catch (JSONException e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        }
        return response;
    }

    @Override
    public JSONObject readResponseCode(@NonNull String urlString, @Nullable JSONObject postData, @NonNull BasicAuth basicAuth, @NonNull RequestMethod method) throws MalformedURLException, IOException, BadResponseException {
        final HttpURLConnection conn = this
                .getBasicAuthConnection(urlString, basicAuth, method);

        String strPostData = null;

        if (postData != null) {
            strPostData = postData.toString();
        }
        addPostData(conn, strPostData, method);

        // The body is never read, so the returned object holds only the status code, for example
        // {"responseCode":201}.
        JSONObject response = new JSONObject();
        try {
            response.put("responseCode", conn.getResponseCode());
        } catch (JSONException e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        }
        return response;
    }

    @Override
    public Boolean delete(String urlString, BasicAuth basicAuth)
            throws IOException, BadResponseException {
        final HttpURLConnection conn = this
                .getBasicAuthConnection(urlString, basicAuth, RequestMethod.DELETE);
        // Returns true only for 204. Any other status, including 200, throws BadResponseException,
        // so false is never returned.
        return getDeleteResponse(conn);
    }

    @Override
    public void clearSessionCookies() {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        // Makes a handler built on the WebView cookie store the process-wide default
        // CookieHandler, which HttpURLConnection consults for cookies.
        final CookieHandler coreCookieManager = new WebViewCookieHandler(cookieManager);
        CookieHandler.setDefault(coreCookieManager);
    }

    @NonNull
    private HttpURLConnection getBasicAuthConnection(@NonNull String urlString,
                                                     @NonNull BasicAuth basicAuth,
                                                     RequestMethod method)
            throws IOException {

        final HttpURLConnection conn = this
                .getDefaultConnection(urlString, method);

        // Base64 of basicAuth.toString(), taken in the platform default charset. NO_WRAP keeps
        // line breaks out of the encoded value, which a header value cannot contain.
        conn.setRequestProperty("Authorization", "Basic " +
                Base64.encodeToString(basicAuth.toString().getBytes(), Base64.NO_WRAP));
        conn.setRequestProperty("Content-Type", "application/json");
        // The method is set directly because calls such as delete never reach addPostData.
        conn.setRequestMethod(method.name());
        return conn;
    }

    @NonNull
    private HttpURLConnection getDefaultConnection(@NonNull String urlString,
                                                   @NonNull RequestMethod method)
            throws IOException {
        final URL url = new URL(urlString);
        // Opens the connection through Firebase Performance instrumentation. No network traffic
        // happens until the response code or an input or output stream is requested.
        final HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

        conn.setRequestProperty("User-Agent", getUserAgent());

        // GET is left without output enabled. Other methods get doOutput so that addPostData can
        // open the output stream.
        if (!method.equals(RequestMethod.GET)) {
            conn.setDoOutput(true);
        }
        // 3xx replies are returned as they are rather than followed, and getResponse then reads
        // them through the error-stream branch.
        conn.setInstanceFollowRedirects(false);
        // These are defaults that later setRequestProperty calls may replace, such as the JSON
        // Content-Type.
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("charset", "utf-8");
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("Mobile-OS-Version", DeviceMetaData.getDeviceOSVersion());
        conn.setRequestProperty("Mobile-App-Version", DeviceMetaData.getMobileAppVersion());
        conn.setRequestProperty("Operating-System", "android");
        conn.setRequestProperty("Accept-Language", AppInfo.getLocale());
        conn.setUseCaches(false);
        conn.setConnectTimeout(CONNECTION_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        return conn;
    }

    // Uses the platform's default trust store and host name verification; only installed when AppInfo.ignoreSsl() is set.
    private void ignoreSsl() {
        SSLContext sc = null;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    private void addPostData(HttpURLConnection conn,
                             String postData,
                             RequestMethod method)
            throws IOException {

        // With null postData nothing is written, and the request method is left as the caller's
        // earlier setup made it.
        if (postData != null) {
            byte[] postBytes;

            try {
                postBytes = postData.getBytes("UTF-8");
                // Content-Length counts UTF-8 bytes, not characters: "é" is one char but two
                // bytes.
                int postLen = postBytes.length;

                // The method must be set before getOutputStream opens the connection.
                conn.setRequestMethod(method.name());
                conn.setRequestProperty("Content-Length",
                        Integer.toString(postLen));
                final DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.write(postBytes);
            } catch (UnsupportedEncodingException | ProtocolException e) {
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
                // Rethrown after logging so that the caller still sees the failure.
                throw e;
            }
        }
    }

    @NonNull
    private JSONObject getResponse(HttpURLConnection conn) throws IOException, BadResponseException {

        InputStream is;
        // Only exactly 200 takes the input stream. Any other status goes to getErrorStream, which
        // is null when the server sent no error body, and that case throws BadResponseException.
        if (conn.getResponseCode() == 200) {
            is = conn.getInputStream();
        } else {
            is = conn.getErrorStream();
        }
        if (is == null) {
            throw new BadResponseException();
        }

        final BufferedReader rd = new BufferedReader(
                new InputStreamReader(is));

        try {
            final String jsonString = readAll(rd);

            // A body that isn't a JSON object, such as an array or an empty string, throws
            // BadResponseException.
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            throw new BadResponseException();
        }
    }

    private Boolean getDeleteResponse(HttpURLConnection conn)
            throws IOException, BadResponseException {

        if (conn.getResponseCode() != 204) {
            throw new BadResponseException();
        }
        return true;
    }

    @NonNull
    private String getResponseAsString(HttpURLConnection conn) throws IOException, BadResponseException {

        InputStream is;
        if (conn.getResponseCode() == 200) {
            is = conn.getInputStream();
        } else {
            is = conn.getErrorStream();
        }
        if (is == null) {
            throw new BadResponseException();
        }

        final BufferedReader rd = new BufferedReader(
                new InputStreamReader(is));

        try {
            final String jsonString = readAll(rd);

            return jsonString;
        } catch (Exception e) {
            throw new BadResponseException();
        }
    }

    @NonNull
    private static String getUserAgent() {
        // Combines the platform's http.agent property with app-specific parts through
        // UserAgentHelper.
        return UserAgentHelper.getUserAgent(System.getProperty("http.agent"), AppInfo.getUaHostSupplement(), AppInfo.getAppVersionName());
    }

    @NonNull
    public static String readAll(Reader rd) throws IOException {
        final StringBuilder sb = new StringBuilder();
        int cp;
        // Reader.read returns 0 to 65535 or -1, so the cast after the -1 test never loses data.
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

}
