/*
 * Removes all of the app's dynamic launcher shortcuts at once. Shortcuts declared in the manifest
 * are not dynamic, so they stay.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.usecase

import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The app's launcher shortcuts, which lead into the signed-in account.
 */
class ShortcutUseCase @Inject constructor(@ApplicationContext private val context: Context) {
    fun removeAllShortcuts() = ShortcutManagerCompat.removeAllDynamicShortcuts(context)
}
