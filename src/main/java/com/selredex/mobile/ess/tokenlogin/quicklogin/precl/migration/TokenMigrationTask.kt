/*
 * Runs PreClMigrationUseCase.migrateToken with the given cipher off the main thread and reports
 * the outcome to a TaskHandler. A waiting dialog is built in the constructor only when a live
 * context is supplied. It is shown in onPreExecute only if showProgress is set, and dismissed in
 * onPostExecute. doInBackground stores any exception in a field instead of rethrowing, and
 * onPostExecute checks that field before the result.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Build
import androidx.annotation.RequiresApi
import com.selredex.mobile.ess.R
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import java.lang.ref.WeakReference
import javax.crypto.Cipher

/**
 * Async Task for handling PreClToken migration
 */
class TokenMigrationTask(
    private val cipher: Cipher,
    private val preClMigrationUseCase: PreClMigrationUseCase,
    private val handler: TaskHandler,
    private val showProgress: Boolean,
    private val context: WeakReference<Context>? = null
) : AsyncTask<Void, Void, PreClMigrationUseCase.MigrationResult>() {
    private var exception: Exception? = null
    /**
     * Held weakly, like the context, so the task does not keep the dialog's context alive.
     */
    private var progressDialog: WeakReference<ProgressDialog>? = null

    /**
     * The dialog is created here and made non-cancellable, so the user cannot dismiss it before
     * onPostExecute runs.
     */
    init {
        if (context != null) {
            val context = context.get()
            if (context != null) {
                progressDialog =
                    WeakReference(LoginHelper.getWaitingDialog(this, context))
                if (progressDialog != null && progressDialog!!.get() != null)
                    progressDialog!!.get()!!.setCancelable(false)
            }
        }
    }

    override fun onPreExecute() {
        if (showProgress && progressDialog != null && progressDialog!!.get() != null)
            progressDialog!!.get()!!.show()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun doInBackground(vararg voids: Void?): PreClMigrationUseCase.MigrationResult? =
        try {
            preClMigrationUseCase.migrateToken(cipher)
        } catch (e: Exception) {
            // The caught exception is kept for onPostExecute, and returning null marks the failure
            // path.
            exception = e
            null
        }

    override fun onPostExecute(result: PreClMigrationUseCase.MigrationResult?) {
        if (progressDialog != null && progressDialog!!.get() != null)
            progressDialog!!.get()!!.dismiss()
        if (exception != null) handler.failure(exception!!)
        else if (result != null) handler.success(result)
        else handler.failure(Exception(context?.get()?.getString(R.string.error_unknown)))
    }

    interface TaskHandler {
        fun failure(e: Exception)

        fun success(migrationResult: PreClMigrationUseCase.MigrationResult)
    }
}
