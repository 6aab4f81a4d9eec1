/*
 * Checked exception carrying a string error code beside the message; EssStandardAuthenticator
 * fills it from the server's errorCode or from ErrorCode constants.
 */
package com.selredex.mobile.esslib.auth;

public class AuthException extends Exception {
    private String errorCode;

    public AuthException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public AuthException(String message, Throwable cause, String errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
