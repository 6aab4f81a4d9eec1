/*
 * A settings row with its own layout that shows the app's version name and does not respond to
 * clicks; the text is filled in on every bind.
 */
package com.selredex.mobile.settings.account.ui.preferences

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.settings.R

class AppVersionPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {
    
    private lateinit var appVersionView: TextView

    init {
        layoutResource = R.layout.app_version_layout
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        holder?.apply {
            itemView.isClickable = false
            // The TextView is looked up again on each bind because a recycled row can bring a
            // different view; its text is the version_name resource formatted with the version
            // name from AppInfo.
            appVersionView = findViewById(R.id.appVersion) as TextView
            appVersionView.text = context.getResourceProvider().getString(
                com.selredex.mobile.lib.resources.R.string.version_name,
                AppInfo.getAppVersionName()
            )
        }
    }

}
