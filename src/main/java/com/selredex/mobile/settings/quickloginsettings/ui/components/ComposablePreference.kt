/*
 * Draws one tappable settings row: a bold title on the left, a right-pointing arrow at the far end
 * and a full-width divider beneath. The caller supplies the title and the action. Tapping anywhere
 * in the row, divider included, runs that action. Nothing is kept between recompositions, so the
 * row always shows the title it was last given.
 */
package com.selredex.mobile.settings.quickloginsettings.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ComposablePreference(
    title: String,
    onClickAction: () -> Unit
) {
    // The click handler sits on the outer Column, so the touch area covers both the row and the
    // divider. The Column has no width modifier of its own, so its width comes from the full-width
    // Row inside it.
    Column(
        modifier = Modifier
            .clickable(onClick = onClickAction),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width the icon leaves free, which pushes the
            // arrow to the end. A long title wraps instead of pushing the icon off screen.
            Text(
                text = title,
                modifier = Modifier
                    .padding(22.dp)
                    .weight(1f),
                color = MaterialTheme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            // The content description is a fixed string, not taken from the title.
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = "Localized description",
                tint = Color.Gray,
                modifier = Modifier.padding(end = 4.dp)
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth()
        )
    }
}
