/*
 * Implementers decide how the indicator appears. Both calls take nothing and return nothing.
 */
package com.selredex.mobile.lib.view.progress

/** A screen that shows a loading indicator while work it started (e.g. a download) runs. */
interface Loadable {
    fun showLoading()
    fun hideLoading()
}
