/*
 * Pairs a step's texts with a composable extension that lays them out in a column.
 */
package com.selredex.mobile.lib.rateapp.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The texts of a feedback sheet's step: a description and an optional sub-description below it. */
internal data class StringResources(
    val description: String,
    val subDescription: String? = null,
    val subDescriptionSpacing: Dp = 0.dp
)

/** Shows the texts, the sub-description [StringResources.subDescriptionSpacing] below the description. */
@Composable
internal fun StringResources.toProvider() {
    Column {
        Text(text = description)
        // Without a sub-description neither the spacer nor a second text is added, so the spacing
        // then has no effect.
        subDescription?.let {
            // With the default spacing of 0 dp, the sub-description sits directly beneath the
            // description.
            Spacer(Modifier.height(subDescriptionSpacing))
            Text(text = it)
        }
    }
}
