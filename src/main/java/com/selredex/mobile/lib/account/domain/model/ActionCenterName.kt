/*
 * Wraps the employee site's display name, read from runtime configuration with a fixed fallback.
 */
package com.selredex.mobile.lib.account.domain.model

import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior

/** The name the employee site goes by, as the runtime configuration gives it. */
data class ActionCenterName(val name: String)

private const val ACTION_CENTER_NAME_KEY = "action_center_name"

/**
 * When no provider has a value for the key, the name is "Action Center".
 */
fun getActionCenterName(runtimeBehavior: RuntimeBehavior): ActionCenterName =
    ActionCenterName(runtimeBehavior.getString(ACTION_CENTER_NAME_KEY) ?: "Action Center")
