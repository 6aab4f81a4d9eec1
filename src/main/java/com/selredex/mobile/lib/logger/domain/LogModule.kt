/*
 * The name of each constant, exactly as written, becomes the prefix before "/" in logger tags.
 */
package com.selredex.mobile.lib.logger.domain

/**
 * The app area a class logs for, named by [LogCtrl] on the class.
 */
enum class LogModule {
    API,
    AUTH,
    DATABASE,
    GUI,
    LOGIN,
    MILEAGE_TRACKER,
    NETWORK,
    OCR,
    SETTINGS,
    UTIL
}
