/*
 * Keeps the CL and EE session jump models in the process-wide JumpAccounts singleton, so every
 * instance of this storage reads and writes the same two values.
 */
package com.selredex.mobile.shared.account.jump.storage.memory

import com.selredex.mobile.shared.account.jump.model.cl.ClSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeSessionJumpModel
import com.selredex.mobile.shared.account.jump.storage.JumpAccountStorage

class InMemoryJumpAccountStorage : JumpAccountStorage {

    override fun findClJumpData(): ClSessionJumpModel = JumpAccounts.clSessionJumpModel

    override fun saveClJumpData(clSessionJumpModel: ClSessionJumpModel) {
        JumpAccounts.clSessionJumpModel = clSessionJumpModel
    }

    override fun findEeJumpData(): EeSessionJumpModel = JumpAccounts.eeSessionJumpModel

    override fun saveEeJumpData(eeSessionJumpModel: EeSessionJumpModel) {
        JumpAccounts.eeSessionJumpModel = eeSessionJumpModel
    }

    /**
     * Resets both models to freshly built defaults rather than null, so find calls after removal
     * still return objects.
     */
    override fun removeJumpData() {
        JumpAccounts.clSessionJumpModel = ClSessionJumpModel()
        JumpAccounts.eeSessionJumpModel = EeSessionJumpModel()
    }
}
