package com.selredex.mobile.lib.appinfo.domain

import com.selredex.mobile.lib.appinfo.BuildConfig

/**
 * Facts about the running build. AppModule provides this object to DI; the members are static so
 * that code outside DI can read them too.
 */
object AppInfo {

    private const val LOCAL_FLAVOR = "local"

    /**
     * True for the local debug build, which lets the user pick the server endpoint at the first
     * start (see SplashActivity and local.ui.LocalActivity).
     */
    @JvmStatic
    fun isLocalDebugFlavor(): Boolean = BuildConfig.DEBUG && BuildConfig.FLAVOR == LOCAL_FLAVOR
}
