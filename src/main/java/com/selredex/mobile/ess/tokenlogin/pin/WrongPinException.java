/*
 * Checked exception with no message or cause, marking a wrong PIN.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

public class WrongPinException extends Exception {
    public WrongPinException() { super(); }
}
