/*
 * Checked exception the HTTP client throws when a response body is missing or unparsable.
 */
package com.selredex.mobile.lib.network.domain.error;

public class BadResponseException extends Exception {
    public BadResponseException() {
        super();
    }

    public BadResponseException(String message, Exception e) {
        super(message, e);
    }
}
