/*
 * Keeps the underlying JCA failure as its cause. CipherService throws it for an unknown algorithm
 * or padding and for a rejected IV parameter.
 */
package com.selredex.mobile.lib.auth.cipher.domain.errors;

/**
 * The quick-login key or cipher could not be set up (algorithm, key spec or key not usable).
 */
public class BadKeyConfigurationException extends Exception {
    public BadKeyConfigurationException(Throwable cause) {
        super(cause);
    }
}
