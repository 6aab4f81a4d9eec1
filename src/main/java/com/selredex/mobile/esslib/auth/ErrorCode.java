/*
 * String codes placed in AuthException. NETWORK and DEFAULT share "0000", so a code equal to one
 * also equals the other.
 */
package com.selredex.mobile.esslib.auth;

public final class ErrorCode {
    public static final String NETWORK = "0000";
    public static final String UNEXPECTED = "0001";

    public static final String DEFAULT = "0000";
    public static final String INVALID_CREDENTIALS = "5000";
    public static final String INVALID_SSN = "5002";
    public static final String MULTI_DOMAIN_ACCOUNT = "6000";
    public static final String MSS_NOT_AVAILABLE = "CRMF";
}
