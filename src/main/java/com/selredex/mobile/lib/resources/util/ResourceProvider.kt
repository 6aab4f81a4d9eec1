package com.selredex.mobile.lib.resources.util

import android.content.Context

import com.selredex.mobile.lib.di.PerLifecycle

import javax.inject.Inject

import kotlin.jvm.JvmStatic

@PerLifecycle
open class ResourceProvider @Inject constructor(private val context: Context) {

    /**
     * Get string from context.
     * @param resourceId Int
     * @return String
     */
    fun getString(resourceId: Int): String {
        // Any failure, such as an unknown resource id, yields an empty string rather than an
        // exception.
        return try {
            context.getString(resourceId)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Get string from context formatted with args.
     * @param resourceId Int
     * @return String
     */
    fun getString(resourceId: Int, vararg args: Any): String {
        // A format mismatch between the string and args also returns an empty string.
        return try {
            context.getString(resourceId, *args)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * @Exception possible when plurals resource id not found
     */
    fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any): String {
        // The plural form is picked from quantity; formatArgs fill the placeholders, and failures
        // return an empty string.
        return try {
            context.resources.getQuantityString(id, quantity, *formatArgs)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Lets callers outside dependency injection, including Java, build an instance.
     */
    object Factory {
        @JvmStatic
        fun createInstance(context: Context): ResourceProvider {
            return ResourceProvider(context)
        }
    }
}
