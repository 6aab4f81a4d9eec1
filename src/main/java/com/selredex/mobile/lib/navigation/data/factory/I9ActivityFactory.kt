/*
 * Builds the Intent for the I9 screen from an AppIntent.I9, copying its i9Data into the extras
 * under the key i9Data.
 */
package com.selredex.mobile.lib.navigation.data.factory

import android.content.Intent

import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.domain.Actions

object I9ActivityFactory {
    fun createIntent(i9Intent: AppIntent.I9): Intent {
        return Actions.getI9ActivityIntent().also {
            it.putExtra("i9Data", i9Intent.i9Data)
        }
    }
}
