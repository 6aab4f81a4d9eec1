/*
 * Marker interface: activities implementing it never get the share sheet shown over them.
 */
package com.selredex.mobile.lib.sharesheet.domain

interface OverrideShareSheetBehaviorActivity
