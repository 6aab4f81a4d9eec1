package com.selredex.mobile.lib.account.data

import com.selredex.mobile.lib.account.domain.model.Account

/** A quick-login token the server gave, with the account it opens. */
class QuickLoginModel(val token: String, val account: Account)
