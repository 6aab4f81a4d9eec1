/*
 * Gives the settings screens a reusable clickable row. The class is injectable, so screens get it
 * through their injector. Each row is a column holding a title row and a divider.
 */
package com.selredex.mobile.lib.view.preferences

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import javax.inject.Inject

/** The settings screens' Compose rows. */
class ComposablePreferences @Inject constructor() {

    /**
     * A row with [title] and an arrow; a tap anywhere on it calls [onClick]. A non-null
     * [showRedPip] marks the row with a red pip; [a11yLabel], when given, is what is read out.
     */
    @Composable
    fun Preference(title: String, onClick: () -> Unit, showRedPip: String? = null, a11yLabel: String? = null) {
        Column(
            modifier = Modifier
                .clickable(onClick = onClick)
                .semantics(mergeDescendants = true) { a11yLabel?.let { contentDescription = it } }
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    modifier = Modifier.padding(22.dp).weight(1f),
                    color = MaterialTheme.colors.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Only whether the string is null matters. Its text is never shown, and any
                // non-null string draws the pip.
                showRedPip?.let {
                    Box(modifier = Modifier.size(10.dp).background(Color.Red, CircleShape))
                }
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = Color.Gray,
                    modifier = Modifier.padding(end = 4.dp)
                )
            }
            Divider(modifier = Modifier.fillMaxWidth())
        }
    }
}
