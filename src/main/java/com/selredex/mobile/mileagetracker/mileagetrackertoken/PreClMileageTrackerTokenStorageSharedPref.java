/*
 * Keeps one token and its base URL in SharedPreferences under two keys: tokenKey itself, and
 * tokenKey with "url" appended. Writes use apply, so later reads from the same preferences see
 * them at once while the disk write finishes in the background.
 */
package com.selredex.mobile.mileagetracker.mileagetrackertoken;

import android.content.SharedPreferences;

public class PreClMileageTrackerTokenStorageSharedPref implements PreClMileageTrackerTokenStorage
{
    private SharedPreferences prefs;
    private String tokenKey;

    public PreClMileageTrackerTokenStorageSharedPref(SharedPreferences prefs, String tokenKey)
    {
        this.prefs = prefs;
        this.tokenKey = tokenKey;
    }

    @Override
    public void storeToken(PreClMileageTrackerToken mileageTrackerToken)
    {
        // The token and the URL are written in two separate edits, not in a single transaction.
        storeToken(mileageTrackerToken.getToken());
        storeBaseUrl(mileageTrackerToken.getBaseUrl());
    }

    @Override
    public PreClMileageTrackerToken getMileageTrackerToken()
    {
        // Always builds a token object, even when nothing is stored, in which case either part is
        // null; call isTokenAvailable first to tell these cases apart.
        return new PreClMileageTrackerToken(getTokenFromSharedPrefs(), getBaseUrlFromSharedPrefs());
    }

    private void storeToken(String token)
    {
        prefs.edit().putString(tokenKey, token).apply();
    }

    // The base URL is stored under the token key with a "url" suffix
    private void storeBaseUrl(String baseUrl)
    {
        prefs.edit().putString(tokenKey + "url", baseUrl).apply();
    }

    private String getTokenFromSharedPrefs()
    {
        return prefs.getString(tokenKey, null);
    }

    private String getBaseUrlFromSharedPrefs()
    {
        return prefs.getString(tokenKey + "url", null);
    }

    @Override
    public void clearToken()
    {
        // Removes both keys in one edit, so the token and its URL are cleared together.
        prefs.edit().remove(tokenKey).remove(tokenKey + "url").apply();
    }

    @Override
    public boolean isTokenAvailable()
    {
        // True only when both keys exist. Storing a null string removes its key in
        // SharedPreferences, so a token saved with a null base URL reports as unavailable.
        return prefs.contains(tokenKey) && prefs.contains(tokenKey + "url");
    }
}
