package com.selredex.mobile.ess.tokenlogin.quicklogin;

import com.selredex.mobile.ess.tokenlogin.token.LoginToken;

/**
 * Plain holder for the chosen quick login method, the username and the login token.
 */
public class QuickLogin {
    public enum Method {
        FINGERPRINT,
        PIN
    }

    public LoginToken token;
    public Method method;
    public String username;
}
