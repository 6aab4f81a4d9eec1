package com.selredex.mobile.lib.rateapp.domain

/**
 * Marker interface for activities that override the default direct response behavior.
 */
interface OverrideDirectResponseBehaviorActivity
