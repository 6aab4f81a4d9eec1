/*
 * Runs the pre-cl token migration off the main thread with Android's AsyncTask and reports the
 * outcome to a TaskHandler on the main thread. An optional, non-cancelable waiting dialog is built
 * at construction, shown in onPreExecute only when showProgress is set, and dismissed in
 * onPostExecute. The context and the dialog are held weakly, so either may already be gone when
 * they are used.
 */
package com.selredex.mobile.lib.devicemigrations.migration.data

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import com.selredex.mobile.lib.devicemigrations.R
import com.selredex.mobile.lib.devicemigrations.migration.domain.usecase.PreClMigrationUseCase
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import java.lang.ref.WeakReference
import javax.crypto.Cipher
import kotlinx.coroutines.runBlocking

class TokenMigrationTask(
    private val cipher: Cipher,
    private val preClMigrationUseCase: PreClMigrationUseCase,
    private val handler: TaskHandler,
    private val showProgress: Boolean,
    private val context: WeakReference<Context>? = null,
) : AsyncTask<Void, Void, PreClMigrationUseCase.MigrationResult>() {
    interface TaskHandler {
        fun success(migrationResult: PreClMigrationUseCase.MigrationResult)
        fun failure(e: Exception)
    }

    private var progressDialog: WeakReference<ProgressDialog>? = null
    private var exception: Exception? = null

    init {
        context?.get()?.let {
            progressDialog = WeakReference(LoginHelper.getWaitingDialog(this, it))
            progressDialog?.get()?.setCancelable(false)
        }
    }

    override fun onPreExecute() {
        if (showProgress) {
            progressDialog?.get()?.show()
        }
    }

    override fun doInBackground(vararg voids: Void?): PreClMigrationUseCase.MigrationResult? {
        return try {
            // The migration suspends; this background thread waits for it.
            runBlocking { preClMigrationUseCase.migrateToken(cipher) }
        } catch (e: Exception) {
            // The exception is kept because the handler is called only from onPostExecute, and a
            // null result alone cannot say what went wrong.
            exception = e
            null
        }
    }

    override fun onPostExecute(result: PreClMigrationUseCase.MigrationResult?) {
        progressDialog?.get()?.dismiss()

        exception?.run {
            handler.failure(this)
        } ?: run {
            result?.run {
                handler.success(this)
            } ?: run {
                // A null result without an exception still counts as a failure. Its message is the
                // localized unknown-error text, or none if the context is gone.
                handler.failure(context?.get()?.getString(R.string.error_unknown)?.let { Exception(it) } ?: Exception())
            }
        }
    }
}
