/*
 * Contract for checking a login token: it returns a boolean result, or throws
 * TokenLoginDisabledException or any other Exception.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.login;

import com.selredex.mobile.ess.tokenlogin.token.LoginToken;
import com.selredex.mobile.ess.tokenlogin.token.TokenLoginDisabledException;

public interface TokenAuthenticator {
    boolean authenticate(LoginToken loginToken) throws TokenLoginDisabledException, Exception;
}
