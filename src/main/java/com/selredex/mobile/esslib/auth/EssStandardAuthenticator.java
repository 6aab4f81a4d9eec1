/*
 * Posts Credentials.getPostData() to endpointUrl plus the login path and returns normally only
 * when the JSON reply has "success" true. A false flag becomes an AuthException with the reply's
 * "error" text, or a localized unknown-error message, and its "errorCode". Every other failure is
 * logged at ERROR and wrapped in an AuthException carrying a localized message, the cause and an
 * ErrorCode constant.
 */
package com.selredex.mobile.esslib.auth;

import android.content.Context;

import com.selredex.mobile.esslib.R;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory;
import com.selredex.mobile.lib.network.domain.error.BadResponseException;
import com.selredex.mobile.lib.network.domain.HttpApi;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class EssStandardAuthenticator implements EssAuthenticator {
    private HttpApi server;
    private String endpointUrl;
    private Context appContext;

    public EssStandardAuthenticator(Context appContext, String endpointUrl) {
        this.appContext = appContext;
        this.endpointUrl = endpointUrl;
        server = ApiServiceFactory.createInstance(appContext);
    }

    @Override
    public void login(Credentials credentials) throws AuthException {
        try {
            JSONObject json = server.readJson(endpointUrl + "web.php/wrapper/login", credentials.getPostData());
            // An absent errorCode becomes the empty string, not an ErrorCode constant.
            String errorCode = json.has("errorCode") ? json.getString("errorCode") : "";
            String error = json.has("error") ? json.getString("error") : appContext.getString(R.string.error_unknown);
            // getBoolean throws JSONException if "success" is missing
            if (!json.getBoolean("success")) {
                throw new AuthException(error, errorCode);
            }
        } catch (AuthException e) {
            throw e;
        } catch (JSONException | BadResponseException e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            throw new AuthException(appContext.getString(R.string.error_bad_json), e, ErrorCode.UNEXPECTED);
        } catch (MalformedURLException e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            throw new AuthException(appContext.getString(R.string.error_unexpected), e, ErrorCode.UNEXPECTED);
        } catch (IOException e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            throw new AuthException(appContext.getString(R.string.error_network_connection), e, ErrorCode.NETWORK);
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
            throw new AuthException(appContext.getString(R.string.error_unexpected), e, ErrorCode.UNEXPECTED);
        }
    }
}
