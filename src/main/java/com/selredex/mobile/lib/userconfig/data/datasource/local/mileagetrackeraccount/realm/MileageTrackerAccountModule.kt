/*
 * Limits this Realm schema to the two mileage tracker account classes, as a library module.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.realm

import io.realm.annotations.RealmModule

@RealmModule(classes = [RealmMileageTrackerAccount::class, RealmDefaultMileageTrackerAccount::class], library = true)
internal class MileageTrackerAccountModule
