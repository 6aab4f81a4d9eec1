/*
 * Static entry points that return an AlertPresenter built by the banner or dialog presenter's own
 * Factory; @JvmStatic lets Java callers skip INSTANCE.
 */
package com.selredex.mobile.lib.networkbanner.factory

import com.selredex.mobile.lib.networkbanner.BannerAlertPresenter
import com.selredex.mobile.lib.networkbanner.DialogAlertPresenter
import com.selredex.mobile.lib.networkbanner.interfaces.AlertPresenter

object AlertPresenterFactory {

    @JvmStatic
    fun createBanner(): AlertPresenter {
        return BannerAlertPresenter.Factory.create()
    }

    @JvmStatic
    fun createDialog(): AlertPresenter {
        return DialogAlertPresenter.Factory.create()
    }
}
