/*
 * Assembles a UserConfigRepository from a local and a remote data source, both created from the
 * given context.
 */
package com.selredex.mobile.lib.userconfig.data.repository.factory

import android.content.Context
import com.selredex.mobile.lib.userconfig.data.datasource.local.userconfig.UserConfigLocalDataSourceFactory
import com.selredex.mobile.lib.userconfig.data.datasource.remote.UserConfigRemoteDataSourceFactory
import com.selredex.mobile.lib.userconfig.data.repository.UserConfigRepositoryProvider
import com.selredex.mobile.lib.userconfig.domain.repository.UserConfigRepository
import kotlin.jvm.JvmStatic

object UserConfigRepositoryFactory {
    /**
     * JvmStatic lets Java call getInstance directly on the object; a new
     * UserConfigRepositoryProvider is constructed on every call rather than cached here.
     */
    @JvmStatic
    fun getInstance(context: Context): UserConfigRepository {
        val localDataSource = UserConfigLocalDataSourceFactory.createInstance(context)
        val remoteDataSource = UserConfigRemoteDataSourceFactory.createInstance(context)
        return UserConfigRepositoryProvider(localDataSource, remoteDataSource)
    }
}
