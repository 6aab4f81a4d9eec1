package com.selredex.mobile.help.passwordrecovery.domain.error;

/**
 * An exception that is thrown if the data posted when recovering the password
 * is not accepted
 */
public class WrongAnswerException extends Exception {
    /**
     * The message is passed on as the text shown to the user on the result screen.
     */
    public WrongAnswerException(String message) {
        super(message);
    }
}
