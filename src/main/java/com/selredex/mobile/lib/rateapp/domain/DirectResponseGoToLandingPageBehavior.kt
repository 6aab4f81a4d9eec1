/*
 * Declares an empty marker interface, so implementing types need no members to satisfy it.
 */
package com.selredex.mobile.lib.rateapp.domain

interface DirectResponseGoToLandingPageBehavior
