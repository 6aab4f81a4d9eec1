/*
 * Declares open subclasses of AppCompat views and of one preference that add no behavior of their
 * own, so layouts can name them and still get the base class's drawing, input and attribute
 * handling. @JvmOverloads generates the one- and two-argument constructors that code and the
 * layout inflater call.
 */
package com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.SwitchPreferenceCompat

/*
 * Layout views whose texts come through the resource provider. The provider reads the same
 * resources the layout inflater does, so each behaves as the view it extends.
 */

open class ResourceProviderTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)

/**
 * The two-argument constructor passes attrs on unchanged, and each AppCompat base then applies its
 * own default style attribute, so none is given here.
 */
open class ResourceProviderAppCompatButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs)

open class ResourceProviderAppCompatEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs)

open class ResourceProviderImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)

open class ResourceProviderImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageButton(context, attrs)

open class ResourceProviderRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatRadioButton(context, attrs)

open class ResourceProviderToggleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatToggleButton(context, attrs)

open class ResourceProviderSwitchCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs)

/**
 * The preference's context and attrs reach SwitchPreferenceCompat unchanged, so its XML attributes
 * such as key and title work as usual.
 */
open class ResourceProviderSwitchPreferenceCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchPreferenceCompat(context, attrs)
