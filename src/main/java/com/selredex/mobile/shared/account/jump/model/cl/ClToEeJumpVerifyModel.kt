package com.selredex.mobile.shared.account.jump.model.cl

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Model holding the parsed data from the client to ee jump verify call
 *
 * clientCode - String that specifies the client code of the account
 * eeCode - String that specifies the ee code of the account
 * verified - boolean that specifies if the user is approved to login with the supplied credentials
 * essJump - boolean that specifies if the ess jump is occurring
 * clUsername - String that specifies the cl username of the account
 * isAppAdmin - int that specifies if the user is an app admin (1 for true anything else is false)
 * clNonce - String that specifies the cl nonce received from the api
 * oldClSession - String that specifies the old client session
 * providePassword - boolean that specifies if the user should be prompted to provide a password
 */
data class ClToEeJumpVerifyModel (
    var clientCode: String = "",
    var eeCode: String = "",
    var verified: Boolean = false,
    var essJump: Boolean = false,
    var clUsername: String = "",
    var isAppAdmin: Int = 0,
    var clNonce: String = "",
    var oldClSession: String = "",
    var providePassword: Boolean = false
){

    /**
     * Produce the string for posting data to the sso login file: uses UTF-8 encoding
     * @return - String
     */
    @Throws(UnsupportedEncodingException::class)
    fun getPostData() : String {
        // String fields are form-encoded so '&', '=' and spaces cannot split or corrupt the pairs:
        // a clUsername of "a b&c" is sent as "a+b%26c". essJump and isAppAdmin are left unencoded
        // because their text ("true"/"false", plain digits) needs no escaping. UTF-8 is always
        // available on the JVM, so the declared exception does not arise in practice.
        return "clientcode=${URLEncoder.encode(clientCode, "UTF-8")}" +
                "&eecode=${URLEncoder.encode(eeCode, "UTF-8")}" +
                "&essJump=${essJump}" +
                "&cl_username=${URLEncoder.encode(clUsername, "UTF-8")}" +
                "&isappadmin=${isAppAdmin}" +
                "&cl_nonce=${URLEncoder.encode(clNonce, "UTF-8")}" +
                "&oldClSession=${URLEncoder.encode(oldClSession, "UTF-8")}"
    }

}
