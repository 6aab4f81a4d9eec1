package com.selredex.mobile.lib.navigation.data.delegate

import android.content.Intent
import android.os.Parcelable

import kotlin.reflect.KProperty

/**
 * Property delegate that reads and writes a Parcelable extra on an Intent.
 */
class IntentExtraParcelable(val name: String) {

    operator fun getValue(intent: Intent, property: KProperty<*>): Parcelable? {
        // The extra key is the name given to this delegate, so renaming the property keeps the
        // key.
        return intent.getParcelableExtra(name)
    }

    operator fun setValue(intent: Intent, property: KProperty<*>, value: Parcelable?) {
        intent.putExtra(name, value)
    }

}
