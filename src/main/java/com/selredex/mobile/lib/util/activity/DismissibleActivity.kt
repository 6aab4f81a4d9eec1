package com.selredex.mobile.lib.util.activity

/** Marker interface: an activity the app's bottom sheets finish instead of covering. */
interface DismissibleActivity
