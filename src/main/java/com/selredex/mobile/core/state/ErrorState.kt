package com.selredex.mobile.core.state

/** An error to show: title, message, toast or dialog, and an optional intent to follow. */
typealias ErrorState = com.selredex.mobile.ess.login.view.state.ErrorState
