package com.selredex.mobile.lib.network.domain;

/**
 * Keeps the base URL used by the app across calls.
 */
public interface BaseUrlStorage {
    /**
     * Stores base URL
     * @param baseUrl base URL to be stored
     */
    void storeBaseUrl(String baseUrl);

    /**
     * Returns base URL
     * @return base URL
     */
    String getBaseUrl();
}
