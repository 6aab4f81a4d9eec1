/*
 * Records a finished login and supplies UI pieces for login tasks. saveCurrentUser,
 * trackLoginEvent and setSessionDetails write to the user storage, audit logger and session
 * storage passed in, which createInstance takes from their factories. The getWaitingDialog
 * overloads all funnel into getCustomWaitingDialog with defaults filled in. getErrorDetails gives
 * a missing-field error per account type, with texts that differ from SingleSignOnHelper's.
 */
package com.selredex.mobile.lib.login.data.helper

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.login.exception.MissingLoginFieldsException
import com.selredex.mobile.esslib.logging.audit.logger.EssAuditLoggerFactory
import com.selredex.mobile.esslib.user.UserStorage
import com.selredex.mobile.lib.user.data.UserStorageFactory
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.logging.audit.AppAuditLogger
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import java.util.HashMap

class LoginHelper(private val auditLogger: AppAuditLogger, private val userStorage: UserStorage, private val sessionStorage: SessionStorage) {
    fun saveCurrentUser(otherUserLogin: Boolean, username: String) {
        // A guest login logs an audit event and leaves any stored username untouched; only a named
        // login saves the username.
        if (otherUserLogin) {
            auditLogger.log("guest-user-login")
            userStorage.saveIsGuestUser(true)
        } else {
            userStorage.saveUsername(username)
            userStorage.saveIsGuestUser(false)
        }
    }

    fun trackLoginEvent(loginMethod: String) {
        val parameters: MutableMap<String, String> = HashMap()
        // Each login event carries a single login-method parameter.
        parameters["login-method"] = loginMethod
        auditLogger.log("user-logged-in", parameters)
    }

    fun setSessionDetails(accountType: AccountType, otherUserLogin: Boolean) {
        sessionStorage.setSessionType(accountType)
        // The incognito flag mirrors otherUserLogin, matching the guest flag that saveCurrentUser
        // stores.
        sessionStorage.setIsIncognito(otherUserLogin)
    }

    companion object Companion {
        fun createInstance(context: Context): LoginHelper {
            return LoginHelper(EssAuditLoggerFactory.getInstance(context), UserStorageFactory.getInstance(context), SessionStorageFactory.createInstance())
        }

        fun getWaitingDialog(task: AsyncTask<*, *, *>, context: Context?): ProgressDialog? {
            // Defaults to the logging-in title, with setCancellable false and
            // setCanceledOnTouchOutside true.
            return getCustomWaitingDialog(task, context, R.string.logging_in, false, true)
        }

        fun getWaitingDialog(task: AsyncTask<*, *, *>, context: Context?, titleResId: Int, setCanceledOnTouchOutside: Boolean): ProgressDialog? {
            // Same as the five-argument form, with setCancellable fixed to false.
            return getCustomWaitingDialog(task, context, titleResId, false, setCanceledOnTouchOutside)
        }

        fun getWaitingDialog(task: AsyncTask<*, *, *>, context: Context?, titleResId: Int, setCancellable: Boolean, setCanceledOnTouchOutside: Boolean): ProgressDialog? {
            return getCustomWaitingDialog(task, context, titleResId, setCancellable, setCanceledOnTouchOutside)
        }

        /**
         * The dialog is tied to the task: cancelling it always cancels the task, and dismissing it
         * cancels the task unless the task has already finished, so closing the dialog never
         * leaves a running login behind. A null context (gone already) gives no dialog.
         */
        private fun getCustomWaitingDialog(task: AsyncTask<*, *, *>, context: Context?, resId: Int, setCancellable: Boolean, setCanceledOnTouchOutside: Boolean): ProgressDialog? {
            val dialog = ProgressDialog(context ?: return null)
            dialog.setTitle(resId)
            dialog.setMessage(context.getString(R.string.please_wait))
            dialog.setCancelable(setCancellable)
            dialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside)
            // Passing true lets AsyncTask interrupt the background thread, so the login work stops
            // instead of only having its result dropped.
            dialog.setOnCancelListener { task.cancel(true) }
            dialog.setOnDismissListener {
                // The status check lets the task's own result handling dismiss the dialog without
                // cancelling a task that has already completed.
                if (task.status != AsyncTask.Status.FINISHED) {
                    task.cancel(true)
                }
            }
            return dialog
        }

        fun getErrorDetails(accountType: AccountType): MissingLoginFieldsException {
            // Unlike SingleSignOnHelper.getErrorDetails, ESS here gets the several-fields text and
            // MSS gets the password text.
            return when (accountType) {
                AccountType.ESS -> MissingLoginFieldsException(R.string.multiple_mandatory_fields, R.string.ess_fields_empty_text)
                AccountType.MSS -> MissingLoginFieldsException(R.string.password_empty_title, R.string.password_empty_text)
            }
        }
    }
}
