/*
 * A Hilt singleton that owns one private SharedPreferences file; here it only offers to empty that
 * file.
 */
package com.selredex.mobile.lib.mesh.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the mesh (V3) tokens of the signed-in account in their own private preferences file.
 */
@Singleton
class MeshTokenStorage @Inject constructor(@ApplicationContext context: Context) {
    private val preferences = context.getSharedPreferences("mesh_token_storage", Context.MODE_PRIVATE)

    /**
     * apply empties the file in memory at once and writes the change to disk asynchronously.
     */
    fun clear() = preferences.edit().clear().apply()
}
