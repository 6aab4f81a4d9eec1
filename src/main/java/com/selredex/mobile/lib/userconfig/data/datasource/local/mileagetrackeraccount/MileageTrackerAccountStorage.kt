/*
 * Keeps the account list and the default choice apart: the default is saved by id alone, and
 * findDefaultAccount resolves that id against the stored accounts.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount

import com.selredex.mobile.lib.userconfig.domain.models.MileageTrackerAccount

/**
 * Storage of the user's mileage-tracker accounts and the one chosen for automatic trip upload.
 * An account's id is "clientCode:eeCode".
 */
interface MileageTrackerAccountStorage {

    fun findAll(): List<MileageTrackerAccount>

    fun findAccountById(id: String): MileageTrackerAccount?

    /**
     * The account chosen for automatic upload; null when none is chosen or it is no longer stored.
     */
    fun findDefaultAccount(): MileageTrackerAccount?

    /**
     * Replaces the stored accounts with [accounts].
     */
    fun saveAll(accounts: List<MileageTrackerAccount>)

    /**
     * The id in the form toId() gives: clientCode "C1" and eeCode "E9" make "C1:E9".
     */
    fun saveDefaultAccount(id: String)
}
