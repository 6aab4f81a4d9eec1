/*
 * Styles an activity's action bar and manages one options menu whose items start hidden and are
 * revealed one at a time. Construction runs setup at once, which hides the title, adds an optional
 * chevron back indicator and sets a background color. The enable methods inflate the menu on first
 * use through createMenu, which stores it for hideItem, showItem and getMenuItem. The inflated
 * flag keeps later enable calls from inflating the items again.
 */
package com.selredex.mobile.mileagetracker.service

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.base.initWithResourceProviderStyle
import com.selredex.mobile.lib.resources.R

/**
 * Any changes to the top bar should be added to this service.
 */
class AppBarService(
    private val actionBar: ActionBar?,
    private val activity: Activity,
    private val requiredBackButton: Boolean = true,
    private val backgroundColor: Int? = null
) {

    private var inflated: Boolean = false
    private lateinit var menu: Menu

    /**
     * Lets callers pass a background color without naming the back-button flag, which this
     * constructor fixes to true.
     */
    constructor(
        actionBar: ActionBar?,
        activity: Activity,
        backgroundColor: Int? = null
    ) : this(actionBar, activity, true, backgroundColor)

    init {
        setup()
    }

    private fun setup() {
        actionBar?.setDisplayShowTitleEnabled(false)

        if (requiredBackButton) {
            val arrowPointingLeftIcon =
                ContextCompat.getDrawable(activity, R.drawable.ic_baseline_chevron_left_24)

            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setHomeAsUpIndicator(arrowPointingLeftIcon)
        }
        // backgroundColor is a color resource id. A null value falls back to the shared top app
        // bar color.
        actionBar?.setBackgroundDrawable(
            ColorDrawable(activity.getColor(backgroundColor ?: R.color.topAppBar))
        )
    }

    fun createMenu(menu: Menu) {
        this.inflated = true
        val inflater = activity.menuInflater
        inflater.inflate(com.selredex.mobile.mileagetracker.R.menu.menu_app_bar_service, menu)
        this.menu = menu
        menu.initWithResourceProviderStyle(getResourceProvider(activity))

        // Every inflated item is hidden, so only the items a screen enables afterwards become
        // visible.
        for (item in 0 until menu.size()) {
            menu.getItem(item).isVisible = false
        }
    }

    fun enableEdit(menu: Menu) {
        if (!inflated) {
            createMenu(menu)
        }
        menu.findItem(com.selredex.mobile.mileagetracker.R.id.edit).isVisible = true
    }

    fun enableSave(menu: Menu) {
        if (!inflated) {
            createMenu(menu)
        }
        menu.findItem(com.selredex.mobile.mileagetracker.R.id.save).isVisible = true
    }

    fun enableDelete(menu: Menu) {
        if (!inflated) {
            createMenu(menu)
        }
        menu.findItem(com.selredex.mobile.mileagetracker.R.id.delete).isVisible = true
    }

    fun enableMerge(menu: Menu) {
        if (!inflated) {
            createMenu(menu)
        }
        menu.findItem(com.selredex.mobile.mileagetracker.R.id.merge).isVisible = true
    }

    fun enableSync(menu: Menu) {
        if (!inflated) {
            createMenu(menu)
        }
        menu.findItem(com.selredex.mobile.mileagetracker.R.id.syncBarButton).isVisible = true
    }

    fun enableSearch(menu: Menu) {
        if (!inflated) {
            createMenu(menu)
        }
        menu.findItem(com.selredex.mobile.mileagetracker.R.id.search).isVisible = true
    }

    fun enableExport(menu: Menu) {
        if (!inflated) {
            createMenu(menu)
        }
        menu.findItem(com.selredex.mobile.mileagetracker.R.id.export).isVisible = true
    }

    fun hideItem(item: Int) {
        // Before createMenu has run, this call does nothing instead of touching the uninitialized
        // lateinit menu.
        if (::menu.isInitialized) {
            menu.findItem(item).isVisible = false
        }
    }

    fun showItem(item: Int) {
        if (::menu.isInitialized) {
            menu.findItem(item).isVisible = true
        }
    }

    /**
     * Unlike hideItem and showItem this has no guard, so calling it before createMenu throws
     * UninitializedPropertyAccessException.
     */
    fun getMenuItem(id: Int): MenuItem {
        return menu.findItem(id)
    }
}
