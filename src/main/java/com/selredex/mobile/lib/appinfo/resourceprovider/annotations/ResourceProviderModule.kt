/*
 * Tags classes with the string area they show. RUNTIME retention keeps the annotation readable by
 * reflection while the app runs.
 */
package com.selredex.mobile.lib.appinfo.resourceprovider.annotations

/**
 * The app area whose strings a screen or view model shows: before login, after login, settings,
 * or one account's own (online or time clock).
 */
enum class ResourceProviderModule {
    PRE_LOGIN,
    POST_LOGIN,
    SETTINGS,
    ACCOUNT_SPECIFIC,
    TimeClockAccountSpecific
}

/** Names the [ResourceProviderModule] whose strings the annotated class shows. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ResourceProviderContext(val module: ResourceProviderModule)
