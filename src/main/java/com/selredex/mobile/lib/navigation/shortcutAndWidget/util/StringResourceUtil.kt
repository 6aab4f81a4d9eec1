package com.selredex.mobile.lib.navigation.shortcutAndWidget.util

import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider

/** The app's string resource named [key] (the text in the app's language), else [default]. */
fun getStringOrDefault(resourceProvider: ResourceProvider, key: String, default: String): String =
    resourceProvider.getString(key).ifEmpty { default }
