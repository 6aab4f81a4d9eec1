/*
 * Contract for submitting a quick-login registration request, suspending until done and reporting
 * success or failure through a Result of RegisterQuickLoginResult.
 */
package com.selredex.mobile.lib.mesh.domain.repository

import com.selredex.mobile.lib.mesh.data.model.GsonRegisterQuickLoginRequest
import com.selredex.mobile.lib.mesh.domain.model.RegisterQuickLoginResult

interface RegisterQuickLoginRepository {
    suspend fun registerQuickLogin(
        gsonRegisterQuickLoginRequest: GsonRegisterQuickLoginRequest
    ): Result<RegisterQuickLoginResult>
}
