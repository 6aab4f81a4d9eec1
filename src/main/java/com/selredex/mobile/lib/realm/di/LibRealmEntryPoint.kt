package com.selredex.mobile.lib.realm.di

import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider

/**
 * See: [libRealmEntryPoint]
 */
interface LibRealmEntryPoint {
  /**
   * Read through libRealmEntryPoint from any Context with an application.
   */
  val encryptedRealmConfigProvider: EncryptedRealmConfigProvider
}
