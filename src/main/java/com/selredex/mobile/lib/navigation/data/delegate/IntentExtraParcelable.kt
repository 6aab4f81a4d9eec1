package com.selredex.mobile.lib.navigation.data.delegate

import android.content.Intent
import android.os.Parcelable

import kotlin.reflect.KProperty

/**
 * Property delegate that reads and writes a Parcelable extra on an Intent.
 */
class IntentExtraParcelable(val name: String) {

    operator fun getValue(intent: Intent, property: KProperty<*>): Parcelable? {
        // The extra key is the delegated property's name, so renaming the property changes the
        // key.
        return intent.getParcelableExtra(property.name)
    }

    operator fun setValue(intent: Intent, property: KProperty<*>, value: Parcelable?) {
        intent.putExtra(property.name, value)
    }

}
