/*
 * Exercises the app's account store as its factory creates it: saving accounts, marking a default
 * per account type, looking up accounts, and removing them.
 */
package com.selredex.mobile.lib.account.data.storage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's account store, opened through its factory under the app's Hilt application. */
@RunWith(RobolectricTestRunner::class)
class AccountStorageTest {
    private val storage = AccountStorageFactory.createInstance(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun savedAccountIsReadBackAsDefaultForItsTypeAndRemoved() {
        // The sixth-from-last field, "ABC:123", is where clientCode comes from; the assertion
        // below expects the part before the colon, "ABC".
        val account = Account("a1", "host", "sys", "ABC:123", "login", "ABC Co", AccountType.MSS)
        storage.saveAccount(account)
        storage.saveAccount(Account(id = "a2", accountType = AccountType.ESS))
        // The default is stored per account type, so only MSS gets one here, and the ESS lookup
        // returns null.
        storage.saveDefaultAccount("a1", AccountType.MSS)

        assertEquals(account, storage.findAccountById("a1"))
        assertEquals(account, storage.findDefaultAccount(AccountType.MSS))
        assertEquals("ABC", storage.findDefaultAccount(AccountType.MSS)!!.clientCode)
        assertNull(storage.findDefaultAccount(AccountType.ESS))
        // Only the MSS account is listed; the ESS account a2 is left out of findAllClAccounts.
        assertEquals(listOf("a1"), storage.findAllClAccounts().map { it.id })

        storage.removeAccountById("a1")
        assertNull(storage.findAccountById("a1"))
        // The default still names a1, but resolves to no account once a1 is gone.
        assertNull(storage.findDefaultAccount(AccountType.MSS))
        // After removeAllAccounts the store returns an empty list, not null.
        storage.removeAllAccounts()
        assertEquals(emptyList<Account>(), storage.findAllAccounts())
    }
}
