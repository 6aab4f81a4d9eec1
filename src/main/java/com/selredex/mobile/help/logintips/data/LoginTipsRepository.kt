/*
 * Builds the ordered list of login help tips, each a heading and answer pair of strings read
 * through a ResourceProvider.
 */
package com.selredex.mobile.help.logintips.data

import android.content.Context
import com.selredex.mobile.help.logintips.domain.model.LoginTip
import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.resources.R

internal object LoginTipsRepository {

    /**
     * Starts with the common tips from getLoginTips and appends the PIN tip last, so the six
     * common tips plus this one give seven, with the PIN tip at index 6.
     */
    fun getLoginTipsWithExternalEmployeeLoginTip(context: Context): List<LoginTip>{
        val loginTips = mutableListOf<LoginTip>()
        val resourceProvider = context.getResourceProvider()

        loginTips.addAll(getLoginTips(resourceProvider))

        loginTips.add(
            LoginTip(
            resourceProvider.getString(R.string.login_tips_pin_question),
            resourceProvider.getString(R.string.login_tips_pin_details_answer)
        ))
        return  loginTips
    }

    /**
     * Returns six tips in a fixed display order: logging in first, then missing features,
     * forgotten credentials, lock-out, secure info and SSO. The strings are looked up again on
     * every call and nothing is cached.
     */
    fun getLoginTips(resourceProvider: ResourceProvider): List<LoginTip> {
         return arrayListOf(
             LoginTip(
                 resourceProvider.getString(R.string.tips_log_in_h),
                 resourceProvider.getString(R.string.tips_log_in_text)
             ),
            LoginTip(resourceProvider.getString(R.string.login_tips_missing_features_label), resourceProvider.getString(R.string.login_tips_missing_features_details_label)),
            LoginTip(resourceProvider.getString(R.string.login_tips_forgot_credentials_label), resourceProvider.getString(R.string.login_tips_forgot_credentials_details_label)),
            LoginTip(resourceProvider.getString(R.string.login_tips_system_lock_out_label), resourceProvider.getString(R.string.login_tips_lock_out_details_label)),
            LoginTip(resourceProvider.getString(R.string.login_tips_secure_info_label), resourceProvider.getString(R.string.login_tips_secure_info_details_label)),
            LoginTip(resourceProvider.getString(R.string.login_tips_sso_label), resourceProvider.getString(R.string.login_tips_sso_details_label)))
    }
}
