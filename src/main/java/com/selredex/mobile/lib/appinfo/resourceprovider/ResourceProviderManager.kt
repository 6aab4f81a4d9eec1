/*
 * Holds the application context at file level and builds resource providers for any owner,
 * choosing the context by the owner's kind. Every call makes a new ResourceProvider, so swapping
 * one provider's context affects no other.
 */
@file:JvmName("ResourceProviderManagerKt")

package com.selredex.mobile.lib.appinfo.resourceprovider

import android.app.Dialog
import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.preference.Preference

import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider

/**
 * The application context, set by the application at start (or kept from the first owner that
 * had a context); owners without one (view models, use cases) read strings through it.
 */
private var applicationContext: Context? = null

/** Called by the application in onCreate. */
fun setApplicationContext(context: Context) {
    // A context that is not yet attached can return a null applicationContext, in which case the
    // given context itself is kept.
    applicationContext = context.applicationContext ?: context
}

/** The application context set at start. */
internal fun applicationContext(): Context =
    applicationContext ?: throw IllegalStateException("The application has not set its context")

/**
 * A resource provider reading through [owner]'s context: a Context itself, or the context of a
 * Fragment, View, Preference or Dialog; for any other owner the application context.
 */
fun getResourceProvider(owner: Any): ResourceProvider = ResourceProvider(contextOf(owner))

/** [getResourceProvider] for the receiver. */
@JvmName("getResourceProviderOf")
fun Any.getResourceProvider(): ResourceProvider = getResourceProvider(this)

/** The receiver's resource provider, made on each read. */
val Any.resourceProvider: ResourceProvider
    @JvmName("resourceProviderOf") get() = getResourceProvider(this)

/**
 * Fragment.requireContext throws IllegalStateException when the fragment is not attached. An owner
 * of any other kind needs the application context to be set, or this throws.
 */
private fun contextOf(owner: Any): Context {
    val context = when (owner) {
        is Context -> owner
        is Fragment -> owner.requireContext()
        is View -> owner.context
        is Preference -> owner.context
        is Dialog -> owner.context
        else -> return applicationContext()
    }
    // The first owner with a context fills in the application context only while none is set; it
    // never replaces one that is already set.
    if (applicationContext == null) applicationContext = context.applicationContext
    return context
}

