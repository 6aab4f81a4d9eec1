package com.selredex.mobile.lib.auth.quicklogin.data.pin

import android.content.Context
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherStorage
import com.selredex.mobile.ess.tokenlogin.pin.SharedPreferencesPinCipherStorage

/**
 * Handles construction of internal pin cipher storage instances.
 */
object PinCipherStorageFactory {
    /**
     * Constructs an instance of [PinCipherStorage].
     *
     * @param context android context
     * @return [PinCipherStorage] instance
     */
    fun createInstance(context: Context): PinCipherStorage {
        // Mesh PIN data lives in its own private preferences file, so it never overlaps the
        // pre-Mesh file read by createPreMeshInstance.
        val sharedPreferences = context.getSharedPreferences(
            "mesh_pin_config",
            Context.MODE_PRIVATE
        )
        return SharedPreferencesPinCipherStorage(
            sharedPreferences
        )
    }

    /**
     * Constructs a pre-Mesh instance of [SharedPreferencesPinCipherStorage].
     *
     * @param context android context
     * @return [SharedPreferencesPinCipherStorage] instance for the pre-Mesh state
     */
    fun createPreMeshInstance(context: Context): SharedPreferencesPinCipherStorage {
        // Same storage class as the Mesh instance, only a different file name; keep this name
        // unchanged or existing pre-Mesh PIN data will no longer be found.
        val sharedPreferences = context.getSharedPreferences(
            "pin_config",
            Context.MODE_PRIVATE
        )
        return SharedPreferencesPinCipherStorage(
            sharedPreferences
        )
    }
}
