/*
 * Contract for reading and changing whether the quick login icon shows.
 */
package com.selredex.mobile.shared.session.helper

interface QuickLoginDisplaySettings {
    fun shouldDisplayIcon(): Boolean
    fun setDisplayQuickIcon(displayIcon: Boolean)
}
