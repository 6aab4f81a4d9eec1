/*
 * Lays out the sheet's content as a column: a header row, the caller's label content, then a
 * right-aligned row of text buttons. Each button takes its text and click action from the matching
 * accept or deny parameters. The close icon has its own callback.
 */
package com.selredex.mobile.lib.view.composables.modalpopups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The content of a modal bottom sheet: a title with a close icon, the [labels], then the
 * [buttonTypes] buttons (accept, deny) with their texts and actions.
 */
@Composable
fun ModalBottomSheet(
    title: String,
    closeIconOnClick: () -> Unit,
    labels: @Composable () -> Unit,
    buttonTypes: List<ModalButtonType>,
    showBulletLabelAsList: Boolean = true,
    closeIconDescription: String? = null,
    acceptButtonOnClick: () -> Unit = {},
    acceptButtonText: String = "",
    denyButtonOnClick: () -> Unit = {},
    denyButtonText: String = "",
) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 lets the title take the remaining width, which pushes the close icon to the
            // end of the row.
            Text(text = title, modifier = Modifier.weight(1f), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            IconButton(onClick = closeIconOnClick) {
                Icon(Icons.Filled.Close, contentDescription = closeIconDescription)
            }
        }
        // labels can be any composable, and it gets 16dp of space above and below.
        Column(modifier = Modifier.padding(vertical = 16.dp)) { labels() }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Buttons appear in list order. An empty list shows none, and a repeated type draws
            // the same button twice. A type given without its text shows a button with empty text.
            buttonTypes.forEach { type ->
                when (type) {
                    ModalButtonType.DENY -> TextButton(onClick = denyButtonOnClick) { Text(denyButtonText) }
                    ModalButtonType.ACCEPT -> TextButton(onClick = acceptButtonOnClick) { Text(acceptButtonText) }
                }
            }
        }
    }
}
