/*
 * Collects the PIN cipher storages and initializers that Hilt injects into fields, each bound
 * through a TokenQualifier to one token storage scheme. Code that cannot use constructor injection
 * reaches them through PinCipherEntryPoint. The lateinit properties are set only after the graph
 * has injected this instance, and reading one before that throws.
 */
package com.selredex.mobile.lib.auth.cipher

import com.selredex.mobile.lib.auth.di.TokenQualifier
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherInitializer
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherStorage
import javax.inject.Inject

/**
 * Holds the PIN cipher storages and initializers of each token storage scheme, each under its
 * TokenQualifier. The current version is the Mesh (v3) one.
 */
class PinCipherManager @Inject constructor() {
    @Inject
    @TokenQualifier.PreMesh
    lateinit var preMeshPinCipherStorage: PinCipherStorage

    @Inject
    @TokenQualifier.PostClTokenStorageV2
    lateinit var postClTokenStorageV2PinCipherInitializer: PinCipherInitializer

    @Inject
    @TokenQualifier.MeshTokenStorageV3
    lateinit var meshTokenStorageV3PinCipherStorage: PinCipherStorage

    @Inject
    @TokenQualifier.MeshTokenStorageV3
    lateinit var meshTokenStorageV3PinCipherInitializer: PinCipherInitializer

    @Inject
    @TokenQualifier.PreMesh
    lateinit var preMeshPinCipherInitializer: PinCipherInitializer

    /**
     * Always returns the Mesh v3 initializer, so changing which scheme counts as current means
     * changing only this getter.
     */
    val currentVersionPinCipherInitializer: PinCipherInitializer
        get() = meshTokenStorageV3PinCipherInitializer
}
