/*
 * Turns server JSON into the jump models by copying each key into a new model, and turns the
 * verify model back into JSON. Each method builds a fresh model with default values, so any field
 * not set here keeps its default. Keys are read through the getXIfExists extensions. The verify
 * model's JSON key names differ from its Kotlin property names, so both directions must be kept in
 * step when a key is added or renamed.
 */
package com.selredex.mobile.shared.account.jump.model.ee.converter

import com.selredex.mobile.shared.account.jump.model.ee.EeSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpVerifyModel
import com.selredex.mobile.lib.extensions.getBooleanIfExists
import com.selredex.mobile.lib.extensions.getIntIfExists
import com.selredex.mobile.lib.extensions.getStringIfExists
import com.selredex.mobile.lib.extensions.hasNonNullMapping

import org.json.JSONObject

class SimpleEeJumpModelJsonConverter : EeJumpModelJsonConverter {
    override fun getEeSessionJumpModelFromJson(json: JSONObject): EeSessionJumpModel {
        val model = EeSessionJumpModel()
        model.currentEeCode = json.getStringIfExists("currentEeCode")
        model.currentClientCode = json.getStringIfExists("currentClientCode")
        model.currentClientName = json.getStringIfExists("currentClientName")
        // The nested object is read only when the key is present and not null. Otherwise
        // eeToClJumpModel keeps whatever EeSessionJumpModel gives it by default.
        if (json.hasNonNullMapping("eeToClJump")) {
            val eeToClJumpJson = json.getJSONObject("eeToClJump")
            model.eeToClJumpModel.clientCode = eeToClJumpJson.getStringIfExists("clientCode")
            model.eeToClJumpModel.clientName = eeToClJumpJson.getStringIfExists("clientName")
            model.eeToClJumpModel.ssoUrl = eeToClJumpJson.getStringIfExists("ssoUrl")
        }
        return model
    }

    override fun getEeToClJumpVerifyModelFromJson(json: JSONObject): EeToClJumpVerifyModel {
        val model = EeToClJumpVerifyModel()
        model.clientCode = json.getStringIfExists("clientcode")
        model.jumpEeCode = json.getStringIfExists("jump_eecode")
        model.essJump = json.getBooleanIfExists("essJump")
        model.verified = json.getBooleanIfExists("verified")
        model.privilegeUsername = json.getStringIfExists("privusername")
        // getIntIfExists can yield null, so a missing usepriv or isappadmin becomes 0.
        model.userPrivilege = json.getIntIfExists("usepriv") ?: 0
        model.isAppAdmin = json.getIntIfExists("isappadmin") ?: 0
        model.appUsername = json.getStringIfExists("app_username")
        model.eeNonce = json.getStringIfExists("ee_nonce")
        model.oldEeSession = json.getStringIfExists("oldEeSession")

        // A funcCall of "providePassword" means the password has to be provided
        model.providePassword = json.getStringIfExists("funcCall") == "providePassword"

        return model
    }

    /**
     * providePassword and funcCall are not written. After a round trip through
     * getEeToClJumpVerifyModelFromJson, providePassword is therefore always false.
     */
    override fun getEeToClJumpVerifyModelJson(model: EeToClJumpVerifyModel): JSONObject {
        val json = JSONObject()
        json.put("clientcode", model.clientCode)
        json.put("jump_eecode", model.jumpEeCode)
        json.put("essJump", model.essJump)
        json.put("verified", model.verified)
        json.put("privusername", model.privilegeUsername)
        json.put("usepriv", model.userPrivilege)
        json.put("isappadmin", model.isAppAdmin)
        json.put("app_username", model.appUsername)
        json.put("ee_nonce", model.eeNonce)
        json.put("oldEeSession", model.oldEeSession)
        return json
    }

    /**
     * Reads the login response. success_login and redirect map to successLogin and redirect;
     * result and error keep their names.
     */
    override fun getEeToClJumpLoginModelFromJson(json: JSONObject): EeToClJumpLoginModel {
        val model = EeToClJumpLoginModel()
        model.result = json.getBooleanIfExists("result")
        model.successLogin = json.getBooleanIfExists("success_login")
        model.redirect = json.getStringIfExists("redirect")
        model.error = json.getStringIfExists("error")
        return model
    }
}
