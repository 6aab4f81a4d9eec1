package com.selredex.mobile.lib.extensions

import android.view.View
import android.widget.AdapterView
import com.selredex.mobile.lib.view.listener.SafeItemClickListener

/**
* Set a click listener specifically for AdapterView instances
* with the AdapterView.setOnItemClickListener.  This IS NOT the same as the android view onClickListener
*/
fun AdapterView<*>.setSafeOnItemClickListener(onSafeItemClick: (parent: AdapterView<*>, view: View, position: Int, id: Long) -> Unit) {
// AdapterView keeps one item click listener, so this replaces any listener already set.
setOnItemClickListener(SafeItemClickListener(onSafeItemClick = onSafeItemClick))
}
