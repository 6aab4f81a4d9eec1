/*
 * Declares a library Realm module whose schema holds only the RealmLocalLog class, keeping it
 * separate from other schemas.
 */
package com.selredex.mobile.lib.debugtools.locallog

import com.selredex.mobile.lib.debugtools.locallog.model.RealmLocalLog

import io.realm.annotations.RealmModule

@Suppress("unused")
@RealmModule(classes = [RealmLocalLog::class], library = true)
internal class LocalLogRealmModule
