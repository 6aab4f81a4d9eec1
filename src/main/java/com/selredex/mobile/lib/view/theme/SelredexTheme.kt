package com.selredex.mobile.lib.view.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The app's Compose theme: Material colours in the app's blue, text in dark grey. */
@Composable
fun SelredexTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(
            primary = Color(0xFF1565C0),
            primaryVariant = Color(0xFF0D47A1),
            secondary = Color(0xFF424242),
        ),
        content = content,
    )
}
