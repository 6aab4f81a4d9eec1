package com.selredex.mobile.ess.login.exception;

/**
 * Carries string resource ids for an error dialog; the default constructor leaves both ids at
 * zero.
 */
public class MissingLoginFieldsException extends Exception {

    /**
     * Default constructor
     */
    public MissingLoginFieldsException() {
    }

    /**
     * Variable which stores field id for error title
     */
    private int title;
    /**
     * Variable which stores field id for error message
     */
    private int errorMessage;

    /**
     * Both arguments are resource ids, not text, so callers must resolve them with a context.
     */
    public MissingLoginFieldsException(int title, int errorMessage) {
        this.title = title;
        this.errorMessage = errorMessage;
    }

    public int getTitle() {
        return title;
    }

    public int getErrorMessage() {
        return errorMessage;
    }
}
