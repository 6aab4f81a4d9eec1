/*
 * Sends the user to login from the widget configuration screen. It builds the login intent through
 * the navigator factory, adds the clear-or-new-task flag, then starts that intent and finishes the
 * current activity.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import android.content.Intent
import com.selredex.mobile.lib.extensions.addClearOrNewTaskFlag
import com.selredex.mobile.lib.extensions.startActivityAndFinish
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator

internal class IncognitoWarningDialogLoginAction(
    private val activity: SingleRowWidgetConfigurationActivity
) : () -> Unit {
    override fun invoke() {
        val nextIntent: Intent = LoginNavigator.Factory.createInstance(activity).getLoginIntent()
        nextIntent.addClearOrNewTaskFlag()
        activity.startActivityAndFinish(nextIntent)
    }
}
