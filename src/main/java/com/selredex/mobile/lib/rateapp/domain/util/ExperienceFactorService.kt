/*
 * For each operation, opens a Realm with the configuration from encryptedRealmConfigProvider,
 * limited to the classes of ExperienceFactorRealmModule, and closes it when done.
 */
package com.selredex.mobile.lib.rateapp.domain.util

import android.content.Context
import com.selredex.mobile.lib.rateapp.data.ExperienceFactorRealmModule
import com.selredex.mobile.lib.rateapp.data.model.LoginFailed
import com.selredex.mobile.lib.realm.di.libRealmEntryPoint
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The experience factors (failed logins) the rate-app prompt weighs, kept in their own Realm file.
 */
class ExperienceFactorService(private val realmConfiguration: RealmConfiguration) {
    /**
     * use closes the Realm even when the transaction throws. executeTransaction runs on the
     * calling thread, so this call blocks until every LoginFailed record is deleted.
     */
    fun clearExperienceFactors() = Realm.getInstance(realmConfiguration).use { realm ->
        realm.executeTransaction { it.delete(LoginFailed::class.java) }
    }

    companion object {
        @JvmStatic
        fun createInstance(context: Context) = ExperienceFactorService(
            libRealmEntryPoint(context).encryptedRealmConfigProvider.getEncryptedRealmConfig(
                RealmConfiguration.Builder().name("experience_factor.realm").modules(ExperienceFactorRealmModule())
            )
        )
    }
}
