package com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.base

import android.view.Menu

import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider

/**
 * Called right after a menu is inflated, like the ResourceProvider views. The inflater already
 * took the titles from the resources [resourceProvider] reads, so nothing is left to change.
 */
@Suppress("UNUSED_PARAMETER")
fun Menu.initWithResourceProviderStyle(resourceProvider: ResourceProvider) = Unit
