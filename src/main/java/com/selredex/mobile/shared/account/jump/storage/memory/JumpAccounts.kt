/*
 * Holds the one shared CL and EE jump model; each starts as a default instance and is replaced
 * whole on save.
 */
package com.selredex.mobile.shared.account.jump.storage.memory

import com.selredex.mobile.shared.account.jump.model.cl.ClSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeSessionJumpModel

object JumpAccounts {
    var clSessionJumpModel: ClSessionJumpModel = ClSessionJumpModel()
    var eeSessionJumpModel: EeSessionJumpModel = EeSessionJumpModel()
}
