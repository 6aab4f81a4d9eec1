/*
 * Preferences key marking the language restriction notice as already shown.
 */
@file:JvmName("LanguagePreferenceNotEnabledDialogKt")

package com.selredex.mobile.lib.util.language

internal const val LanguagePreference_Is_Displayed = "isDisplayed"
