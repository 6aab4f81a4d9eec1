/*
 * Supplies a TokenFetchResponse; HttpTokenFetcher signals a server-side disable with
 * TokenLoginDisabledException.
 */
package com.selredex.mobile.ess.tokenlogin.token;

public interface TokenFetcher {
    TokenFetchResponse getToken() throws TokenLoginDisabledException, Exception;
}
