/*
 * Gson model of three mesh-level feature flags; the JSON key odometerFieldsEnabled is mapped onto
 * the property odometerEnabled.
 */
package com.selredex.mobile.lib.userconfig.data.models

import com.google.gson.annotations.SerializedName

data class MeshLevelFeatureFlag(
    @SerializedName("inAppFeedbackEnabled")
    val inAppFeedbackEnabled: Boolean,

    @SerializedName("odometerFieldsEnabled")
    val odometerEnabled: Boolean,

    @SerializedName("directResponseEnabled")
    val directResponseEnabled: Boolean
)
