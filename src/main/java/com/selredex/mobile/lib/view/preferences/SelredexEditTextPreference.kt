/*
 * Extends the text-entry preference so its summary shows the stored text followed by a unit, with
 * an optional subtitle and a keyboard type read from XML attributes. The constructor reads these
 * attributes once. Each bind writes the summary into the row, shows the subtitle when it is
 * non-empty, and swaps in a fresh shared-preferences listener that rebuilds the summary whenever
 * this preference's key changes. That listener is removed in onDetached. The keyboard type is
 * applied through the edit-text bind callback when the dialog builds its input field.
 */
package com.selredex.mobile.lib.view.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceViewHolder

import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.view.R

/**
 * A EditTextPreference with customization in label and text
 */
class SelredexEditTextPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : EditTextPreference(context, attrs) {

    enum class KeyboardType {
        Number,
        Text
    }
    /**
     * The unit text is passed, together with the current value, into the summary_with_unit string;
     * it stays null when the attribute is absent.
     */
    private var unit: String? = null
    private var subTitle: String? = null
    private var keyboardType: KeyboardType? = null

    private var sharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    init {
        layoutResource = R.layout.selredex_edit_text_preference

        context.theme.obtainStyledAttributes(attrs, R.styleable.SelredexEditTextPreference, 0, 0).apply {
            try {
                subTitle = getString(R.styleable.SelredexEditTextPreference_subTitle)
                unit = getString(R.styleable.SelredexEditTextPreference_unit)
                // The stored integer indexes the enum in declaration order, so 0 (also the default
                // when the attribute is missing) gives Number and 1 gives Text.
                keyboardType = KeyboardType
                        .values()[getInt(R.styleable.SelredexEditTextPreference_keyboardType, 0)]
            } finally {
                // Recycled in finally so the typed array is released even if reading an attribute
                // throws.
                recycle()
            }
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        holder.apply {
            val summaryTextView: TextView = ViewCompat.requireViewById(itemView, android.R.id.summary)
            summaryTextView.text = context.getResourceProvider().getString(
                            R.string.summary_with_unit, text, unit
                    )

            subTitle?.let {
                val subTitleTextView: TextView = ViewCompat.requireViewById(itemView, R.id.subTitle)
                subTitleTextView.text = subTitle
                if (it.isNotEmpty()) {
                    subTitleTextView.visibility = View.VISIBLE
                }
            }

            val prefs = sharedPreferences
            // The listener from any earlier bind is removed before it is replaced, so repeated
            // binds leave only one registered listener for this preference.
            prefs?.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
            sharedPreferenceChangeListener =
                SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                    if (key == this@SelredexEditTextPreference.key) {
                        this@SelredexEditTextPreference.summary =
                            context.getResourceProvider().getString(
                                R.string.summary_with_unit, this@SelredexEditTextPreference.text,
                                this@SelredexEditTextPreference.unit
                            )
                    }
                }
            // The field keeps a strong reference to the listener; the standard shared-preferences
            // store holds its listeners only weakly.
            prefs?.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)

            setOnBindEditTextListener { editText ->
                editText.inputType = if (keyboardType == KeyboardType.Number) {
                    InputType.TYPE_CLASS_NUMBER
                } else {
                    InputType.TYPE_CLASS_TEXT
                }
                // Places the cursor after the existing text, for example at offset 4 for a stored
                // value of 1234.
                editText.setSelection(editText.text.length)
            }
        }
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        a.apply {
            // The raw XML default is shown as the summary until a bind or a value change replaces
            // it with the value-and-unit format.
            this@SelredexEditTextPreference.summary = getString(index)
        }
        return super.onGetDefaultValue(a, index)
    }

    override fun onDetached() {
        super.onDetached()
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }
}
