/*
 * A switch preference that uses its own light-title layout and, on each bind, turns off clicking
 * on the whole row once the base class has bound it.
 */
package com.selredex.mobile.lib.view.preferences

import android.content.Context
import android.util.AttributeSet

import androidx.preference.PreferenceViewHolder

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderSwitchPreferenceCompat
import com.selredex.mobile.lib.view.R

/**
 * A switch preference with a light title layout and
 * a non clickable item view.
 */
class LightTitlePreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ResourceProviderSwitchPreferenceCompat(context, attrs) {

  init {
    layoutResource = R.layout.light_title_preference
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)
    // This must run after super, because the base bind sets a click listener on the row, and that
    // makes the view clickable again.
    holder?.itemView?.isClickable = false
  }
}
