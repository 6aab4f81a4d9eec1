/*
 * Extension helpers that convert a MeshAccount to and from JSON with Gson, classify it by which
 * nullable fields are set, and turn it into request headers.
 */
@file:JvmName("MeshAccountKt")

package com.selredex.mobile.lib.userconfig.data.models

import com.google.gson.Gson

fun MeshAccount.toJson(): String? {
    return Gson().toJson(this)
}

fun String?.toMeshAccount(): MeshAccount? {
    // Gson returns null when the input string is null.
    return Gson().fromJson(this, MeshAccount::class.java)
}

fun MeshAccount.isEmployee(): Boolean {
    return eeCode != null
}

fun MeshAccount.isManager(): Boolean {
    return username != null
}

/**
 * The eecode and username keys are added only when their fields are non-null, while clientcode and
 * proccity are always present.
 */
fun MeshAccount.toHeaders(): Map<String, String> {
    val headers = HashMap<String, String>()
    eeCode?.let { headers["eecode"] = it }
    username?.let { headers["username"] = it }
    headers["clientcode"] = clientCode
    headers["proccity"] = procCity
    return headers
}
