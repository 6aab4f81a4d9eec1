package com.selredex.mobile.ess.login.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Accessors for the login screen's widgets, letting logic reach views without knowing the concrete
 * screen.
 */
interface LoginViews {
    fun getTvLoginHelp(): TextView
    fun getTvSecurity(): TextView
    fun getBtnLogin(): Button
    fun getProgressBar(): ProgressBar
    fun getImgEssLogin() : ImageView
    fun getImgClientLogin() : ImageView
    fun getCbEnableQuickLogin(): CheckBox
    fun getTvSecurityText() : TextView
    fun getLayoutSecurityLoginTips() : View
    /**
     * Nullable, unlike the others: a screen may have no login-fields layout, so callers must
     * handle null.
     */
    fun getLayoutLoginFields() : View?
}
