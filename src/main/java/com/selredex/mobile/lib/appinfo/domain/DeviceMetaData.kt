/*
 * Gives device facts as non-null strings: the model falls back to "android", and the OS release
 * falls back to empty.
 */
package com.selredex.mobile.lib.appinfo.domain

import android.os.Build

/** What the server is told about the device: its name, OS version, app version and type. */
object DeviceMetaData {

    @JvmStatic
    fun getDeviceName(): String = Build.MODEL ?: DEVICE_TYPE

    @JvmStatic
    fun getDeviceOSVersion(): String = Build.VERSION.RELEASE.orEmpty()

    /**
     * Same value as AppInfo.getAppVersion, so it needs the application context to be set.
     */
    @JvmStatic
    fun getMobileAppVersion(): String = AppInfo.getAppVersion()

    @JvmStatic
    fun getDeviceType(): String = DEVICE_TYPE

    private const val DEVICE_TYPE = "android"
}
