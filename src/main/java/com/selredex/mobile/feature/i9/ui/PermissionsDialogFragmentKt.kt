/*
 * Shows a camera-permission prompt inside a Column and hides it once either button is pressed,
 * passing the choice to the PermissionCallback. A remembered openDialog flag controls whether the
 * AlertDialog is drawn. Each button clears the flag and calls the callback. No code path sets the
 * flag back to true, so the prompt appears only once per composition.
 */
package com.selredex.mobile.feature.i9.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Shows the permissions dialog until one of its buttons is pressed.
 */
@Composable
fun OpenPermissionsDialog(
    permissionCallback: PermissionCallback
) {
    // Top and Start are Column's own defaults, so passing them leaves the layout unchanged.
    val side: Arrangement.Vertical = Arrangement.Top
    val alignment: Alignment.Horizontal = Alignment.Start

    Column(
        modifier = Modifier,
        verticalArrangement = side,
        horizontalAlignment = alignment,
    ) {

        // remember keeps the flag across recompositions, but it is not saved, so a recreated
        // composition starts with the dialog showing again.
        var openDialog by remember { mutableStateOf(true) }

        when {
            // When the flag is false nothing is drawn, leaving the Column empty.
            openDialog -> {
                // Because onDismissRequest does nothing, a back press or outside tap leaves the
                // dialog showing; only the two buttons close it. Next calls onRequestPermissions
                // before hiding the dialog, while Cancel hides it first and then calls
                // onDismissPermission.
                AlertDialog(
                    onDismissRequest = { },
                    confirmButton = {
                        Button(
                            onClick = {
                                permissionCallback.onRequestPermissions()
                                openDialog = false
                            },
                            content = { Text(text = "Next") }
                        )
                    },
                    dismissButton = {
                        Button(colors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.colors.background),
                            onClick = {
                                openDialog = false
                                permissionCallback.onDismissPermission()
                            },
                            content = {
                                Text(
                                    text = "Cancel",
                                    color = MaterialTheme.colors.primaryVariant
                                )
                            }
                        )
                    },
                    title = { Text(text = "When would you like to capture your documents?") },
                    text = { Text(text = "Camera access is needed to scan your documents.") },
                    backgroundColor = MaterialTheme.colors.background
                )
            }
        }
    }
}
