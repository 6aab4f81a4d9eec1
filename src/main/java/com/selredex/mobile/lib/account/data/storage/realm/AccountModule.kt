package com.selredex.mobile.lib.account.data.storage.realm

import io.realm.annotations.RealmModule

/**
 * Realm module for [RealmAccount] and [RealmDefaultAccount]
 */
@RealmModule(classes = [RealmAccount::class, RealmDefaultAccount::class], library = true)
class AccountModule
