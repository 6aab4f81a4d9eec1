package com.selredex.mobile.lib.view.preferences

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.selredex.mobile.lib.view.R

/**
 * A Preference with a category title layout and
 * a non clickable item view
 */
class TitlePreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : Preference(context, attrs) {

    init {
        // A category-style layout lets this plain preference act as a section heading.
        layoutResource = R.layout.category_preference
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Applied after super, so the heading row does not respond to clicks.
        holder?.itemView?.isClickable = false
    }
}
