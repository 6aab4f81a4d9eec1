package com.selredex.mobile.lib.auth.quicklogin.data;

/**
 * Plain holder for the chosen quick login method, the username and the display name.
 */
public class QuickLogin {
    public enum Method {
        FINGERPRINT,
        PIN
    }

    public Method method;
    public String username;
    public String displayName;
}
