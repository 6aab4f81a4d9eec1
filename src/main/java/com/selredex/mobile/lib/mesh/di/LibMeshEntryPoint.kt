/*
 * Gives code that Hilt does not inject a way to reach the singleton MeshTokenStorage through the
 * application's component.
 */
package com.selredex.mobile.lib.mesh.di

import android.content.Context
import com.selredex.mobile.lib.mesh.data.MeshTokenStorage
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Installed in the singleton component, so the storage it returns is the same instance that Hilt
 * injects elsewhere.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LibMeshEntryPoint {
    val meshTokenStorage: MeshTokenStorage
}

/**
 * Acquires an entry point to lib:mesh.
 */
fun libMeshEntryPoint(context: Context): LibMeshEntryPoint =
    EntryPointAccessors.fromApplication(context.applicationContext, LibMeshEntryPoint::class.java)
