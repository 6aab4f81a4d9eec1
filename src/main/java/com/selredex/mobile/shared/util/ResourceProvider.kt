/*
 * Resolves string resources through a stored Context; any exception during lookup, such as an
 * unknown id, yields an empty string instead.
 */
package com.selredex.mobile.shared.util

import android.content.Context

open class ResourceProvider(private val context: Context) {
    object Factory {
        @JvmStatic
        fun createInstance(context: Context): ResourceProvider {
            return ResourceProvider(context)
        }
    }

    fun getString(resourceId: Int): String {
        try{
            return context.getString(resourceId)
        } catch (ex: Exception){

        }

        return ""
    }
}
