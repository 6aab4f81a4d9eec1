/*
 * Looks up the view once at construction and changes it directly. create returns that same live
 * view, so every change shows whether or not create is called.
 */
package com.selredex.mobile.lib.web.domain.navbar

import android.app.Activity
import android.content.res.ColorStateList

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selredex.mobile.lib.resources.R

/**
 * Fills the activity's bottom navigation view (the view with the id bottomNavigationView, which
 * the activity's layout must contain) and hands it over with [create].
 */
class BottomNavigationViewBuilder(activity: Activity) {
    /**
     * Throws at construction when the activity's layout lacks the view.
     */
    private val bottomNavigationView: BottomNavigationView = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!

    fun addMenuItem(groupId: Int, itemId: Int, orderId: Int, titleId: Int, iconId: Int) {
        // The order argument sets the item's position among the menu entries.
        bottomNavigationView.menu.add(groupId, itemId, orderId, titleId).setIcon(iconId)
    }

    fun enableHapticFeedback() {
        bottomNavigationView.isHapticFeedbackEnabled = true
    }

    fun setItemIconTintList(colorStateList: ColorStateList) {
        bottomNavigationView.itemIconTintList = colorStateList
    }

    /**
     * Returns the same instance on every call.
     */
    fun create(): BottomNavigationView = bottomNavigationView
}
