/*
 * Declares how the jump models map to and from org.json objects. Only the verify model converts in
 * both directions. The session and login models are only read from JSON.
 */
package com.selredex.mobile.shared.account.jump.model.ee.converter

import com.selredex.mobile.shared.account.jump.model.ee.EeSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpVerifyModel

import org.json.JSONObject

interface EeJumpModelJsonConverter {
    fun getEeSessionJumpModelFromJson(json: JSONObject): EeSessionJumpModel
    fun getEeToClJumpVerifyModelFromJson(json: JSONObject): EeToClJumpVerifyModel
    /**
     * This is the inverse of getEeToClJumpVerifyModelFromJson and uses the same key names.
     */
    fun getEeToClJumpVerifyModelJson(model: EeToClJumpVerifyModel): JSONObject
    fun getEeToClJumpLoginModelFromJson(json: JSONObject): EeToClJumpLoginModel
}
