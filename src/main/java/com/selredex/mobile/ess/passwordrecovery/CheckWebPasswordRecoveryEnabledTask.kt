/*
 * Checks in the background whether web password recovery is on, with a waiting dialog shown
 * meanwhile, and reports to a ResultHandler. The dialog is built at construction, shown before the
 * work starts, and dismissed after it ends or on cancel.
 */
package com.selredex.mobile.ess.passwordrecovery

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask

import com.selredex.mobile.ess.R
import com.selredex.mobile.lib.login.data.helper.LoginHelper

import java.io.IOException
import java.lang.ref.WeakReference

/** Checks if Password Recovery has been turned on or off for web. */
class CheckWebPasswordRecoveryEnabledTask(
        context: WeakReference<Context>,
        private val passwordRecoveryService: PasswordRecoveryService,
        private val resultHandler: ResultHandler)
    : AsyncTask<Void, Void, Unit>() {

    private val progressDialog: WeakReference<ProgressDialog?>
    /**
     * This is written on the background thread and read in onPostExecute to choose networkError.
     */
    private var ex : Exception? = null

    interface ResultHandler {
        fun canLoadInBrowser(isEnabled : Boolean)
        fun networkError()
        fun onCancel()
    }

    init {
        val dialog = LoginHelper.getWaitingDialog(this, context.get(), R.string.load_password_recovery, false)
        progressDialog = WeakReference(dialog)
    }

    override fun onPreExecute() {
        progressDialog.get()?.show()
    }

    override fun onCancelled() {
        progressDialog.get()?.dismiss()
        resultHandler.onCancel()
    }

    override fun doInBackground(vararg params: Void?) {
        try {
            val isEnabled = passwordRecoveryService.isWebPasswordRecoveryEnabled()
            if (!isCancelled) {
                // This runs on the background thread, not the main thread, so the handler must do
                // its own thread switching before touching views.
                resultHandler.canLoadInBrowser(isEnabled)
            }
        } catch (ex : IOException) {
            this.ex = ex
        }
    }

    override fun onPostExecute(result: Unit?) {
        progressDialog.get()?.dismiss()
        // Only a caught IOException reaches this point, because other exceptions are not caught in
        // doInBackground.
        if (ex is IOException) {
            resultHandler.networkError()
        }
    }
}
