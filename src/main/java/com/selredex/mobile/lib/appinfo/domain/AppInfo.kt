/*
 * Gathers build and runtime facts in one object. Build flags come from BuildConfig, the local
 * endpoint scheme from the stored endpoint, the version from the package manager, and languages
 * from the in-app preference plus the device list. Unless init supplies a language use case first,
 * one is created lazily from the application context and cached. Members that need the application
 * context throw IllegalStateException when read before it is set.
 */
package com.selredex.mobile.lib.appinfo.domain

import android.net.Uri
import android.os.Build
import android.os.LocaleList

import com.selredex.mobile.lib.appinfo.BuildConfig
import com.selredex.mobile.lib.appinfo.domain.languagepreference.AppLanguagePreferenceRepository
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase
import com.selredex.mobile.lib.appinfo.resourceprovider.applicationContext
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage

import java.util.Locale

/**
 * Facts about the running build. AppModule provides this object to DI; the members are static so
 * that code outside DI can read them too.
 */
object AppInfo {

    private const val LOCAL_FLAVOR = "local"

    /** Set by AppModule.provideAppInfo, else read from the application's storage. */
    private var preferenceUseCase: LanguagePreferenceUseCase? = null
    /**
     * On the first read without init, builds a use case over the application context's repository
     * and caches it for later reads.
     */
    private val languagePreferenceUseCase: LanguagePreferenceUseCase
        get() = preferenceUseCase
            ?: LanguagePreferenceUseCase(AppLanguagePreferenceRepository(applicationContext())).also { preferenceUseCase = it }

    /**
     * Replaces any cached use case, including one built lazily, and returns AppInfo itself.
     */
    fun init(languagePreferenceUseCase: LanguagePreferenceUseCase): AppInfo = apply {
        preferenceUseCase = languagePreferenceUseCase
    }

    /**
     * True for the local debug build, which lets the user pick the server endpoint at the first
     * start (see SplashActivity and local.ui.LocalActivity).
     */
    @JvmStatic
    fun isLocalDebugFlavor(): Boolean = BuildConfig.DEBUG && BuildConfig.FLAVOR == LOCAL_FLAVOR

    /** "https"; the local debug build uses the scheme of the server URL the user chose. */
    @JvmStatic
    val httpProtocol: String
        get() = if (isLocalDebugFlavor()) {
            Uri.parse(BuildEndpointStorage.getInstance(applicationContext()).serverUrl).scheme ?: BuildConfig.HTTP_PROTOCOL
        } else BuildConfig.HTTP_PROTOCOL

    /** The local debug build rewrites server-given URLs to the server the user chose. */
    @JvmStatic
    val targetManualEndpoints: Boolean
        get() = isLocalDebugFlavor()

    @JvmStatic
    fun ignoreSsl(): Boolean = BuildConfig.IGNORE_SSL

    /** The app's part of the User-Agent. */
    @JvmStatic
    val uaHostSupplement: String
        get() = BuildConfig.USER_AGENT_SUPPLEMENT

    @JvmStatic
    fun getVersionSDKInt(): Int = Build.VERSION.SDK_INT

    /** The installed version name, e.g. "1.0". */
    @JvmStatic
    fun getAppVersionName(): String = applicationContext().let {
        // versionName may be null, in which case an empty string is returned.
        it.packageManager.getPackageInfo(it.packageName, 0).versionName.orEmpty()
    }

    /** The version sent to the server with each request. */
    @JvmStatic
    fun getAppVersion(): String = getAppVersionName()

    /** The language tag the app shows (the in-app preference, else the device's), for Accept-Language. */
    @JvmStatic
    val locale: String
        get() = (languagePreferenceUseCase.getPreferredLanguage() ?: Locale.getDefault()).toLanguageTag()

    /** The in-app preference first, then the device's languages, each once. */
    @JvmStatic
    val appLocalePreferenceList: List<Locale>
        get() {
            // For example, preference es-US with device languages [en-US, es-US] gives [es-US,
            // en-US]. Duplicates are compared by language tag, and the first one is kept.
            val device = LocaleList.getDefault()
            return (listOfNotNull(languagePreferenceUseCase.getPreferredLanguage()) +
                (0 until device.size()).map { device[it] }).distinctBy { it.toLanguageTag() }
        }
}
