package com.selredex.mobile.mileagetracker.service

import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.ActionBar
import com.selredex.mobile.lib.resources.R

/**
 * Sets an action bar to show a logo as its up indicator, with a content description and the given
 * background, and hides the title. Nothing changes until setup is called, or at all when actionBar
 * is null.
 */
class EssLauncherService(
    private val actionBar: ActionBar?,
    private val contentDescription: String,
    private val backgroundColor: ColorDrawable
) {

    fun setup() {
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_full_logo_with_padding)
        actionBar?.setHomeActionContentDescription(contentDescription)
        actionBar?.setBackgroundDrawable(backgroundColor)
    }

}
