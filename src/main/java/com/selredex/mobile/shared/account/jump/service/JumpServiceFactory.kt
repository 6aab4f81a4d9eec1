/*
 * Builds the JumpService used in production, an HttpJumpService wired with an API service built
 * from the context, the given base URL and separate JSON converters for CL and EE jump models.
 */
package com.selredex.mobile.shared.account.jump.service

import android.content.Context

import com.selredex.mobile.shared.account.jump.model.cl.converter.ClJumpModelJsonConverterFactory
import com.selredex.mobile.shared.account.jump.model.ee.converter.EeJumpModelJsonConverterFactory
import com.selredex.mobile.shared.account.jump.service.http.HttpJumpService
import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory

object JumpServiceFactory {
    fun createInstance(context: Context, baseUrl: String): JumpService {
        val api = ApiServiceFactory.createInstance(context)
        val clConverter = ClJumpModelJsonConverterFactory.createInstance()
        val eeConverter = EeJumpModelJsonConverterFactory.createInstance()
        // The object holds no state, so every call repeats the whole construction.
        return HttpJumpService(api, baseUrl, clConverter, eeConverter)
    }
}
