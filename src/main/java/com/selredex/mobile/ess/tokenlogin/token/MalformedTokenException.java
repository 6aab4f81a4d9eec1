/*
 * Checked exception with no fields or constructors of its own.
 */
package com.selredex.mobile.ess.tokenlogin.token;

public class MalformedTokenException extends Exception {
}
