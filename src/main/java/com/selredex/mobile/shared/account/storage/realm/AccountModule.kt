/*
 * Groups the two account Realm classes into a library module that a Realm configuration can be
 * limited to.
 */
package com.selredex.mobile.shared.account.storage.realm

import io.realm.annotations.RealmModule

@RealmModule(classes = [RealmAccount::class, RealmDefaultAccount::class] , library = true)
class AccountModule {

}
