/*
 * Realm library module whose schema holds only the LoginFailed class.
 */
package com.selredex.mobile.lib.rateapp.data

import com.selredex.mobile.lib.rateapp.data.model.LoginFailed
import io.realm.annotations.RealmModule

@RealmModule(classes = [LoginFailed::class], library = true)
internal class ExperienceFactorRealmModule
