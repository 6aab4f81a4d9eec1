/*
 * JumpFactory implementation that holds only a Context. It builds a new JumpUseCase through
 * JumpUseCaseFactory on every request, with the base URL supplied per call.
 */
package com.selredex.mobile.shared.account.jump.plugin

import android.content.Context

class LazyJumpFactory(private val context: Context) : JumpFactory {

    companion object {

        fun getFactory(context: Context): JumpFactory {
            return LazyJumpFactory(context)
        }
    }

    override fun getJumpUseCase(baseUrl: String): JumpUseCase {
        return JumpUseCaseFactory.createInstance(context, baseUrl)
    }
}
