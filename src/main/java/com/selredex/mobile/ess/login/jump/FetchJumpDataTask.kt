/*
 * Runs the jump use case's session jump data fetch for one account type off the main thread, then
 * reports the outcome through a FetchJumpDataHandler. onPreExecute can show a waiting dialog, and
 * doInBackground stores any thrown exception instead of letting it escape. onPostExecute then
 * dismisses the dialog and calls onFail or onSuccess depending on that stored exception.
 * createInstance builds the jump use case from the session base URL and defaults to showing the
 * dialog.
 */
package com.selredex.mobile.ess.login.jump

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask

import com.selredex.mobile.ess.R
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.jump.plugin.JumpUseCase
import com.selredex.mobile.shared.account.jump.plugin.JumpUseCaseFactory

import java.lang.ref.WeakReference

class FetchJumpDataTask constructor(
    context: WeakReference<Context>,
    private val jumpUseCase: JumpUseCase,
    private val accountType: AccountType,
    private val fetchJumpDataHandler: FetchJumpDataHandler,
    private val showInForeground: Boolean
) : AsyncTask<Void, Void, Unit>() {

    /**
     * Set on the background thread and read in onPostExecute; a non-null value means the fetch
     * threw, which leads to onFail.
     */
    private var exception: Exception? = null

    /**
     * Built once at construction from the context and held weakly, so show and dismiss are skipped
     * if the dialog is already gone.
     */
    private val progressDialog: WeakReference<ProgressDialog> =
        WeakReference(
            LoginHelper.getWaitingDialog(
                this,
                context.get(),
                R.string.getting_linked_accounts,
                false
            )
        )

    override fun onPreExecute() {
        if (showInForeground) progressDialog.get()?.show()
    }

    /**
     * On cancellation the dialog is dismissed but neither handler method is called.
     */
    override fun onCancelled() {
        progressDialog.get()?.dismiss()
    }

    override fun doInBackground(vararg params: Void): Unit {
        try {
            jumpUseCase.fetchSessionJumpData(accountType)
        } catch (e: Exception) {
            exception = e
        }
    }

    override fun onPostExecute(result: Unit?) {
        progressDialog.get()?.dismiss()
        if (exception != null) {
            fetchJumpDataHandler.onFail()
        } else {
            fetchJumpDataHandler.onSuccess()
        }
    }

    companion object {
        @JvmStatic
        fun createInstance(
            context: Context,
            accountType: AccountType,
            fetchJumpDataHandler: FetchJumpDataHandler,
            showInForeground: Boolean = true
        ): FetchJumpDataTask {
            val weakReferenceContext = WeakReference(context)
            // The base URL is read when the task is created, not when it runs.
            val juc = JumpUseCaseFactory.createInstance(
                context,
                SessionBaseUrlStorage.getInstance().baseUrl
            )
            return FetchJumpDataTask(
                weakReferenceContext,
                juc,
                accountType,
                fetchJumpDataHandler,
                showInForeground
            )
        }
    }
}
