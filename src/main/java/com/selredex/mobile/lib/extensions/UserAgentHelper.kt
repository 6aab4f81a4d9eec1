/*
 * Builds the User-Agent by passing the system agent and a "supplement version" suffix to the
 * shared UserAgentHelper. getDefaultUserAgent takes the agent from the http.agent system property
 * and the other two values from AppInfo.
 */
package com.selredex.mobile.lib.extensions

import com.selredex.mobile.lib.appinfo.domain.AppInfo

/** The app's User-Agent: the system's, the wrapper tag, the app's supplement and version. */
object UserAgentHelper {

    /** E.g. "Agent", "SelredexESS" and "1.0" give "Agent Mobile-Wrapper/SelredexESS 1.0". */
    @JvmStatic
    fun getUserAgent(userAgent: String?, uaHostSupplement: String, appVersionName: String): String =
        com.selredex.mobile.shared.util.UserAgentHelper.getUserAgent(userAgent.toString(), "$uaHostSupplement $appVersionName")

    @JvmStatic
    fun getDefaultUserAgent(): String =
        getUserAgent(System.getProperty("http.agent"), AppInfo.uaHostSupplement, AppInfo.getAppVersionName())
}
