/*
 * Small Android helpers for views, preferences, intents, fragments and JSON, shared by screens.
 * The @JvmName functions and ViewExtensionsHelper expose the extensions to Java under their own
 * names. Each debounced listener keeps its last-click time in a local variable captured by its
 * lambda, so every view or preference has its own timer.
 */
@file:JvmName("AndroidExtensionsKt")

package com.selredex.mobile.lib.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import org.json.JSONObject

import java.io.Serializable
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Taps closer together than this count once, so a double tap does not act twice. */
private const val SAFE_CLICK_INTERVAL_MS = 1000L

/** Sets a click listener that ignores a second tap within a second of the first. */
fun View.setSafeOnClickListener(onClick: (View) -> Unit) {
    // Starting at minus the interval lets the very first tap through even when elapsedRealtime is
    // under one second: at now = 500, 500 - (-1000) = 1500, which is at least 1000.
    var lastClick = -SAFE_CLICK_INTERVAL_MS
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // A tap at 1400 after one at 500 gives 900 and is dropped, while a tap at 1500 gives 1000
        // and runs. Dropped taps do not move lastClick, so steady tapping still runs once per
        // second.
        if (now - lastClick >= SAFE_CLICK_INTERVAL_MS) {
            lastClick = now
            onClick(it)
        }
    }
}

/** Sets a click listener that ignores a second tap within a second of the first (which it then reports handled). */
fun Preference.setSafeOnPreferenceClickListener(onClick: (Preference) -> Boolean) {
    var lastClick = -SAFE_CLICK_INTERVAL_MS
    setOnPreferenceClickListener {
        val now = SystemClock.elapsedRealtime()
        // Returning true reports the dropped tap as handled, so the preference does no further
        // click handling for it.
        if (now - lastClick < SAFE_CLICK_INTERVAL_MS) return@setOnPreferenceClickListener true
        lastClick = now
        onClick(it)
    }
}

/** A click callback for Java callers of [ViewExtensionsHelper]. */
interface OnClickCallback {
    fun onClick()
}

/**
 * Java entry point for the debounced listener; it adapts the callback to the lambda and drops the
 * View argument.
 */
object ViewExtensionsHelper {
    @JvmStatic
    fun setSafeOnClickListener(view: View, callback: OnClickCallback) = view.setSafeOnClickListener { callback.onClick() }
}

/**
 * The preference whose key is the string [keyId]; like the framework's lookup it is null when the
 * screen has no such preference (the type follows the caller).
 */
@Suppress("UNCHECKED_CAST")
fun <T : Preference?> PreferenceFragmentCompat.findPreference(@StringRes keyId: Int): T =
    findPreference<Preference>(getString(keyId)) as T

/** [findPreference] for [fragment]. */
@JvmName("findPreferenceIn")
fun <T : Preference?> findPreference(fragment: PreferenceFragmentCompat, @StringRes keyId: Int): T =
    fragment.findPreference(keyId)

/** Whether an activity result code is [Activity.RESULT_OK]. */
fun Int.getOk(): Boolean = this == Activity.RESULT_OK

/**
 * Java name for the Int extension above, because Java cannot call extensions as members.
 */
@JvmName("isResultOk")
fun getOk(resultCode: Int): Boolean = resultCode.getOk()

/** Starts [intent] and closes this activity. */
fun Activity.startActivityAndFinish(intent: Intent) {
    startActivity(intent)
    finish()
}

/** Makes the intent start a fresh task, clearing whatever task it lands in. */
fun Intent.addClearOrNewTaskFlag(): Intent = addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

/** Removes the fragment added under [tag] from this fragment's activity, if it is there. */
fun Fragment.removeFragmentByTag(tag: String) {
    // A fragment that is not attached has no activity, so nothing is removed.
    val manager = activity?.supportFragmentManager ?: return
    // commitAllowingStateLoss lets the removal run even after the activity has saved its state,
    // where commit would throw; the removal may then be missing after a restore.
    manager.findFragmentByTag(tag)?.let { manager.beginTransaction().remove(it).commitAllowingStateLoss() }
}

/** Removes the fragment added under [tag] from this activity, if it is there. */
fun FragmentActivity.removeFragmentByTag(tag: String) {
    supportFragmentManager.findFragmentByTag(tag)?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
}

/** Hides the soft keyboard shown for [view]. */
fun Fragment.hideKeyboard(view: View) {
    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Whether the device's developer options are turned on. */
fun Context.isDeveloperOptionsEnabled(): Boolean =
    Settings.Global.getInt(contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0

/** The string extra [key], or null when it is missing or the intent cannot be read. */
fun Intent?.getSafeStringExtra(key: String): String? = try {
    // Any exception raised while reading the extras gives null, the same result as a missing key.
    this?.getStringExtra(key)
} catch (e: Exception) {
    null
}

/** The serializable extra [key], or null when it is missing or cannot be read. */
fun Intent?.getSafeSerializableExtra(key: String): Serializable? = try {
    // API 33 and later use the typed overload, while older versions have only the deprecated
    // untyped one. A failed read on either path gives null.
    if (this == null) null
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializableExtra(key, Serializable::class.java)
    else @Suppress("DEPRECATION") getSerializableExtra(key)
} catch (e: Exception) {
    null
}

/** The boolean under [key], false when it is missing or null. */
fun JSONObject.getBooleanIfExists(key: String): Boolean = has(key) && !isNull(key) && optBoolean(key)

/** Makes a typed number use [locale]'s decimal separator (a typed '.' or ',' becomes that one). */
fun Editable.handleLocale(locale: Locale) {
    // Under Locale.GERMANY the separator is ',', so "1.5" becomes "1,5", and under Locale.US "1,5"
    // becomes "1.5". Every non-separator comma or dot is replaced, grouping marks included. A
    // locale whose separator is neither character only has its commas replaced. Each replacement
    // swaps one character for one, so the indices stay valid during the loop.
    val separator = DecimalFormatSymbols.getInstance(locale).decimalSeparator
    val other = if (separator == ',') '.' else ','
    for (index in indices) if (this[index] == other) replace(index, index + 1, separator.toString())
}

/** The map's entries as pairs, for vararg parameters. */
fun <K, V> Map<K, V>.toVarargArray(): Array<Pair<K, V>> = toList().toTypedArray()

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE rather than INVISIBLE, so the view also gives up its layout space; the fade-out and
 * slide-out helpers end with this call.
 */
fun View.hide() {
    visibility = View.GONE
}
