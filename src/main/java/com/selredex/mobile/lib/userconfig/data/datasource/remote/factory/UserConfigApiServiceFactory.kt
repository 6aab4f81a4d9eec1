/*
 * Declares the single factory method that yields a UserConfigApiService, so how it is constructed
 * can be swapped behind this interface.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.remote.factory

import com.selredex.mobile.lib.userconfig.data.network.UserConfigApiService

internal interface UserConfigApiServiceFactory {
    fun createApiService(): UserConfigApiService
}
