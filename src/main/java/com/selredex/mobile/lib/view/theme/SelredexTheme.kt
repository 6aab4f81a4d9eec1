/*
 * Picks a Material light or dark palette from the darkTheme flag and wraps the content in
 * MaterialTheme with it.
 */
package com.selredex.mobile.lib.view.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val Blue = Color(0xFF1565C0)
private val DarkBlue = Color(0xFF0D47A1)
private val Teal = Color(0xFF00897B)

/** The app's Compose theme: Material colours in the app's blue, light or dark as the system is. */
@Composable
fun SelredexTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // Both palettes set the same three colours, and everything else keeps the lightColors or
    // darkColors defaults. Callers can force a mode by passing darkTheme.
    val colors = if (darkTheme) {
        darkColors(primary = Blue, primaryVariant = DarkBlue, secondary = Teal)
    } else {
        lightColors(primary = Blue, primaryVariant = DarkBlue, secondary = Teal)
    }
    MaterialTheme(colors = colors, content = content)
}
