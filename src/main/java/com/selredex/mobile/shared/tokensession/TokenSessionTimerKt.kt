/*
 * Request code naming the token expiry job for scheduling and cancelling.
 */
@file:JvmName("TokenSessionTimerKt")

package com.selredex.mobile.shared.tokensession

const val REQUEST_CODE_JOB_SCHEDULER_TOKEN_SESSION_TIMER = 6700
