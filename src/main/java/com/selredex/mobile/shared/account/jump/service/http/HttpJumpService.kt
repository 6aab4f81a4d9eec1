package com.selredex.mobile.shared.account.jump.service.http

import android.util.Base64
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.extensions.getSystemBaseUrl
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.shared.account.jump.service.JumpService
import com.selredex.mobile.shared.account.jump.model.cl.ClSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToClJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpVerifyModel
import com.selredex.mobile.shared.account.jump.model.cl.converter.ClJumpModelJsonConverter
import com.selredex.mobile.shared.account.jump.model.ee.EeSessionJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpLoginModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpVerifyModel
import com.selredex.mobile.shared.account.jump.model.ee.converter.EeJumpModelJsonConverter
import java.net.URLEncoder

/**
 * The jump calls on the site of the current session ([baseUrl], ".../ee/" or ".../cl/"): the
 * session's jump data, the verify step (which may ask for the password), and the login on the
 * other site with what the verify step returned. Each call is a form POST that carries the
 * session token as Basic auth.
 */
class HttpJumpService(
    private val api: HttpApi,
    private val baseUrl: String,
    private val clConverter: ClJumpModelJsonConverter,
    private val eeConverter: EeJumpModelJsonConverter,
    private val sessionStorage: SessionStorage = SessionStorageFactory.createInstance(),
) : JumpService {

    override fun fetchClJumpData(): ClSessionJumpModel =
        clConverter.getClSessionJumpModelFromJson(post(baseUrl + SESSION_DATA))

    override fun fetchEeJumpData(): EeSessionJumpModel =
        eeConverter.getEeSessionJumpModelFromJson(post(baseUrl + SESSION_DATA))

    override fun clJumpVerify(): EeToClJumpVerifyModel =
        eeConverter.getEeToClJumpVerifyModelFromJson(post(baseUrl + VERIFY))

    override fun clJumpSubmitPassword(password: String): EeToClJumpVerifyModel =
        eeConverter.getEeToClJumpVerifyModelFromJson(post(baseUrl + VERIFY, passwordData(password)))

    override fun clJumpLogin(eeToClJumpVerifyModel: EeToClJumpVerifyModel): EeToClJumpLoginModel =
        eeConverter.getEeToClJumpLoginModelFromJson(
            post(baseUrl.getSystemBaseUrl(AccountType.MSS) + LOGIN, eeToClJumpVerifyModel.postData)
        )

    override fun eeJumpVerify(): ClToEeJumpVerifyModel =
        clConverter.getClToEeJumpVerifyModelFromJson(post(baseUrl + VERIFY))

    override fun eeJumpSubmitPassword(password: String): ClToEeJumpVerifyModel =
        clConverter.getClToEeJumpVerifyModelFromJson(post(baseUrl + VERIFY, passwordData(password)))

    override fun eeJumpLogin(clToEeJumpVerifyModel: ClToEeJumpVerifyModel): ClToEeJumpLoginModel =
        clConverter.getClToEeJumpLoginModelFromJson(
            post(baseUrl.getSystemBaseUrl(AccountType.ESS) + LOGIN, clToEeJumpVerifyModel.getPostData())
        )

    override fun clToClJumpLogin(clientCodeJumpTo: String, clientCodeJumpFrom: String): ClToClJumpLoginModel =
        clConverter.getClToClJumpLoginModelFromJson(
            post(baseUrl + CLIENT, "clientcode=${encode(clientCodeJumpTo)}&fromclientcode=${encode(clientCodeJumpFrom)}")
        )

    private fun post(url: String, data: String = "") = api.readJson(url, data, mapOf(
        "Authorization" to "Basic " + Base64.encodeToString(":${sessionStorage.token}".toByteArray(), Base64.NO_WRAP)
    ))

    private fun passwordData(password: String) = "password=${encode(password)}"

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    private companion object {
        const val SESSION_DATA = "web.php/jump/session"
        const val VERIFY = "web.php/jump/verify"
        const val LOGIN = "web.php/jump/login"
        const val CLIENT = "web.php/jump/client"
    }
}
