package com.selredex.mobile.lib.auth.cipher

import com.selredex.mobile.lib.auth.di.TokenQualifier
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherStorage
import javax.inject.Inject

/**
 * Holds the PIN cipher storages of each token storage scheme, each under its TokenQualifier.
 */
class PinCipherManager @Inject constructor() {
    @Inject
    @TokenQualifier.PreMesh
    lateinit var preMeshPinCipherStorage: PinCipherStorage

    @Inject
    @TokenQualifier.MeshTokenStorageV3
    lateinit var meshTokenStorageV3PinCipherStorage: PinCipherStorage
}
