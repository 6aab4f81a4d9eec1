/*
 * Hands out the PIN cipher initializers held by the pin cipher manager in the Hilt application
 * graph, one static accessor per storage version, so code that holds only a Context, Java code
 * included, can reach them.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.pin

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

object PinCipherInitializerFactory {
    /**
     * Every accessor repeats the entry-point lookup on each call instead of caching it, and any
     * Context of the app resolves to the same application component.
     */
    @JvmStatic
    fun createCurrentVersionInstance(context: Context): PinCipherInitializer =
        EntryPointAccessors.fromApplication(
            context,
            PinCipherEntryPoint::class.java,
        ).pinCipherManager.currentVersionPinCipherInitializer

    @JvmStatic
    fun getPostClInstance(context: Context): PinCipherInitializer =
        EntryPointAccessors.fromApplication(
            context,
            PinCipherEntryPoint::class.java,
        ).pinCipherManager.postClTokenStorageV2PinCipherInitializer

    @JvmStatic
    fun getPreMeshInstance(context: Context): PinCipherInitializer =
        EntryPointAccessors.fromApplication(
            context,
            PinCipherEntryPoint::class.java,
        ).pinCipherManager.preMeshPinCipherInitializer

    @JvmStatic
    fun getMeshInstance(context: Context): PinCipherInitializer =
        EntryPointAccessors.fromApplication(
            context,
            PinCipherEntryPoint::class.java,
        ).pinCipherManager.meshTokenStorageV3PinCipherInitializer
}
