/*
 * Implements JumpService with fixed in-memory sample data and no network or storage access. The
 * fetch methods build session models with hard-coded client codes and names. Each call returns new
 * objects, so callers can change them without affecting later calls.
 */
package com.selredex.mobile.shared.account.jump.service

import com.selredex.mobile.shared.account.jump.model.cl.ClSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToClJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToClJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpVerifyModel
import com.selredex.mobile.shared.account.jump.model.ee.EeSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpVerifyModel

class DummyJumpService : JumpService {
    /**
     * Builds a CL session for client "01234" that has one EE jump target and a list of CL-to-CL
     * targets.
     */
    override fun fetchClJumpData(): ClSessionJumpModel {
        return ClSessionJumpModel(
            "01234",
            "ABC Company"
        ).apply {
            clToEeJump = ClToEeJumpModel("4321")
            // The range 5..9 is inclusive, giving five entries with codes 012345 to 012349 and
            // names "ABC Company 5" to "ABC Company 9".
            for (i in 5..9) {
                clToClJumpList.add(ClToClJumpModel("0123$i", "ABC Company $i"))
            }
        }
    }

    /**
     * The EE-to-CL target carries the same client code and name as the session itself.
     */
    override fun fetchEeJumpData(): EeSessionJumpModel {
        return EeSessionJumpModel(
            "1234",
            "01234",
            "ABC Company",
            EeToClJumpModel().apply {
                clientCode = "01234"
                clientName = "ABC Company"
            }
        )
    }

    override fun clJumpVerify(): EeToClJumpVerifyModel {
        TODO("not implemented")
    }

    override fun clJumpLogin(eeToClJumpVerifyModel: EeToClJumpVerifyModel): EeToClJumpLoginModel {
        TODO("not implemented")
    }

    override fun eeJumpVerify(): ClToEeJumpVerifyModel {
        TODO("not implemented")
    }

    override fun eeJumpLogin(clToEeJumpVerifyModel: ClToEeJumpVerifyModel): ClToEeJumpLoginModel {
        TODO("not implemented")
    }

    override fun clToClJumpLogin(clientCodeJumpTo: String, clientCodeJumpFrom: String): ClToClJumpLoginModel {
        TODO("not implemented")
    }

    override fun clJumpSubmitPassword(password: String): EeToClJumpVerifyModel {
        TODO("not implemented")
    }

    override fun eeJumpSubmitPassword(password: String): ClToEeJumpVerifyModel {
        TODO("not implemented")
    }
}
