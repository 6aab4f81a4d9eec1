/*
 * Maps JSON to the cl jump models using a private table of key names, and maps the verify model
 * back to JSON. The session parser is strict. It uses getString, which throws JSONException when a
 * required key is missing, and that aborts the whole parse. The verify, login and cl-to-cl parsers
 * read every key through the IfExists helpers instead, so they tolerate absent keys. The verify
 * model is written and read with the same keys, except providePassword, which is derived from
 * funcCall on read and never written.
 */
package com.selredex.mobile.shared.account.jump.model.cl.converter

import com.selredex.mobile.shared.account.jump.model.cl.ClSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToClJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToClJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpVerifyModel
import com.selredex.mobile.lib.extensions.getBooleanIfExists
import com.selredex.mobile.lib.extensions.getIntIfExists
import com.selredex.mobile.lib.extensions.getJsonArrayIfExists
import com.selredex.mobile.lib.extensions.getStringIfExists
import com.selredex.mobile.lib.extensions.hasNonNullMapping
import org.json.JSONObject

class SimpleClJumpModelJsonConverter : ClJumpModelJsonConverter {

    override fun getClSessionJumpModelFromJson(json: JSONObject): ClSessionJumpModel {
        val clSessionJumpModel = ClSessionJumpModel().apply {
            // Both current fields are required, and the ee jump block below copies them, so these
            // assignments must come first.
            this.currentClientCode = json.getString(KEY_CURRENT_CLIENT_CODE)
            this.currentClientName = json.getString(KEY_CURRENT_CLIENT_NAME)

            // When the clToEeJump key is absent or null, clToEeJump keeps whatever value
            // ClSessionJumpModel gives it by default.
            if (json.hasNonNullMapping(KEY_EE_CLIENT_JUMP)) {
                val eeJumpObject = json.getJSONObject(KEY_EE_CLIENT_JUMP)
                this.clToEeJump.eeCode = eeJumpObject.getString(KEY_EE_JUMP_CODE)
                this.clToEeJump.ssoUrl = eeJumpObject.getString(KEY_EE_SSO_URL)
                // The ee jump has no client fields of its own in the JSON, so it inherits the
                // session's current client.
                this.clToEeJump.clientCode = this.currentClientCode
                this.clToEeJump.clientName = this.currentClientName
            }

            // A missing array leaves clToClJumpList untouched. Each entry needs both clientCode
            // and clientName, or getString throws. Entries are appended to the existing list in
            // array order, and duplicates are kept.
            json.getJsonArrayIfExists(KEY_CL_CLIENT_JUMPS)?.let { jsonArray ->

                (0 until jsonArray.length()).map { index ->
                    with(jsonArray.getJSONObject(index)) {
                        ClToClJumpModel().apply {
                            this.clientCode = getString(KEY_CODE)
                            this.clientName = getString(KEY_NAME)
                        }
                    }
                }.forEach { clToClJumpModel ->

                    this.clToClJumpList.add(clToClJumpModel)
                }
            }
        }

        return clSessionJumpModel
    }

    override fun getClToEeJumpVerifyModelJson(model: ClToEeJumpVerifyModel): JSONObject {
        return JSONObject().apply {
            put(KEY_CLIENT_CODE, model.clientCode)
            put(KEY_EE_CODE, model.eeCode)
            // The verify JSON uses lowercase keys such as clientcode and eecode, unlike the
            // camelCase keys of the session JSON.
            put(KEY_IS_VERIFIED, model.verified)
            put(KEY_ESS_JUMP, model.essJump)
            put(KEY_CL_USERNAME, model.clUsername)
            put(KEY_IS_APP_ADMIN, model.isAppAdmin)
            put(KEY_CL_NONCE, model.clNonce)
            put(KEY_OLD_CL_SESSION, model.oldClSession)
        }
    }

    override fun getClToEeJumpVerifyModelFromJson(json: JSONObject) =
        ClToEeJumpVerifyModel().apply {
            this.clientCode = json.getStringIfExists(KEY_CLIENT_CODE)
            this.eeCode = json.getStringIfExists(KEY_EE_CODE)
            this.verified = json.getBooleanIfExists(KEY_IS_VERIFIED)
            this.essJump = json.getBooleanIfExists(KEY_ESS_JUMP)
            this.clUsername = json.getStringIfExists(KEY_CL_USERNAME)
            // A missing or non-integer isappadmin ends up as 0 rather than null.
            this.isAppAdmin = json.getIntIfExists(KEY_IS_APP_ADMIN) ?: 0
            this.clNonce = json.getStringIfExists(KEY_CL_NONCE)
            this.oldClSession = json.getStringIfExists(KEY_OLD_CL_SESSION)
            // This is true only when funcCall is exactly providePassword. Any other value or a
            // missing key gives false.
            this.providePassword = json.getStringIfExists(KEY_FUNCTION_CALL) == KEY_PROVIDE_PASSWORD
        }

    override fun getClToEeJumpLoginModelFromJson(json: JSONObject) =
        ClToEeJumpLoginModel().apply {
            this.successLogin = json.getBooleanIfExists(KEY_SUCCESS_LOGIN)
            this.redirect = json.getStringIfExists(KEY_REDIRECT)
        }

    override fun getClToClJumpLoginModelFromJson(json: JSONObject) =
        ClToClJumpLoginModel().apply {
            // The result is compared as a string, so only "true" gives true. For example, "TRUE",
            // "1" or a missing key all give false.
            this.result = json.getStringIfExists(KEY_RESULT) == VALUE_TRUE
            this.error = json.getStringIfExists(KEY_ERROR)
        }

    companion object {

        private const val VALUE_TRUE = "true"

        private const val KEY_CURRENT_CLIENT_CODE = "currentClientCode"
        private const val KEY_CURRENT_CLIENT_NAME = "currentClientName"
        private const val KEY_EE_CLIENT_JUMP = "clToEeJump"
        private const val KEY_EE_JUMP_CODE = "eeCode"
        private const val KEY_CL_CLIENT_JUMPS = "clToClJumpList"
        /**
         * This key is the lowercase form used in verify JSON. KEY_CODE below uses the camelCase
         * form for cl-to-cl list entries, so the two must not be swapped.
         */
        private const val KEY_CLIENT_CODE = "clientcode"
        private const val KEY_CODE = "clientCode"
        private const val KEY_NAME = "clientName"
        private const val KEY_EE_SSO_URL = "ssoUrl"

        private const val KEY_EE_CODE = "eecode"
        private const val KEY_IS_VERIFIED = "verified"
        private const val KEY_ESS_JUMP = "essJump"
        private const val KEY_CL_USERNAME = "cl_username"
        private const val KEY_IS_APP_ADMIN = "isappadmin"
        private const val KEY_CL_NONCE = "cl_nonce"
        private const val KEY_OLD_CL_SESSION = "oldClSession"
        private const val KEY_FUNCTION_CALL = "funcCall"
        private const val KEY_PROVIDE_PASSWORD = "providePassword"

        private const val KEY_SUCCESS_LOGIN = "success_login"
        private const val KEY_REDIRECT = "redirect"
        private const val KEY_RESULT = "result"
        private const val KEY_ERROR = "error"
    }
}
