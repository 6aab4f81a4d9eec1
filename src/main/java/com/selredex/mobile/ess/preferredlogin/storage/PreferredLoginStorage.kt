/*
 * Saves and reads back the user's single chosen PreferredLoginMethod.
 */
package com.selredex.mobile.ess.preferredlogin.storage

interface PreferredLoginStorage {
    fun savePreferredLoginMethod(preferredLoginMethod: PreferredLoginMethod)
    fun getPreferredLoginMethod(): PreferredLoginMethod
}
