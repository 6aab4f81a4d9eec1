/*
 * Declares the login-screen widgets an implementing screen must expose, read-only, so other code
 * can drive them without knowing the layout; only the login fields container may be null.
 */
package com.selredex.mobile.ess.login.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

interface LoginViews {
    val tvLoginHelp: TextView
    val tvSecurity: TextView
    val btnLogin: Button
    val progressBar: ProgressBar
    val imgEssLogin: ImageView
    val imgClientLogin: ImageView
    val cbEnableQuickLogin: CheckBox
    val tvSecurityText: TextView
    val layoutSecurityLoginTips: View
    val layoutLoginFields: View?
}
