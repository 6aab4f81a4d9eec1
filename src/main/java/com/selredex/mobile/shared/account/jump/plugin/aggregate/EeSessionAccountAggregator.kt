/*
 * Lists jump targets for an EE session. The CL list holds at most one entry: the stored CL account
 * matching the EE-to-CL jump client code, or else the jump model itself. The EE list is empty
 * unless the CL redesign flag is on and the first stored EE account is the current session's
 * account. In that case it holds the other stored EE accounts, sorted by clientCode.
 */
package com.selredex.mobile.shared.account.jump.plugin.aggregate

import com.selredex.mobile.shared.account.jump.model.JumpAccount
import com.selredex.mobile.shared.account.jump.model.ee.EeSessionJumpModel
import com.selredex.mobile.shared.account.jump.storage.JumpAccountStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import com.selredex.mobile.shared.session.SessionStorage

class EeSessionAccountAggregator(
    private val jumpAccountStorage: JumpAccountStorage,
    private val quickLoginAccountStorage: AccountStorage,
    @Suppress("unused")
    private val sessionStorage: SessionStorage,
    private val featureFlagStorage: FeatureFlagStorage
) : AccountAggregator {

    override fun joinClJumpAccounts(): List<JumpAccount> {
        val jumpAccounts = mutableListOf<JumpAccount>()
        val clAccounts = quickLoginAccountStorage.findAllClAccounts()
        val eeToClJumpModel = jumpAccountStorage.findEeJumpData().eeToClJumpModel
        // The stored account is preferred over the raw jump model, so saved details win.
        val parentClAccount = clAccounts.find { it.clientCode == eeToClJumpModel.clientCode }

        // If nothing matches and the jump clientCode is empty, the list stays empty.
        if (parentClAccount != null) {
            jumpAccounts += parentClAccount
        } else if (eeToClJumpModel.clientCode.isNotEmpty()) {
            jumpAccounts += eeToClJumpModel
        }

        return jumpAccounts
    }

    override fun joinEeJumpAccounts(): List<JumpAccount> {
        val eeToEeJumpModel = jumpAccountStorage.findEeJumpData()
        val storedEeAccounts = quickLoginAccountStorage.findAllEeAccounts()
        // With the flag off, no EE targets are returned, whatever is stored.
        val featureEnabled = featureFlagStorage.isClRedesignFlagEnabled()

        return when {
            !featureEnabled -> listOf()
            isEeJumpAccountSameAsQuickLoginAccount(eeToEeJumpModel) -> {
                // Example: stored [A(c1,e1) current, B(c1,e2), C(c3,e3)]. A and B are dropped
                // because B shares client c1, so [C] is returned.
                storedEeAccounts.filter {
                    // Leaves out accounts sharing the current EE code or the current client code.
                    it.eeCode != eeToEeJumpModel.currentEeCode &&
                        it.clientCode != eeToEeJumpModel.currentClientCode
                }.sortedBy { it.clientCode }
            }
            else -> listOf()
        }
    }

    /**
     * Compares only the first stored EE account against the current session codes.
     */
    private fun isEeJumpAccountSameAsQuickLoginAccount(eeJumpModel: EeSessionJumpModel) =
        quickLoginAccountStorage.findAllEeAccounts().isNotEmpty() &&
            quickLoginAccountStorage.findAllEeAccounts().first().let {
                it.clientCode == eeJumpModel.currentClientCode && it.eeCode == eeJumpModel.currentEeCode
            }
}
