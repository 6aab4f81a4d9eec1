/*
 * Thrown by HttpTokenFetcher when the server reports token login as not enabled.
 */
package com.selredex.mobile.ess.tokenlogin.token;

public class TokenLoginDisabledException extends Exception {
}
