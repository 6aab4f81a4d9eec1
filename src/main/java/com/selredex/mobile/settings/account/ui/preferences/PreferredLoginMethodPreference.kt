/*
 * A settings row that lets the user pick one login method from a radio group built in code. The
 * caller hands over the method list and selected position through setUpPreferredLoginMethods, and
 * optionally a listener, before the row is bound. Each bind discards the old children and builds
 * one button and one thin divider per method, with each button's view id set to the method's
 * string resource id, so the listener's checkedId is that resource id. updateSelectedIndex moves
 * the selection without a rebind, but only after a first bind.
 */
package com.selredex.mobile.settings.account.ui.preferences

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.settings.R

private typealias SelectedIndex = Int

class PreferredLoginMethodPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : Preference(context, attrs) {
    /**
     * Position in availableMethods of the button to check on the next bind; -1 or null checks
     * none.
     */
    private var selectedMethod: SelectedIndex? = null
    /**
     * String resource ids of the offered methods, in display order; each serves as its button's
     * view id and text.
     */
    private var availableMethods: List<Int>? = null
    private lateinit var radioButtonGroup: RadioGroup
    private var onSelectionChange: RadioGroup.OnCheckedChangeListener? = null

    init {
        layoutResource = R.layout.preferred_login_method
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder?.apply {
            itemView.isClickable = false
            radioButtonGroup = itemView.findViewById<View>(R.id.preferred_login_method_group) as RadioGroup
            radioButtonGroup.removeAllViews()
            // Detached before adding buttons, because adding an already checked button makes
            // RadioGroup record it as checked, which would otherwise call the listener during the
            // rebuild.
            radioButtonGroup.setOnCheckedChangeListener(null)
            // For methods [A, B] and selectedMethod 1, this adds button A, divider 0, button B
            // already checked, then divider 1.
            availableMethods?.forEachIndexed { index, i ->
                val radioButton = RadioButton(context).apply {
                    buttonTintList = ContextCompat.getColorStateList(
                        context,
                        com.selredex.mobile.lib.resources.R.color.colorPrimary
                    )
                    id = i
                    text = context.getResourceProvider().getString(id)
                    isChecked = index == selectedMethod
                }
                radioButtonGroup.addView(
                    radioButton
                )
                // The divider's id is its position, and the styling lookup below finds it by that
                // id.
                val divider = View(context, null, androidx.appcompat.R.attr.divider).apply {
                    id = index
                }
                radioButtonGroup.addView(
                    divider
                )

                with(radioButtonGroup.findViewById<RadioButton>(i)!!) {
                    // RadioGroup gives its children LinearLayout-based layout params, so this cast
                    // holds; buttons fill the width with a 16dp left inset.
                    layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                        width = LinearLayout.LayoutParams.MATCH_PARENT
                        leftMargin = context.toPixel(16.0f)
                    }
                    setPadding(
                        context.toPixel(16.0f),
                        context.toPixel(16.0f),
                        context.toPixel(8.0f),
                        context.toPixel(16.0f)
                    )
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.selredex.mobile.lib.resources.R.color.preference_title
                        )
                    )
                    textSize = 14f
                    setTypeface(this.typeface, Typeface.BOLD)
                }

                with(radioButtonGroup.findViewById<View>(index)!!) {
                    layoutParams = (layoutParams).apply {
                        width = LinearLayout.LayoutParams.MATCH_PARENT
                        // A half-dp line; at density 3.0 that is 1.5 pixels, cut to 1 by toInt.
                        height = context.toPixel(0.5f)
                    }
                    setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            com.selredex.mobile.lib.resources.R.color.info_outline
                        )
                    )
                }
            }
            onSelectionChange?.apply {
                radioButtonGroup.setOnCheckedChangeListener(this)
            }
        }
    }

    fun setOnCheckedChangeListener(listener: RadioGroup.OnCheckedChangeListener) {
        onSelectionChange = listener
    }

    /**
     * Only stores the position for the next bind; a resource id missing from the list yields -1,
     * so nothing gets checked.
     */
    fun updateSelectedMethod(@StringRes selectedId: Int) {
        selectedMethod = availableMethods?.indexOf(
            selectedId
        )
    }

    fun updateSelectedIndex(selectedIndex: SelectedIndex) {
        // radioButtonGroup is set only in onBindViewHolder, so this must follow a bind; the
        // listener is detached so a programmatic check is not reported as a user choice.
        radioButtonGroup.setOnCheckedChangeListener(null)
        if (selectedIndex == -1) {
            radioButtonGroup.clearCheck()
        } else {
            // getOrNull ignores positions outside the list and leaves the current check alone;
            // selectedMethod is not updated, so a later rebind restores the stored selection.
            availableMethods?.getOrNull(selectedIndex)?.let {
                radioButtonGroup.check(it)
            }
        }
        onSelectionChange?.apply {
            radioButtonGroup.setOnCheckedChangeListener(this)
        }
    
    }

    fun setUpPreferredLoginMethods(
        selected: Int,
        availablePreferredMethodResources: List<Int>
    ) {
        selectedMethod = selected
        availableMethods = availablePreferredMethodResources
    }

    /**
     * Converts dp to whole pixels; 16dp at density 2.0 gives 32.
     */
    private fun Context.toPixel(dp: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    ).toInt()
}
