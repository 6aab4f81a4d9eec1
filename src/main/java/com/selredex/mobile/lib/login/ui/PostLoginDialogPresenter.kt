/*
 * Shows blocking error dialogs after a failed login and sends the user back to a login screen once
 * they confirm. Each public entry point builds its title and message through show, which runs its
 * callback only from the OK button. The callback then starts either the regular login intent or a
 * multi-login intent, and finishes the current activity. For a permanent authentication failure,
 * stored quick-login data is cleared before the dialog appears.
 */
package com.selredex.mobile.lib.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat

import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase
import com.selredex.mobile.lib.navigation.data.factory.MultiLoginActivityFactory
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.view.dialog.SelredexDialog

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class PostLoginDialogPresenter @AssistedInject constructor(
    @Assisted private val activity: Activity,
    @Assisted private val clearQuickLoginUseCase: ClearQuickLoginUseCase
) {

    /**
     * The regular login intent is built once, when the presenter is constructed, and reused by
     * every later openLoginScreen call.
     */
    val getLoginIntent: Intent = LoginNavigator.Factory.createInstance(activity).getLoginIntent()
    /**
     * Each read of this property calls getResourceProvider(activity) again instead of keeping a
     * stored reference.
     */
    private val resourceProvider: ResourceProvider
        get() = getResourceProvider(activity)

    fun show(
        title: String,
        errorMessage: String,
        isAppBackupRestore: Boolean = false,
        callBack: (Boolean) -> Unit = { }
    ) {
        // The dialog cannot be cancelled, so the OK button is its only way out, and the callback
        // runs only after dismissal.
        with(SelredexDialog(activity)) {
            setCancelable(false)
            setTitle(title)
            setMessage(errorMessage)
            setPositiveButton(resourceProvider.getString(R.string.ok_alert_action)) { dialog, _ ->
                dialog.dismiss()
                callBack.invoke(isAppBackupRestore)
            }
            show()
        }
    }

    /**
     * isScreenFlowReset is always true here, and the backup-restore flag is passed through as
     * given.
     */
    private fun getMultiLoginIntent(isAppBackupRestore: Boolean): Intent {
        return MultiLoginActivityFactory.createIntent(
            AppIntent.Login(
                isAppBackupRestore = isAppBackupRestore,
                isScreenFlowReset = true
            )
        )
    }

    /**
     * Quick-login data is cleared before the dialog is shown, so it is gone even if the user never
     * presses OK.
     */
    fun permanentAuthFailure(isAppBackupRestore: Boolean) {
        clearQuickLoginUseCase.clearQuickLogin(getTraceTag(::permanentAuthFailure))

        show(
            resourceProvider.getString(R.string.ql_permanent_error),
            resourceProvider.getString(R.string.ql_token_corrupt),
            isAppBackupRestore
        ) { appBackupRestoreLogin -> openFullLoginScreen(appBackupRestoreLogin) }
    }

    @VisibleForTesting
    internal fun openFullLoginScreen(isAppBackupRestore: Boolean) {
        startActivity(getMultiLoginIntent(isAppBackupRestore))
    }

    /**
     * No backup-restore flag is passed, so show defaults it to false and the callback receives
     * false.
     */
    fun loginFailed() {
        show(
            resourceProvider.getString(com.selredex.mobile.lib.mileagetracker.R.string.error),
            resourceProvider.getString(R.string.error_try_again_alert_message)
        ) { openLoginScreen(it) }
    }

    @VisibleForTesting
    internal fun openLoginScreen(isAppBackupRestore: Boolean = false) {
        startActivity(getLoginIntent)
    }

    /**
     * Finishing right after the launch removes this activity, so back navigation from the login
     * screen does not return to it.
     */
    private fun startActivity(intent: Intent) {
        ContextCompat.startActivity(activity, intent, null)
        activity.finish()
    }

    fun updateResourceProvider(context: Context) {
        resourceProvider.setResourceContext(context)
    }

    /**
     * Both the activity and the use case are supplied by the caller at creation time instead of by
     * the Hilt graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            activity: Activity,
            clearQuickLoginUseCase: ClearQuickLoginUseCase
        ): PostLoginDialogPresenter
    }
}
