/*
 * Applies the stored language preference when the context is attached and sets the title after
 * creation. On each resume it compares the default locale with one value kept for the whole
 * process and calls the overridable hook when they differ. Subclasses choose the title through the
 * secondary constructor.
 */
package com.selredex.mobile.lib.util.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

import com.selredex.mobile.lib.appinfo.domain.languagepreference.AppLanguagePreferenceRepository
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider

import java.util.Locale
import javax.inject.Inject

/**
 * Base of the app's screens. It shows the activity in the in-app language when the user picked
 * one (else the device's), titles it with [titleResId] when given, and calls
 * [handleDeviceLocaleChanged] when the device language changed since the last screen was shown.
 */
abstract class BaseActivity() : AppCompatActivity() {

    /**
     * 0 means no title is set.
     */
    @StringRes
    private var titleResId: Int = 0

    constructor(@StringRes titleResId: Int) : this() {
        this.titleResId = titleResId
    }

    /** Injected in the Hilt screens (through their members injector). */
    @Inject
    lateinit var languagePreferenceUseCase: LanguagePreferenceUseCase

    /** The locale this activity's resources are in. */
    val locale: Locale
        get() = resources.configuration.locales[0]

    override fun attachBaseContext(newBase: Context) {
        // The preference is read through newBase because this activity's own resources don't exist
        // yet at this point.
        val preferred = AppLanguagePreferenceRepository(newBase).getLanguagePreference()
        super.attachBaseContext(
            if (preferred == null) newBase
            else newBase.createConfigurationContext(Configuration(newBase.resources.configuration).apply { setLocale(preferred) })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (titleResId != 0) title = getResourceProvider().getString(titleResId)
    }

    override fun onResume() {
        super.onResume()
        val deviceLocale = Locale.getDefault()
        val previous = lastDeviceLocale
        lastDeviceLocale = deviceLocale
        // The first resume in the process only records the locale. Example: with en_US stored and
        // fr_FR now, the hook runs once and fr_FR is stored, so the next screen doesn't run it
        // again.
        if (previous != null && previous != deviceLocale) handleDeviceLocaleChanged()
    }

    /** Called in onResume when the device language changed; screens tied to a session go back to login. */
    open fun handleDeviceLocaleChanged() {}

    private companion object {
        /** The device language the last screen was shown in (one for the whole process). */
        var lastDeviceLocale: Locale? = null
    }
}
