/*
 * Pairs a fetched token string with its username; both fields are public and mutable.
 */
package com.selredex.mobile.ess.tokenlogin.token;

public class TokenFetchResponse {
    public String token;
    public String username;

    public TokenFetchResponse(String token, String username) {
        this.token = token;
        this.username = username;
    }
}
