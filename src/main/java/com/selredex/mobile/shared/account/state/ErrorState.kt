package com.selredex.mobile.shared.account.state

import android.content.Intent

/**
 * An error state that has information regarding the error that occurred.
 *
 * @property titleRes string resource for the title of the error message
 * @property messageRes string resource for the message in the error message
 * @property intentAction is an optional Intent to navigate to another activity based on the error
 */
class ErrorState(val titleRes: Int,
                 val messageRes: Int,
                 val intentAction: Intent? = null)
