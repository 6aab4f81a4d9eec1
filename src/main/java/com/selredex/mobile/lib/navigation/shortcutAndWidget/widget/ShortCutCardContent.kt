/*
 * Draws one row for a shortcut on the single-row widget configuration activity: a tinted remote
 * image, with a checkmark stacked over it when the wrapper is selected, then a column with the
 * title, an optional account subtitle and a divider. The row reads the activity's resource
 * provider and view model directly, so it needs a live activity instance.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.navigation.shortcutAndWidget.util.getStringOrDefault
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.ShortcutUiItem
import com.selredex.mobile.lib.resources.R as RUXR

/**
 * Composable slot content for a single shortcut card row.
 * Shows the shortcut image (or placeholder), optional selected checkmark,
 * title, subtitle with company/client info when there are multiple accounts,
 * and a divider.
 */
@Composable
internal fun ShortCutCardContent(wrapper: ShortcutUiItem.ShortcutWrapper, activity: SingleRowWidgetConfigurationActivity) {
    // Children are centered vertically so the 48dp image and the taller or shorter text column
    // line up on one axis.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .background(color = Color.Transparent),
        verticalAlignment = Alignment.CenterVertically
    ) {
        //shortcut logo with selected checkmark
        Box {
            // Coil shows the same logo painter while loading, on a failed load and when imageUrl
            // is null, so the slot is never empty; the primary-colour tint applies to whatever is
            // drawn.
            AsyncImage(
                modifier = Modifier
                    .size(48.dp)
                    .padding(4.dp),
                model = wrapper.shortcutItem.imageUrl,
                colorFilter = ColorFilter.tint(colorResource(id = RUXR.color.colorPrimary)),
                placeholder = painterResource(id = RUXR.drawable.ic_selredex_logo_green),
                contentDescription = null,
                fallback = painterResource(id = RUXR.drawable.ic_selredex_logo_green),
                error = painterResource(id = RUXR.drawable.ic_selredex_logo_green)
            )
            // Composed after the image inside the Box, so it draws on top, and it reuses the 48dp
            // size and 4dp padding to cover exactly the same area.
            if (wrapper.isSelected) {
                Image(
                    painter = painterResource(id = RUXR.drawable.baseline_check_24),
                    contentDescription = null,
                    modifier = Modifier
                        .size(48.dp)
                        .padding(4.dp)
                )
            }

        }
        // The title is resolved from the activity's resource provider with titleKey and the raw
        // title; title, subtitle and divider each use 8dp start or horizontal padding so they
        // align.
        Column(
            modifier = Modifier.padding(end = 8.dp)
        ) {
            //shortcut title
            Text(
                text = getStringOrDefault(
                    getResourceProvider(activity),
                    wrapper.shortcutItem.titleKey,
                    wrapper.shortcutItem.title
                ),
                fontSize = 16.sp,
                modifier = Modifier
                    .padding(
                        start = 8.dp,
                        top = 8.dp,
                        bottom = 4.dp
                    ),
                color = colorResource(id = RUXR.color.text_color_black)
            )
            //shortcut subtitle
            if (activity.viewModel.hasMultipleAccounts()) {
                // Shown only when the view model reports multiple accounts; for companyName
                // "North" and clientCode "7" the text reads "North (7)".
                Text(
                    text = wrapper.shortcutItem.companyName + " (" + wrapper.shortcutItem.clientCode + ")",
                    fontSize = 12.sp,
                    color = colorResource(id = RUXR.color.widget_search_placeholder_text_color),
                    modifier = Modifier.padding(
                        start = 8.dp,
                        bottom = 4.dp
                    )
                )
            }
            //divider
            Divider(
                modifier = Modifier.padding(horizontal = 8.dp),
                color = colorResource(id = RUXR.color.grey_300)
            )
        }
    }
}
