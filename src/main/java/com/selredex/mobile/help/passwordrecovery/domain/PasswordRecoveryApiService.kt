package com.selredex.mobile.help.passwordrecovery.domain

import com.selredex.mobile.help.passwordrecovery.domain.error.WrongAnswerException
import com.selredex.mobile.help.passwordrecovery.domain.model.PasswordRecoveryAuthenticationData
import com.selredex.mobile.help.passwordrecovery.domain.model.Question
import java.io.IOException
import retrofit2.http.GET

/**
 * Retrofit service for password recovery endpoints. The recovery wizard's steps (the data centre
 * look-up with its question, and the answer) are form posts its HTTP implementation makes.
 */
interface PasswordRecoveryApiService {

    /**
     * Returns 1 when web password recovery is enabled for the environment.
     */
    @GET("web.php/recovery/password/environment-check")
    @Throws(IOException::class)
    suspend fun isWebPasswordRecoveryEnabled(): Int

    /** The security question of the user's data centre; null when it can't be found. */
    fun getRecoveryQuestions(data: PasswordRecoveryAuthenticationData): Question?

    /** The server's success message; a refused answer throws [WrongAnswerException]. */
    @Throws(WrongAnswerException::class)
    fun recoverPassword(authentication: PasswordRecoveryAuthenticationData): String
}
