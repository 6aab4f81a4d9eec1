/*
 * Holds one serializable login account, filled from JSON by copyFromJson, exposed to jump code
 * through JumpAccount, and turned into a versioned base URL whose path segment depends on
 * accountType. clientCode and eeCode are worked out from nameId on each read until a non-empty
 * value is stored in them.
 */
package com.selredex.mobile.lib.account.domain.model

import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.jump.model.JumpAccount
import com.selredex.mobile.lib.extensions.getStringIfExists
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

data class Account(
        var id: String = "",
        var host: String = "",
        var system: String = "",
        var nameId: String = "",
        var loginUrl: String = "",
        var displayName: String = "",
        var accountType: AccountType = AccountType.ESS,
        var selected: Boolean = false,
        var userDisplayName: String = ""
) : JumpAccount, Serializable {
    // Falls back to the client part of "client:employee" nameId when not set explicitly
    override var clientCode = ""
        get() = if (field == "") {
            // For example nameId "A1:E7" gives "A1", while an empty nameId, or one with no colon
            // or two colons, splits into other than two parts and yields "".
            val split = nameId.split(":")

            if (split.size == 2) {
                split[0]
            } else {
                ""
            }
        } else {
            field
        }

    // Falls back to the employee part of nameId for ESS accounts when not set explicitly
    var eeCode = ""
        get() = if (field == "") {
            val split = nameId.split(":")

            // An MSS account with nameId "A1:E7" still gets "" here, since only the ESS case takes
            // the second part.
            if (split.size == 2 && accountType == AccountType.ESS) {
                split[1]
            } else {
                ""
            }
        } else {
            field
        }

    @Throws(JSONException::class)
    fun copyFromJson(jsonObject: JSONObject) {

        // accountType, selected, userDisplayName, clientCode and eeCode are not read from JSON and
        // keep their current values.
        id = getStringIfExists(jsonObject, "id")

        host = getStringIfExists(jsonObject, "host")

        system = getStringIfExists(jsonObject, "system")

        nameId = getStringIfExists(jsonObject, "nameId")

        loginUrl = getStringIfExists(jsonObject, "loginUrl")

        displayName = getStringIfExists(jsonObject, "displayName")
    }

    override fun toString(): String {
        return if (displayName.isNotEmpty()) {
            displayName
        } else {
            ""
        }
    }

    override fun displayJumpName() = displayName

    fun getBaseUrl(httpProtocol: String): String {
        val accountTypePath = when (accountType) {
            AccountType.MSS -> "/cl/"
            AccountType.ESS -> "/ee/"
        }

        return "$httpProtocol://$host/v4$accountTypePath"
    }
}
