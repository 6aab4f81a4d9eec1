/*
 * A list preference whose summary shows the label of the currently selected entry, and which reads
 * a subtitle attribute from XML. Each bind writes that label into the summary view. It also
 * re-registers a shared-preferences listener that copies the new label into the summary when this
 * preference's key changes, and onDetached unregisters that listener.
 */
package com.selredex.mobile.lib.view.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder

import com.selredex.mobile.lib.view.R

/**
 * A ListPreference with customization in label and text
 */
class SelredexListPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ListPreference(context, attrs) {

    private var subTitle: String? = null
    private var sharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? =
        null

    init {
        layoutResource = R.layout.selredex_list_preference
        context.theme.obtainStyledAttributes(attrs, R.styleable.SelredexListPreference, 0, 0).apply {
            try {
                subTitle = getString(R.styleable.SelredexListPreference_subTitle)
            } finally {
                recycle()
            }
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        holder.apply {
            val summaryTextView: TextView = ViewCompat.requireViewById(itemView, android.R.id.summary)
            summaryTextView.text = entry

            val prefs = sharedPreferences
            // The previous bind's listener is removed first, so rebinding the same row does not
            // stack listeners; the field also keeps the current one reachable while the store
            // holds it only weakly.
            prefs?.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
            sharedPreferenceChangeListener =
                SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                    if (key == this@SelredexListPreference.key) {
                        this@SelredexListPreference.summary =
                            this@SelredexListPreference.entry
                    }
                }
            prefs?.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
        }
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        a.apply {
            // The raw XML default value is used as the summary until the first bind shows the
            // selected entry's label.
            this@SelredexListPreference.summary = getString(index)
        }
        return super.onGetDefaultValue(a, index)
    }

    override fun onDetached() {
        super.onDetached()
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }
}
