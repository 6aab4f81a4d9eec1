/*
 * Each getter calls the matching Context or Resources method on the current context inside safely.
 * setResourceContext changes which context later reads use.
 */
package com.selredex.mobile.lib.appinfo.resourceprovider.data

import android.content.Context

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Reads strings from the app's resources through a context that can be swapped (for example for
 * an activity with its own locale). Any failure, such as an unknown id or a format mismatch, gives
 * an empty string rather than an exception.
 */
class ResourceProvider(private var context: Context) {

    fun setResourceContext(context: Context) {
        this.context = context
    }

    fun getString(@StringRes id: Int): String = safely { context.getString(id) }

    /**
     * formatArgs are spread into the call. A placeholder without a matching argument throws a
     * format exception, which gives an empty string.
     */
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String = safely { context.getString(id, *formatArgs) }

    /** [id] read through [context] (for example one in another language) instead of this provider's. */
    fun getString(context: Context, @StringRes id: Int): String = safely { context.getString(id) }

    /** The string resource named [key] (a resource-provider key from a layout attribute). */
    fun getString(key: String): String = safely {
        // getIdentifier returns 0 for an unknown name, and getString(0) throws
        // Resources.NotFoundException, so an unknown key gives an empty string.
        context.getString(context.resources.getIdentifier(key, "string", context.packageName))
    }

    fun getQuantityString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any?): String =
        safely { context.resources.getQuantityString(id, quantity, *formatArgs) }

    /**
     * Inline, so no lambda object is made. Only Exception is caught, so Errors still propagate.
     */
    private inline fun safely(read: () -> String): String = try {
        read()
    } catch (e: Exception) {
        ""
    }
}
