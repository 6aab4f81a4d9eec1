/*
 * Holds the fields of an EE-to-client jump verify step and turns them into a URL-encoded form body
 * through postData. SimpleEeJumpModelJsonConverter fills it from JSON and writes it back to JSON.
 */
package com.selredex.mobile.shared.account.jump.model.ee

import java.net.URLEncoder

data class EeToClJumpVerifyModel (
    var clientCode: String = "",
    var jumpEeCode: String = "",
    var essJump: Boolean = false,
    var verified: Boolean = false,
    var privilegeUsername: String = "", // Privilege Username || JSON Entry: privusername
    var userPrivilege: Int = 0,         // Privilege Level of user    || JSON entry: usepriv
    var isAppAdmin: Int = 0,
    var appUsername: String = "",       // App Username || JSON entry: app_username
    var eeNonce : String = "",          // Nonce string || JSON entry: ee_nonce
    var oldEeSession: String = "",
    var providePassword: Boolean = false
) {
    /**
     * Each string is URL-encoded as UTF-8; booleans and ints are appended as plain text, so
     * essJump gives "true" or "false". privilegeUsername is sent twice, as username and as
     * privusername. appUsername goes out as eeusername, not app_username. verified and
     * providePassword are never sent. Example: clientCode "a b" gives "clientcode=a+b".
     */
    val postData: String
        get() = "clientcode=" + URLEncoder.encode(clientCode, "UTF-8") +
                "&jump_eecode=" + URLEncoder.encode(jumpEeCode, "UTF-8") +
                "&essJump=" + essJump +
                "&username=" + URLEncoder.encode(privilegeUsername, "UTF-8") +
                "&privusername=" + URLEncoder.encode(privilegeUsername, "UTF-8") +
                "&usepriv=" + userPrivilege +
                "&isappadmin=" + isAppAdmin +
                "&eeusername=" + URLEncoder.encode(appUsername, "UTF-8") +
                "&ee_nonce=" + URLEncoder.encode(eeNonce, "UTF-8") +
                "&oldEeSession=" + URLEncoder.encode(oldEeSession, "UTF-8")
}
