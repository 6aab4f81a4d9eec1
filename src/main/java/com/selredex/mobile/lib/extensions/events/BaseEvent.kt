/*
 * Common sealed parent of every event carried by UserEventManager's flow.
 */
package com.selredex.mobile.lib.extensions.events

sealed class BaseEvent
