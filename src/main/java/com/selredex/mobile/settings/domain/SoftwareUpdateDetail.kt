package com.selredex.mobile.settings.domain

import com.selredex.mobile.lib.appinfo.domain.locale.LocaleInfo
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import org.json.JSONObject

/** The runtime-config key of the software update detail: a JSON object of language → text. */
private const val SOFTWARE_UPDATE_DETAIL_KEY = "software_update_detail"

/** The software update detail texts by language, none when the configuration has none. */
fun getSoftwareUpdateDetailConfig(runtimeBehavior: RuntimeBehavior): Map<String, String> =
    runtimeBehavior.getString(SOFTWARE_UPDATE_DETAIL_KEY)?.let { json ->
        JSONObject(json).let { texts -> texts.keys().asSequence().associateWith { texts.getString(it) } }
    } ?: emptyMap()

/** The text in the locale's language, else in English, else none. */
fun getUpdateMessage(config: Map<String, String>, localeInfo: LocaleInfo): String =
    config[localeInfo.locale.language] ?: config["en"] ?: ""
