/*
 * Returns the in-memory icon setting, whose single value every instance shares.
 */
package com.selredex.mobile.shared.session.helper

object QuickLoginDisplaySettingsFactory {

    @JvmStatic
    fun getInstance(): QuickLoginDisplaySettings {
        return InMemoryQuickLoginDisplaySettings()
    }
}
