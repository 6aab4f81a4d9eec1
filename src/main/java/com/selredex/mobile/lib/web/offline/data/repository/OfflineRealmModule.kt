package com.selredex.mobile.lib.web.offline.data.repository

import com.selredex.mobile.lib.web.offline.data.model.RealmOfflineResource
import com.selredex.mobile.lib.web.offline.data.model.RealmOfflineUserData

import io.realm.annotations.RealmModule

/**
 * RealmModule
 *
 * This is the [io.realm.RealmModule] for the offline realm object classes. The library is
 * set to true so that this module is not used to create any default realm.
 */
@RealmModule(library = true, classes = [RealmOfflineResource::class, RealmOfflineUserData::class])
class OfflineRealmModule
