/*
 * Shows a Material alert dialog with a title, a message and one confirm button, and passes confirm
 * and dismiss events to optional callbacks.
 */
package com.selredex.mobile.lib.view.composables

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

@Composable
fun SessionExpiredComposeDialog(
    title: String,
    message: String,
    confirmMessage: String,
    confirm: (() -> Unit)? = null,
    dismiss: (() -> Unit)? = null,
) {
    // With a null callback, the matching button tap or dismiss request does nothing, and the
    // dialog stays shown until the caller stops composing it.
    AlertDialog(
        onDismissRequest = { dismiss?.invoke() },
        confirmButton = { TextButton(onClick = { confirm?.invoke() }) { Text(confirmMessage) } },
        title = { Text(title) },
        text = { Text(message) }
    )
}
