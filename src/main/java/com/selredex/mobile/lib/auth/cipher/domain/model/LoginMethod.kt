package com.selredex.mobile.lib.auth.cipher.domain.model

import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin

/** How quick login is unlocked: the method a [QuickLogin] is saved with. */
typealias LoginMethod = QuickLogin.Method
