/*
 * Hilt module that supplies the debug log's Realm configuration under the LocalLogRealmConfig
 * qualifier. Because createInstance sits in the companion, LocalLogHelper also calls it directly,
 * and every call builds a new configuration with the same file name and module.
 */
package com.selredex.mobile.lib.debugtools.di

import com.selredex.mobile.lib.debugtools.locallog.LocalLogRealmModule
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.realm.RealmConfiguration

/** The Realm of the on-device debug log (its own file, only the local log schema). */
@Module
@InstallIn(SingletonComponent::class)
abstract class LocalLogModule {
    companion object {
        private const val REALM_NAME = "local_log.realm"

        @Provides
        @LocalLogRealmConfig
        fun createInstance(): RealmConfiguration =
            RealmConfiguration.Builder().name(REALM_NAME).modules(LocalLogRealmModule()).build()
    }
}
