/*
 * Implemented by the Application so extensions can reach CoreComponent.
 */
package com.selredex.mobile.lib.di

interface CoreComponentProvider {
    fun provide(): CoreComponent
}
