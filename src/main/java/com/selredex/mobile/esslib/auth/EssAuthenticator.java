/*
 * Logs in with any Credentials; failures surface as AuthException.
 */
package com.selredex.mobile.esslib.auth;

public interface EssAuthenticator {
    void login(Credentials credentials) throws AuthException;
}
