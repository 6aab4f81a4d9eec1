/*
 * Declares the backend operations for account jumps. These cover fetching CL and EE session jump
 * data, verify and login steps in each direction, a CL-to-CL login and password submission. Each
 * login method takes the verify model type that the matching verify or password-submission method
 * returns.
 */
package com.selredex.mobile.shared.account.jump.service

import com.selredex.mobile.shared.account.jump.model.cl.ClSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToClJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpVerifyModel
import com.selredex.mobile.shared.account.jump.model.ee.EeSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpVerifyModel

interface JumpService {
    fun fetchClJumpData(): ClSessionJumpModel
    fun fetchEeJumpData(): EeSessionJumpModel
    fun clJumpVerify(): EeToClJumpVerifyModel
    fun clJumpLogin(eeToClJumpVerifyModel: EeToClJumpVerifyModel): EeToClJumpLoginModel
    fun eeJumpVerify(): ClToEeJumpVerifyModel
    fun eeJumpLogin(clToEeJumpVerifyModel: ClToEeJumpVerifyModel): ClToEeJumpLoginModel
    /**
     * The target client code comes first and the source client code second.
     */
    fun clToClJumpLogin(clientCodeJumpTo: String, clientCodeJumpFrom: String): ClToClJumpLoginModel
    fun clJumpSubmitPassword(password: String): EeToClJumpVerifyModel
    fun eeJumpSubmitPassword(password: String): ClToEeJumpVerifyModel
}
