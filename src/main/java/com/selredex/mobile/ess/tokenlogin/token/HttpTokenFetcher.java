/*
 * Posts the device metadata to the stored base URL plus the token register path and turns the JSON
 * reply into a TokenFetchResponse. A false "enabled" flag throws TokenLoginDisabledException; a
 * missing "enabled" or "token" field makes the JSON getters throw instead.
 */
package com.selredex.mobile.ess.tokenlogin.token;

import com.selredex.mobile.ess.service.DeviceRegistrationService;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;
import com.selredex.mobile.lib.network.domain.HttpApi;

import org.json.JSONObject;

public class HttpTokenFetcher implements TokenFetcher {
    private HttpApi server;
    private BaseUrlStorage baseUrlStorage;

    public HttpTokenFetcher(HttpApi server, BaseUrlStorage baseUrlStorage) {
        this.server = server;
        this.baseUrlStorage = baseUrlStorage;
    }

    @Override
    public TokenFetchResponse getToken() throws TokenLoginDisabledException, Exception {
        JSONObject json = server.readJson(baseUrlStorage.getBaseUrl() + "web.php/wrapper/token/register", DeviceRegistrationService.getDeviceMetadataPost());
        if (!json.getBoolean("enabled")) {
            throw new TokenLoginDisabledException();
        }
        // Falls back to "USER" when the reply has no "name" field.
        String username = "USER";
        if (json.has("name")) {
            username = json.getString("name");
        }
        return new TokenFetchResponse(json.getString("token"), username);
    }
}
