package com.selredex.mobile.lib.userconfig.data.datasource.local.userconfig

/**
 * Interface that provides basic CRUD operations when it applies to saving the
 * Urls in local storage
 */
internal interface UserConfigUrlStorage {

    /**
     * Saves the employee url to storage.
     *
     * @param url The employee url to save
     */
    fun saveEmployeeUrl(url: String)

    /**
     * Saves the manager url to storage.
     *
     * @param url The manager url to save
     */
    fun saveManagerUrl(url: String)

    /**
     * Obtains the employee url from storage.
     *
     * @return A string representing the URL
     */
    fun getEmployeeUrl(): String?

    /**
     * Obtains the manager url from storage.
     *
     * @return A string representing the URL
     */
    fun getManagerUrl(): String?

    /**
     * Deletes employee url from storage
     */
    fun removeEmployeeUrl()

    /**
     * Deletes manager url from storage
     */
    fun removeManagerUrl()
}
