/*
 * Logs a user in by posting their credentials to a login script under the product folder and
 * reading back a JSON reply. The folder string is joined directly to script names, so "folder/"
 * yields "folder/cl-loginproc.php". A reply whose "result" is false becomes an AuthException
 * carrying the server's message and errorCode. Any other failure is reported to ErrorLogger and
 * rethrown as an AuthException with a localized message and a fixed code.
 */
package com.selredex.mobile.ess.login.service;

import android.content.Context;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.esslib.auth.AuthException;
import com.selredex.mobile.esslib.auth.Credentials;
import com.selredex.mobile.esslib.auth.EssAuthenticator;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;
import com.selredex.mobile.lib.network.domain.HttpApi;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientStandardAuthenticator implements EssAuthenticator {

    private Context appContext;
    private String endpointUrl;
    private BaseUrlStorage baseUrlStorage;
    private HttpApi server;

    public ClientStandardAuthenticator(Context appContext, String productFolder,
                                       BaseUrlStorage baseUrlStorage) {
        this.appContext = appContext;
        this.endpointUrl = productFolder;
        // The HTTP client is built once per authenticator from the application context and reused
        // for every login call.
        server = ApiServiceFactory.createInstance(appContext);
        this.baseUrlStorage = baseUrlStorage;
    }

    @Override
    public void login(Credentials credentials) throws AuthException {
        try {

            // The Referer header names the login page next to the processing script, and it is
            // sent along with the POST.
            String referer = endpointUrl + "cl-login.php";
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);

            JSONObject json = server.readJson(endpointUrl + "cl-loginproc.php",
                    credentials.getPostData(), headers);

            // A missing "errorCode" becomes an empty string, and a missing "error" falls back to
            // the localized unknown-error text.
            String errorCode = (json.has("errorCode")) ? json.getString("errorCode") : "";
            String errorMessage = (json.has("error")) ?
                    json.getString("error") :
                    appContext.getString(R.string.error_unknown);

            // If "result" is absent, getBoolean throws a JSONException, which lands in the
            // bad-JSON branch below with code "0001".
            if (!json.getBoolean("result")) {
                throw new AuthException(errorMessage, errorCode);
            }

        } catch (AuthException ex) {
            // The rejection is rethrown unchanged so the catch-all branch below cannot wrap it in
            // a generic unexpected error.
            throw ex;
        } catch (JSONException | BadResponseException ex) {
            // Report error to ErrorLogger
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            throw new AuthException(appContext.getString(R.string.error_bad_json), ex, "0001");
        } catch (MalformedURLException ex) {
            // Report error to ErrorLogger
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            // MalformedURLException is a subclass of IOException, so it must be caught first. This
            // keeps bad URLs on code "0001" rather than the network message.
            throw new AuthException(appContext.getString(R.string.error_unexpected), ex, "0001");
        } catch (IOException ex) {
            // Report error to ErrorLogger
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            // Only I/O failures get code "0000"; every other wrapped failure uses "0001".
            throw new AuthException(appContext.getString(R.string.error_network_connection), ex, "0000");
        } catch (Exception ex) {
            // Report error to ErrorLogger
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR);
            throw new AuthException(appContext.getString(R.string.error_unexpected), ex, "0001");
        }
    }
}
