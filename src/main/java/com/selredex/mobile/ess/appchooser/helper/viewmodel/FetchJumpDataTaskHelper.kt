/*
 * Lets callers run a FetchJumpDataTask by giving only the account type and a handler; the stored
 * context and foreground flag go to every task.
 */
package com.selredex.mobile.ess.appchooser.helper.viewmodel

import android.content.Context
import com.selredex.mobile.ess.login.jump.FetchJumpDataHandler
import com.selredex.mobile.ess.login.jump.FetchJumpDataTask
import com.selredex.mobile.lib.models.AccountType

class FetchJumpDataTaskHelper(
    private var context: Context,
    private val showInForeground: Boolean = true
) {
    fun executeTask(accountType: AccountType, fetchJumpDataHandler: FetchJumpDataHandler) {
        // Each call creates and executes a new task.
        FetchJumpDataTask.createInstance(context, accountType, fetchJumpDataHandler, showInForeground).execute()
    }
}
