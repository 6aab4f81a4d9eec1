/*
 * Carries the pairs of views and transition names that are handed over as shared-element extras
 * when the editing screen is opened.
 */
package com.selredex.mobile.feature.directdeposit.domain.flow

import android.view.View

data class NavDetails(val transitionExtras: Map<View, String>)
