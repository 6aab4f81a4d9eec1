/*
 * Holds the string constants shared by session-timer scheduling and its receiver.
 */
@file:JvmName("SessionTokenJobSchedulingReceiverKt")

package com.selredex.mobile.lib.auth.session.domain.timer

const val ACTION_JOB_SCHEDULING_SERVICE = "action.SESSION_TOKEN_TIMER"

const val OAUTH_TOKEN_EXPIRED = "OAUTH_TOKEN_EXPIRED"
