package com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore

/**
 * One shortcut into the signed-in account's site: its [title] (or the string resource named
 * [titleKey]), icon, the account's company and client code, and the page [url] it opens.
 */
data class ShortcutItem(
    val imageUrl: String,
    val title: String,
    val titleKey: String,
    val companyName: String,
    val clientCode: String,
    val url: String,
)
