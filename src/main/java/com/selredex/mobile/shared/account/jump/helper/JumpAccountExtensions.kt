package com.selredex.mobile.shared.account.jump.helper

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.shared.account.jump.model.JumpAccount

/**
 * Given a collection of JumpAccount objects, this extension function will filter out
 * the Account entries when isIncognito is set; otherwise the list is returned as is.
 */
fun List<JumpAccount>.filterAccounts(isIncognito: Boolean): List<JumpAccount> {
	// Keeps only entries that are not Account; other JumpAccount types always pass through when
	// incognito.
	return if (isIncognito) this.filter {
		it !is Account
	}
	else this
}
