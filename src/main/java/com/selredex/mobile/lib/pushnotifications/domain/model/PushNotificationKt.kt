package com.selredex.mobile.lib.pushnotifications.domain.model

import com.google.gson.Gson
import com.selredex.mobile.lib.extensions.isNotNullOrEmpty

import java.util.HashMap

/**
 * Gson gives null for null input, which makes the result nullable despite MeshDetail's non-null
 * fields.
 */
fun String?.toMeshDetail() = Gson().fromJson(this, PushNotification.MeshDetail::class.java)

/**
 * Turns a notification into a header map: notificationId and actionUri are added only when they
 * are non-null, and the five MeshDetail keys are added only when meshDetailJson parses to a
 * result.
 */
fun PushNotification.toHeaders(): HashMap<String, String> {
    val headersMap = HashMap<String, String>()
    val meshDetail = meshDetailJson?.toMeshDetail()
    notificationId?.let { headersMap["notificationId"] = it }
    actionUri?.let { headersMap["actionUri"] = it }
    meshDetail?.let {
        // Any value that isNotNullOrEmpty rejects is stored as an empty string, so all five keys
        // are present whenever meshDetail is non-null; note that the header key proccity differs
        // from the JSON key proc_city.
        headersMap["eecode"] = if (it.eeCode.isNotNullOrEmpty()) it.eeCode else ""
        headersMap["clientcode"] = if (it.clientCode.isNotNullOrEmpty()) it.clientCode else ""
        headersMap["proccity"] = if (it.procCity.isNotNullOrEmpty()) it.procCity else ""
        headersMap["user_type"] = if (it.userType.isNotNullOrEmpty()) it.userType else ""
        headersMap["username"] = if (it.userName.isNotNullOrEmpty()) it.userName else ""
    }
    return headersMap
}
