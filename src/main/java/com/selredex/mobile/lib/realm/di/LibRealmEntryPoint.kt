/*
 * Lets code outside constructor injection fetch the singleton EncryptedRealmConfigProvider from
 * Hilt's application component, through libRealmEntryPoint(context).
 */
package com.selredex.mobile.lib.realm.di

import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * See: [libRealmEntryPoint]
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LibRealmEntryPoint {
  val encryptedRealmConfigProvider: EncryptedRealmConfigProvider
}
