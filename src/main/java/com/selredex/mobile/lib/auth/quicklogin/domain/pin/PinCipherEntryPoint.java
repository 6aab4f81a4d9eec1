/*
 * Hilt entry point for code that cannot use injection. Calling EntryPoints.get with the
 * application context and this interface returns a PinCipherManager built by the singleton
 * component, with its fields injected.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.pin;

import com.selredex.mobile.lib.auth.cipher.PinCipherManager;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@EntryPoint
@InstallIn(SingletonComponent.class)
public interface PinCipherEntryPoint {
    PinCipherManager getPinCipherManager();
}
