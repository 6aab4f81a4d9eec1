/*
 * Lists jump targets for a CL session by merging saved jump data with stored quick login accounts.
 * The CL list comes only from jump data. The EE list mixes the single CL-to-EE jump target with
 * stored EE quick login accounts. Both lists are sorted by clientCode.
 */
package com.selredex.mobile.shared.account.jump.plugin.aggregate

import com.selredex.mobile.shared.account.jump.model.JumpAccount
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpModel
import com.selredex.mobile.shared.account.jump.storage.JumpAccountStorage
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.shared.session.SessionStorage

class ClSessionAccountAggregator(
    private val jumpAccountStorage: JumpAccountStorage,
    private val quickLoginAccountStorage: AccountStorage,
    private val sessionStorage: SessionStorage
) : AccountAggregator {

    override fun joinClJumpAccounts(): List<JumpAccount> {
        val jumpAccounts = mutableListOf<JumpAccount>()
        val clToClJumpModel = jumpAccountStorage.findClJumpData()
        jumpAccounts += clToClJumpModel.clToClJumpList
        // Sorting a copy leaves the storage-backed list untouched.
        return jumpAccounts.sortedBy { it.clientCode }
    }

    override fun joinEeJumpAccounts(): List<JumpAccount> {
        val jumpAccounts = mutableListOf<JumpAccount>()
        val clToEeJumpModel = jumpAccountStorage.findClJumpData().clToEeJump
        val storedEeQuickLoginAccounts = quickLoginAccountStorage.findAllEeAccounts()
        // True when the jump target's clientCode and eeCode pair is already among the stored EE
        // quick login accounts.
        val isEeJumpAccountSaved = storedEeQuickLoginAccounts
            .any { it.clientCode == clToEeJumpModel.clientCode && it.eeCode == clToEeJumpModel.eeCode }

        // An empty eeCode means there is no target. Otherwise the target is added if it is not
        // saved, or in incognito even when it is saved.
        if (clToEeJumpModel.eeCode.isNotEmpty() &&
            (!isEeJumpAccountSaved || sessionStorage.getIsIncognito())
        ) {
            jumpAccounts += clToEeJumpModel
        }
        // Example: stored [A(c1,e1), B(c2,e2)], target (c1,e1), not incognito: the target is
        // saved, so it is not added on its own. A is first and matches, so [A, B] is returned.
        // With target (c2,e2) the result is empty.
        if (isEeJumpAccountSameAsQuickLoginAccount(clToEeJumpModel)) {
            jumpAccounts += storedEeQuickLoginAccounts
        }

        return jumpAccounts.sortedBy { it.clientCode }
    }

    /**
     * Only the first stored EE account is compared. Storage is read again on each call.
     */
    private fun isEeJumpAccountSameAsQuickLoginAccount(clToEeJumpModel: ClToEeJumpModel) =
        quickLoginAccountStorage.findAllEeAccounts().isNotEmpty() &&
            quickLoginAccountStorage.findAllEeAccounts().first().let {
                it.clientCode == clToEeJumpModel.clientCode && it.eeCode == clToEeJumpModel.eeCode
            }
}
