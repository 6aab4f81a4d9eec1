/*
 * String constants naming audit event types. Each value is the identifier text, which mostly
 * mirrors the field name; ADD_ACCOUNT_SAVE is the exception and holds new-account-save.
 */
package com.selredex.mobile.esslib.logging.audit;

public final class EventType {

    public static final String GUEST_USER_LOGIN = "guest-user-login";
    public static final String QUICK_LOGIN_SAVE = "quick-login-save";
    public static final String RESET_QUICK_LOGIN = "reset-quick-login";
    public static final String ADD_ACCOUNT_SAVE = "new-account-save";
    public static final String USER_LOGGED_IN = "user-logged-in";
    public static final String USER_LOGGED_OUT = "user-logged-out";
    public static final String SESSION_EXPIRED = "session-expired";
    public static final String FILE_DOWNLOAD = "file-download";
}
