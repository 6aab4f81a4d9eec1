/*
 * A switch preference with its own layout that can show a subtitle, an accessibility description
 * on its title block, and a notification marker. The subtitle and description are resolved once,
 * at construction, through the resource provider from key attributes; if that lookup throws, the
 * plain subtitle attribute is used instead. Each bind pushes the current values into the row. The
 * two setters change the values and call notifyChanged, so the row is bound again with them.
 */
package com.selredex.mobile.lib.view.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.preference.PreferenceViewHolder

import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderSwitchPreferenceCompat
import com.selredex.mobile.lib.view.R

/**
 * A SwitchPreferenceCompat with toggleable visibility and further styling;
 * used with App Update.
 */
class SimplePreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ResourceProviderSwitchPreferenceCompat(context, attrs) {

  private var subTitle: String? = null
  /**
   * Only the exact string "1" shows the marker; any other value, including this default "0", hides
   * it.
   */
  private var notificationAlert: String = "0"
  private var rootView: ViewGroup? = null
  private var contentDescription: String? = null

  init {
    layoutResource = R.layout.simple_preference

    context.theme.obtainStyledAttributes(
            attrs,
            com.selredex.mobile.lib.appinfo.R.styleable.ResourceProviderStyle,
            0,
            0
    ).apply {
      try {
        // The attribute holds a lookup key rather than display text; the resource provider turns
        // that key into the subtitle shown in the row.
        val subTitleKeyResourceId = getString(com.selredex.mobile.lib.appinfo.R.styleable.ResourceProviderStyle_subTitleKey)
        subTitleKeyResourceId?.apply {
          val resourceProvider = context.getResourceProvider()
          subTitle = resourceProvider.getString(this)
        }

        val contentDescriptionKeyResourceId = getString(com.selredex.mobile.lib.appinfo.R.styleable.ResourceProviderStyle_contentDescriptionKey)
        contentDescriptionKeyResourceId?.apply {
          val resourceProvider = context.getResourceProvider()
          contentDescription = resourceProvider.getString(this)
        }
      } catch (e: Exception) {
        // Fall back to the plain subtitle attribute
        try {
          // This is reached only when the resource-provider lookup threw. The subtitle then comes
          // straight from the attribute, and the content description stays null.
          subTitle = context.theme.obtainStyledAttributes(attrs, R.styleable.SimplePreference, 0, 0).getString(R.styleable.SimplePreference_subTitle)
        } catch (e: Exception) {
          // leave the subtitle unset
        }
      } finally {
        recycle()
      }
    }
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {

    super.onBindViewHolder(holder)

    holder?.apply {

      rootView = itemView as ViewGroup

      contentDescription?.let {
        val titleTextView = findViewById(R.id.title_container) as LinearLayout
        titleTextView.contentDescription = it
      }

      subTitle?.let {
        val subTitleTextView = findViewById(R.id.subTitle) as TextView
        subTitleTextView.text = subTitle
        // Only a non-empty subtitle makes the view visible here; an empty string is written to the
        // view but this step does not show it.
        if (it.isNotEmpty()) {
          subTitleTextView.visibility = View.VISIBLE
        }
        
      }

      val notificationTextView = findViewById(R.id.appUpdateNotification) as TextView
      notificationTextView.text = notificationAlert
      if (notificationAlert == "1") {
        notificationTextView.visibility = View.VISIBLE
      }
      else {
        notificationTextView.visibility = View.GONE
      }

    }
  }

  /**
   * Sets the subtitle for a simple preference.
   *
   * @param text a subtitle string.
     */
  fun setSubTitle(text: String) {
    subTitle = text
    // notifyChanged makes the framework bind the row again, which is how onBindViewHolder puts the
    // new subtitle on screen.
    notifyChanged()
  }

  /**
   * Sets a notification flag (either: "0" for none, "1" for notification) as a simple preference attribute.
   *
   * @param text a string representing whether the simple preference should have a notification.
     */
  fun setNotificationAlert(text: String) {
    notificationAlert = text
    // The rebind runs the check in onBindViewHolder, so passing "1" shows the marker and "0" hides
    // it.
    notifyChanged()
  }
}
