/*
 * Declares the JSON conversions for the cl jump models. Four methods read a model out of a
 * JSONObject, and one builds a JSONObject from the verify model, so that model can be both sent
 * and read back.
 */
package com.selredex.mobile.shared.account.jump.model.cl.converter

import com.selredex.mobile.shared.account.jump.model.cl.ClSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToClJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpVerifyModel
import org.json.JSONObject

interface ClJumpModelJsonConverter {

    fun getClSessionJumpModelFromJson(json: JSONObject): ClSessionJumpModel

    /**
     * This is the only direction that produces JSON, and its keys must match the ones the verify
     * parser reads.
     */
    fun getClToEeJumpVerifyModelJson(model: ClToEeJumpVerifyModel): JSONObject

    fun getClToEeJumpVerifyModelFromJson(json: JSONObject): ClToEeJumpVerifyModel

    fun getClToEeJumpLoginModelFromJson(json: JSONObject): ClToEeJumpLoginModel

    fun getClToClJumpLoginModelFromJson(json: JSONObject): ClToClJumpLoginModel

}
