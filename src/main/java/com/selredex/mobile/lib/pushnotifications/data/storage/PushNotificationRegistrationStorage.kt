package com.selredex.mobile.lib.pushnotifications.data.storage

import android.content.Context

/** The cache of registration requests that PushNotificationRegistrationRepositoryImpl holds. */
class PushNotificationRegistrationStorage(@Suppress("unused") private val context: Context)
