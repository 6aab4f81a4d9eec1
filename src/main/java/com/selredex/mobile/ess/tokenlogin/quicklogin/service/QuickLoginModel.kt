/*
 * Holds the token and account that save and migrate return together.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.service

import com.selredex.mobile.lib.account.domain.model.Account

class QuickLoginModel(val token: String, val account: Account)
