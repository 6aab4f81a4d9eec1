/*
 * Fetches a server-side feature flag on a background thread behind a progress dialog, stores it,
 * and reports it to a caller-supplied Handler. The public start builds the HTTP client and flag
 * storage from a context and passes them to the private start, which creates and executes the
 * task. Failures fall back to the stored flag, so the handler still gets a value when the request
 * fails.
 */
package com.selredex.mobile.ess.login.plugin.ui

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import com.selredex.mobile.ess.R
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory
import com.selredex.mobile.lib.network.domain.HttpApi
import java.lang.ref.WeakReference

/**
 * Appended directly to baseUrl with no separator, so baseUrl must end with a slash for the path to
 * join correctly.
 */
private const val END_POINT_FOR_CHECKING_CL_REDESIGN_FLAG = "web.php/quick-login/cl-mobile-enabled"

class FeatureFlagTask constructor(
    context: WeakReference<Context>,
    private var baseUrl: String,
    private var server: HttpApi,
    private val featureFlagStorage: FeatureFlagStorage,
    private val featureFlagTaskHandler: Handler,
) : AsyncTask<Void, Void, Boolean>() {

    /**
     * Held weakly, so each show or dismiss goes through get() and is skipped once the dialog has
     * been collected.
     */
    private val progressDialog = WeakReference<ProgressDialog>(
        LoginHelper.getWaitingDialog(
            this,
            context.get(),
            R.string.progress_dialog_text_checking_permissions,
            false
        )
    )

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            baseUrl: String,
            featureFlagTaskHandler: Handler
        ) {
            val api: HttpApi = ApiServiceFactory.createInstance(context)

            start(
                context,
                baseUrl,
                api,
                FeatureFlagStorageFactory.createInstance(context),
                featureFlagTaskHandler
            )
        }

        private fun start(
            context: Context,
            baseUrl: String,
            server: HttpApi,
            featureFlagStorage: FeatureFlagStorage,
            featureFlagTaskHandler: Handler
        ) {

            val task = FeatureFlagTask(
                WeakReference(context),
                baseUrl,
                server,
                featureFlagStorage,
                featureFlagTaskHandler
            )
            // An AsyncTask instance can execute only once, so each start call builds a fresh task.
            task.execute()
        }
    }

    interface Handler {
        fun onResult(isEnabled: Boolean)
    }

    override fun onPreExecute() {
        progressDialog.get()?.show()
    }

    override fun onCancelled() {
        progressDialog.get()?.dismiss()
    }

    /**
     * Does not throw on an Exception: a failed request or unreadable response is logged and the
     * last stored flag is returned instead.
     */
    override fun doInBackground(vararg params: Void): Boolean {
        return try {
            val response = server.readJson(
                "$baseUrl$END_POINT_FOR_CHECKING_CL_REDESIGN_FLAG"
            )

            // Fall back to the stored flag when the server does not report one
            val isEnabled: Boolean = if (response.has("enabled")) {
                response.getBoolean("enabled")
            } else {
                featureFlagStorage.isClRedesignFlagEnabled
            }
            // Only reached after a successful read, so a failed request leaves storage unchanged.
            featureFlagStorage.setClRedesignFlag(isEnabled)
            return isEnabled
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)

            featureFlagStorage.isClRedesignFlagEnabled
        }
    }

    /**
     * Runs on the main thread after the background step. It is not called if the task was
     * cancelled; then only onCancelled runs, the dialog is dismissed and the handler hears
     * nothing.
     */
    override fun onPostExecute(result: Boolean) {
        progressDialog.get()?.dismiss()

        featureFlagTaskHandler.onResult(result)
    }
}
