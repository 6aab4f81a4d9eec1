package com.selredex.mobile.ess.browser.interfaces.application

/**
 * Presenter contract; the returned Boolean is left to the implementation.
 */
interface WebPresenter {
    fun showLoading(): Boolean
}
