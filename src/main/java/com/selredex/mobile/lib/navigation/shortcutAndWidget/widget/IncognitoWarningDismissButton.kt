/*
 * Renders a text button that calls onDismiss when tapped. Its only content is an empty Spacer.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun IncognitoWarningDismissButton(
    onDismiss: () -> Unit
) {
    TextButton(
        onClick = onDismiss,
        content = { Spacer(modifier = Modifier.padding(8.dp)) }
    )
}
