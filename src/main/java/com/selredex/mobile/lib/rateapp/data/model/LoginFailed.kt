package com.selredex.mobile.lib.rateapp.data.model

import io.realm.RealmObject
import java.util.Date

/**
 * One failed login, an experience factor for the rate-app prompt.
 */
open class LoginFailed(
    var date: Date = Date(),
) : RealmObject()
