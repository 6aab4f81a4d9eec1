package com.selredex.mobile.shared.account.jump.storage

import com.selredex.mobile.shared.account.jump.model.cl.ClSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeSessionJumpModel

/** The current session's jump data: the client side's and the employee side's. */
interface JumpAccountStorage {
    fun findClJumpData(): ClSessionJumpModel
    fun saveClJumpData(clSessionJumpModel: ClSessionJumpModel)
    fun findEeJumpData(): EeSessionJumpModel
    fun saveEeJumpData(eeSessionJumpModel: EeSessionJumpModel)
    fun removeJumpData()
}
