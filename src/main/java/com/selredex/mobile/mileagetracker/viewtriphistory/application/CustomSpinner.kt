package com.selredex.mobile.mileagetracker.viewtriphistory.application

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/** The trip-type spinner of the edit-trip form. */
class CustomSpinner(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs)
