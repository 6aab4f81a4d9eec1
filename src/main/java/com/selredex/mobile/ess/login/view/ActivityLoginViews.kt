/*
 * Resolves the login screen's widgets from a LoginActivity and exposes them through LoginViews,
 * both as instance properties and as static getters on the companion. Each property looks up its
 * view by resource id with findViewById only on first read, then keeps returning that same object.
 * The companion stores the most recently injected instance, so injectViewsImplementation must run
 * before any static getter is called.
 */
package com.selredex.mobile.ess.login.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.login.LoginActivity

/**
 *
 * This implements the LoginViews interface, by resolving views in the activity
 */

class ActivityLoginViews(context: LoginActivity) : LoginViews {

    /**
     * Because the lookup is lazy, the activity's layout has to be set before the first read of any
     * property; the result is cached per instance, so a new instance looks the views up again.
     */
    override val btnLogin: AppCompatButton by lazy {
        context.findViewById<AppCompatButton>(R.id.loginButton)
    }

    override val cbEnableQuickLogin : AppCompatCheckBox by lazy {
        context.findViewById<AppCompatCheckBox>(R.id.cbEnableQuickLogin)
    }

    override val tvSecurityText: TextView by lazy {
        context.findViewById<TextView>(R.id.securityText)
    }

    override val layoutLoginFields: View by lazy {
        context.findViewById<View>(R.id.loginFields)
    }

    override val layoutSecurityLoginTips: View by lazy {
        context.findViewById<View>(R.id.layoutSecurityLoginTips)
    }

    override val tvLoginHelp: TextView by lazy {
        context.findViewById<TextView>(R.id.loginHelp)
    }

    override val tvSecurity: TextView by lazy {
        context.findViewById<TextView>(R.id.security)
    }

    override val imgClientLogin: ImageView by lazy {
        context.findViewById<ImageView>(R.id.loginBackgroundCL)
    }

    override val imgEssLogin: ImageView by lazy {
        context.findViewById<ImageView>(R.id.loginBackgroundESS)
    }

    override val progressBar: ProgressBar by lazy {
        context.findViewById<ProgressBar>(R.id.progressBar)
    }

    companion object {

        /**
         * Shared across the whole process; each injection overwrites it, so the static getters
         * answer for the last activity injected.
         */
        private var instance: ActivityLoginViews? = null

        fun injectViewsImplementation(context: LoginActivity): ActivityLoginViews {
            instance = ActivityLoginViews(context)
            return instance!!
        }

        //resolve view methods
        fun getBtnLogin(): AppCompatButton = instance!!.btnLogin
        /**
         * Each getter reads through instance with !!, throwing NullPointerException if
         * injectViewsImplementation was never called.
         */
        fun getTvSecurityText(): TextView = instance!!.tvSecurityText
        fun getLayoutLoginFields(): View = instance!!.layoutLoginFields
        fun getLayoutSecurityLoginTips(): View = instance!!.layoutSecurityLoginTips
        fun getCbEnableQuickLogin(): AppCompatCheckBox = instance!!.cbEnableQuickLogin
        fun getTvLoginHelp(): TextView = instance!!.tvLoginHelp
        fun getTvSecurity(): TextView = instance!!.tvSecurity
        fun getImgClientLogin(): ImageView = instance!!.imgClientLogin
        fun getImgEssLogin(): ImageView = instance!!.imgEssLogin
        fun getProgressBar(): ProgressBar = instance!!.progressBar
    }
}
