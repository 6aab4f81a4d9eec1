package com.selredex.mobile.help.ui.viewmodel.state

/**
 * Routes available in Login Help screens.
 */
sealed class LoginHelpRoute {

    /**
     * Route to perform password recovery.
     */
    object PasswordRecovery : LoginHelpRoute()

    /**
     * Route to navigate to web password recovery.
     */
    object WebPasswordRecovery : LoginHelpRoute()
}
