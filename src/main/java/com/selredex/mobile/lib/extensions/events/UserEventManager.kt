/*
 * Broadcasts user events process-wide. setScope must be called before fireLogoutEvent. Each event
 * is emitted on a coroutine in that scope, so callers never suspend, and subscribers collect
 * eventFlow.
 */
package com.selredex.mobile.lib.extensions.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

object UserEventManager {
    private lateinit var scope: CoroutineScope

    /**
     * With no replay and no buffer, emit waits until every current collector takes the event. An
     * event sent while nothing collects is lost.
     */
    private val mEventFlow = MutableSharedFlow<BaseEvent>(0, 0)
    /**
     * This is a read-only view, so only this object can emit.
     */
    val eventFlow = mEventFlow as SharedFlow<BaseEvent>

    fun setScope(scope: CoroutineScope) {
        this.scope = scope
    }

    fun fireLogoutEvent(event: LogoutEvent) {
        scope.launch {
            mEventFlow.emit(event)
        }
    }
}
